/*
 * A stroke as the server returns it. It mirrors the upload request's t, c, p and d plus the form,
 * record, page and pen ids, but it has no item uuid. All values are strings except d, whose
 * HWPoint list Gson fills from the JSON. Any field missing from the reply stays null, so code that
 * replays strokes must check d before reading the points.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoRecordItemInfoByPageResponse;

import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import java.util.List;

/**
 * 服务器上的一条笔迹：d 点列表，p 页地址，t 书写时间，c 笔画时长
 */
public class StrokeInfo {

    private List<HWPoint> d;
    private String p;
    /**
     * Text, like the upload request's t, so any time arithmetic needs parsing first.
     */
    private String t;
    private String c;
    private String formUuid;
    private String recordUuid;
    private String page;
    private String penMac;
    private String penSid;

    public List<HWPoint> getD() {
        return d;
    }

    public void setD(List<HWPoint> d) {
        this.d = d;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getFormUuid() {
        return formUuid;
    }

    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    public String getRecordUuid() {
        return recordUuid;
    }

    public void setRecordUuid(String recordUuid) {
        this.recordUuid = recordUuid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPenMac() {
        return penMac;
    }

    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }

    public String getPenSid() {
        return penSid;
    }

    public void setPenSid(String penSid) {
        this.penSid = penSid;
    }
}
