/*
 * One page of the record list. list is null, not empty, when the reply omits it.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoRecordInfoListResponse;

import com.melmeno.zbformhttpLib.model.RecordInfo;
import java.util.List;

/**
 * 记录列表的一页
 */
public class RecordPageInfo {

    private List<RecordInfo> list;

    public List<RecordInfo> getList() {
        return list;
    }

    public void setList(List<RecordInfo> list) {
        this.list = list;
    }
}
