/*
 * Under the header from MelmeNoBaseResponse, holds a list of RecordItemInfoDetailsParse from the
 * jsonparse package; results is null until setResults runs.
 */
package com.melmeno.zbformhttpLib.response;

import com.melmeno.zbformhttpLib.jsonparse.RecordItemInfoDetailsParse;

import java.util.List;

public class MelmeNoRecordItemInfoResponse extends MelmeNoBaseResponse {
    private List<RecordItemInfoDetailsParse> results;

    public List<RecordItemInfoDetailsParse> getResults() {
        return results;
    }

    public void setResults(List<RecordItemInfoDetailsParse> results) {
        this.results = results;
    }
}
