package com.melmeno.zbformhttpLib.response.MelmeNoRecordHasStrokePageListResponse;

import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.response.CommonMsg;

import java.util.List;

/**
 * Extends CommonMsg directly, not MelmeNoBaseResponse. The list is named pageWritingDataList while
 * its elements are HasRecordPageListInfo.
 */
public class MelmeNoRecordHasStrokePageListResponse extends CommonMsg{
    private List<HasRecordPageListInfo> pageWritingDataList;

    public List<HasRecordPageListInfo> getPageWritingDataList() {
        return pageWritingDataList;
    }

    public void setPageWritingDataList(List<HasRecordPageListInfo> pageWritingDataList) {
        this.pageWritingDataList = pageWritingDataList;
    }
}
