package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * When a record page's strokes were last fetched from the server, keyed by user, form, record and
 * page. MelmeNoRecordInfoUpdateTime_Table reads and writes these fields directly.
 */
public class MelmeNoRecordInfoUpdateTime extends BaseModel {

    String userid;

    String formid;

    String recordid;

    String page;

    String updateDate;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
