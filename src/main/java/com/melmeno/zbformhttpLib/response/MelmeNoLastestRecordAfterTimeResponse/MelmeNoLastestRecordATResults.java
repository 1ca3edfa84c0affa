/*
 * Pairs a record uuid with that record's list of MelmeNoLastestRecordATItems; both fields are
 * public, so callers can reach them without the getters and setters, and each is null until
 * assigned.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoLastestRecordAfterTimeResponse;

import java.util.List;

public class MelmeNoLastestRecordATResults {
    public String recordUuid;/*笔记uuid*/
    public List<MelmeNoLastestRecordATItems> items;/*笔记中的条目*/

    public String getRecordUuid() {
        return recordUuid;
    }

    public void setRecordUuid(String recordUuid) {
        this.recordUuid = recordUuid;
    }

    public List<MelmeNoLastestRecordATItems> getItems() {
        return items;
    }

    public void setItems(List<MelmeNoLastestRecordATItems> items) {
        this.items = items;
    }
}
