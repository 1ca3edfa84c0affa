/*
 * Extends CommonMsg directly and adds a list of FormInfo in formList, which stays null until
 * setFormList runs.
 */
package com.melmeno.zbformhttpLib.response;

import com.melmeno.zbformhttpLib.model.FormInfo;

import java.util.List;

public class MelmeNoInfoListResponse extends CommonMsg {
    private List<FormInfo> formList;

    public List<FormInfo> getFormList() {
        return formList;
    }

    public void setFormList(List<FormInfo> formList) {
        this.formList = formList;
    }
}
