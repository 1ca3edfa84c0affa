/*
 * Daily counts for one month. Unlike the CommonMsg replies, this class extends
 * MelmeNoBaseResponse. Both keys and counts are strings, so the counts need parsing before any
 * sum.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordCountByDayResponse;

import com.melmeno.zbformhttpLib.response.MelmeNoBaseResponse;
import java.util.HashMap;
import java.util.List;

/**
 * 按月的每日记录数：每项以日期为键，记录数为值
 */
public class MelmeNoQueryRecordCountByDayResponse extends MelmeNoBaseResponse {

    private List<HashMap<String, String>> results;

    public List<HashMap<String, String>> getResults() {
        return results;
    }

    public void setResults(List<HashMap<String, String>> results) {
        this.results = results;
    }
}
