/*
 * Response body carrying a list of StrokeInfo on top of the shared fields inherited from
 * CommonMsg.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoRecordItemInfoByPageResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

import java.util.List;

public class MelmeNoRecordItemInfoByPageResponse extends CommonMsg {

    /**
     * Public as well as reachable through the getter and setter, so callers can read or replace it
     * directly.
     */
    public List<StrokeInfo> strokes;

    public List<StrokeInfo> getStrokes() {
        return strokes;
    }

    public void setStrokes(List<StrokeInfo> strokes) {
        this.strokes = strokes;
    }
}
