package com.melmeno.zbformhttpLib.response.MelmeNoLastestRecordAfterTimeResponse;

import com.melmeno.zbformhttpLib.response.MelmeNoBaseResponse;

import java.util.List;

/**
 * Header comes from MelmeNoBaseResponse; results is public and null until set.
 */
public class MelmeNoLastestRecordAfterTimeResponse extends MelmeNoBaseResponse {
    public List<MelmeNoLastestRecordATResults> results;

    public List<MelmeNoLastestRecordATResults> getResults() {
        return results;
    }

    public void setResults(List<MelmeNoLastestRecordATResults> results) {
        this.results = results;
    }
}
