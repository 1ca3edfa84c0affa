/*
 * Extends CommonMsg directly and adds one RecordPageInfo object rather than a list, which stays
 * null until setRecordPageInfo runs.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoRecordInfoListResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

public class MelmeNoRecordInfoListResponse extends CommonMsg {
    private RecordPageInfo recordPageInfo;

    public RecordPageInfo getRecordPageInfo() {
        return recordPageInfo;
    }

    public void setRecordPageInfo(RecordPageInfo recordPageInfo) {
        this.recordPageInfo = recordPageInfo;
    }
}
