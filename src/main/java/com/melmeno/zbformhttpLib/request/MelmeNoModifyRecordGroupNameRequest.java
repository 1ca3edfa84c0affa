/*
 * Identifies a record group by uuid and carries its replacement name. modifyRecordGroupName passes
 * both, with CommonPara's fields, to ModifyRecordGroupNameTask. Neither field is checked for null
 * or empty here.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoModifyRecordGroupNameRequest extends CommonPara {

    private String recordGroupUuid;
    private String recordGroupName;

    public String getRecordGroupUuid() {
        return recordGroupUuid;
    }

    public void setRecordGroupUuid(String recordGroupUuid) {
        this.recordGroupUuid = recordGroupUuid;
    }

    public String getRecordGroupName() {
        return recordGroupName;
    }

    public void setRecordGroupName(String recordGroupName) {
        this.recordGroupName = recordGroupName;
    }
}
