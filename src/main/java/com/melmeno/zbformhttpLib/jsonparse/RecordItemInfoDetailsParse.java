package com.melmeno.zbformhttpLib.jsonparse;

import com.melmeno.zbformhttpLib.model.RecordItemInfo;

import java.util.List;

/**
 * One element of a record's details response: the record's items, each holding a stroke's JSON
 * in hwdata.
 */
public class RecordItemInfoDetailsParse {

    private List<RecordItemInfo> items;

    public List<RecordItemInfo> getItems() {
        return items;
    }

    public void setItems(List<RecordItemInfo> items) {
        this.items = items;
    }
}
