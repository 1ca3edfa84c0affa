/*
 * Holds a list of MelmeNoQueryRecordDetailInfoByDayParse, each pairing a form with its records,
 * beneath the header from MelmeNoBaseResponse; results is public and null until set.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse;

import com.melmeno.zbformhttpLib.response.MelmeNoBaseResponse;

import java.util.List;

public class MelmeNoQueryRecordDetailInfoByDayResponse extends MelmeNoBaseResponse {
    public List<MelmeNoQueryRecordDetailInfoByDayParse> results;

    public List<MelmeNoQueryRecordDetailInfoByDayParse> getResults() {
        return results;
    }

    public void setResults(List<MelmeNoQueryRecordDetailInfoByDayParse> results) {
        this.results = results;
    }
}
