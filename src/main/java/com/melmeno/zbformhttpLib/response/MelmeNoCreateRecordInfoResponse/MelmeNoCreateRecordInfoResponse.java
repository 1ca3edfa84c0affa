/*
 * Create-record reply: CommonMsg's code and message plus the created record, which stays null when
 * the reply carries no record field.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoCreateRecordInfoResponse;

import com.melmeno.zbformhttpLib.model.RecordInfo;
import com.melmeno.zbformhttpLib.response.CommonMsg;

/**
 * 新建记录的返回，record 为新建的记录
 */
public class MelmeNoCreateRecordInfoResponse extends CommonMsg {

    private RecordInfo record;

    public RecordInfo getRecord() {
        return record;
    }

    public void setRecord(RecordInfo record) {
        this.record = record;
    }
}
