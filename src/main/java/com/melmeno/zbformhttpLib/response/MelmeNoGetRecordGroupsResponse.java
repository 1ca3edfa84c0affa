/*
 * Extends MelmeNoBaseResponse, so the header sits in a nested CommonMsg, and adds a list of
 * RecordGroupInfo; results stays null until set.
 */
package com.melmeno.zbformhttpLib.response;

import com.melmeno.zbformhttpLib.model.RecordGroupInfo;

import java.util.List;

public class MelmeNoGetRecordGroupsResponse extends MelmeNoBaseResponse {
    private List<RecordGroupInfo> results;

    public List<RecordGroupInfo> getResults() {
        return results;
    }

    public void setResults(List<RecordGroupInfo> results) {
        this.results = results;
    }
}
