/*
 * A form that records of the chosen day belong to. uuid and name are kept as the server sends
 * them, and either is null when absent.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse;

/**
 * 某日记录所属的表单
 */
public class JoureyFormInfo {

    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
