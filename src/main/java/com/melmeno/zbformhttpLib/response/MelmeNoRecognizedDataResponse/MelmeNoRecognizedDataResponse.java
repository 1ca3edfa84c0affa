/*
 * Extends CommonMsg directly and adds recordDataList, a list of CloudRecognizedData; the setter
 * keeps the given list reference without copying, and the field is null until set.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

import java.util.List;

public class MelmeNoRecognizedDataResponse extends CommonMsg {
    private List<CloudRecognizedData> recordDataList;

    public List<CloudRecognizedData> getRecordDataList() {
        return recordDataList;
    }

    public void setRecordDataList(List<CloudRecognizedData> recordDataList) {
        this.recordDataList = recordDataList;
    }
}
