/*
 * Detail request whose parameters go out as formid and id, the field names toPara reads, so those
 * names must stay as they are.
 */
package com.melmeno.zbformhttpLib.request;

/**
 * 获取手写记录详情：formid 为表单 uuid，id 为记录 uuid
 */
public class MelmeNoRecordItemInfoRequest extends CommonPara {

    private String formid;
    private String id;

    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
