/*
 * Extends CommonMsg directly and holds a list of FormItemInfo; the setter stores the given list
 * reference, so later changes to that list show through getItems.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoItemInfoResponse;

import com.melmeno.zbformhttpLib.model.FormItemInfo;
import com.melmeno.zbformhttpLib.response.CommonMsg;

import java.util.List;

public class MelmeNoItemInfoResponse extends CommonMsg {
    private List<FormItemInfo> items;

    public List<FormItemInfo> getItems() {
        return items;
    }

    public void setItems(List<FormItemInfo> items) {
        this.items = items;
    }
}
