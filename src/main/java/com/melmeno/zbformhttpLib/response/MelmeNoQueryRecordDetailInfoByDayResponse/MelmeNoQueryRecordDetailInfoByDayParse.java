/*
 * Groups one JoureyFormInfo with a list of JourneyRecordsInfo; the fields are public and also have
 * accessors, so both routes read and write the same state, and each is null until assigned.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse;

import java.util.List;

public class MelmeNoQueryRecordDetailInfoByDayParse {
    public JoureyFormInfo form;
    public List<JourneyRecordsInfo> records;

    public JoureyFormInfo getForm() {
        return form;
    }

    public void setForm(JoureyFormInfo form) {
        this.form = form;
    }

    public List<JourneyRecordsInfo> getRecords() {
        return records;
    }

    public void setRecords(List<JourneyRecordsInfo> records) {
        this.records = records;
    }
}
