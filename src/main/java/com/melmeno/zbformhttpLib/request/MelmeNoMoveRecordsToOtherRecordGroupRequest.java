/*
 * Parameters for moveRecordsToOtherRecordGroup: a form uuid, record uuids and a target group name,
 * handed to MoveRecordsToOtherRecordGroupTask along with CommonPara's fields.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoMoveRecordsToOtherRecordGroupRequest extends CommonPara {

    private String formUuid;
    /**
     * Several record uuids share one String; any separator between them is chosen by the caller,
     * not here.
     */
    private String recordUuids;
    private String recordGroupName;

    public String getFormUuid() {
        return formUuid;
    }

    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    public String getRecordGroupName() {
        return recordGroupName;
    }

    public void setRecordGroupName(String recordGroupName) {
        this.recordGroupName = recordGroupName;
    }

    public String getRecordUuids() {
        return recordUuids;
    }

    public void setRecordUuids(String recordUuids) {
        this.recordUuids = recordUuids;
    }
}
