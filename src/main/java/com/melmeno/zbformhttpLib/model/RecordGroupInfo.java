/*
 * Holds one record group's user id, form UUID, group UUID and display name as a DBFlow BaseModel
 * behind MelmeNoRecordGroupInfo, using plain field accessors. RecordGroupInfo_Table persists it
 * and uses the first three fields together as the row key, so changing any of those makes the
 * object refer to a different row.
 */
package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordGroupInfo;

public class RecordGroupInfo extends BaseModel implements MelmeNoRecordGroupInfo {
    private String userId;
    private String formUuid;
    private String recordGroupUuid;
    private String recordGroupName;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getFormUuid() {
        return formUuid;
    }

    @Override
    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    @Override
    public String getRecordGroupUuid() {
        return recordGroupUuid;
    }

    @Override
    public void setRecordGroupUuid(String recordGroupUuid) {
        this.recordGroupUuid = recordGroupUuid;
    }

    @Override
    public String getRecordGroupName() {
        return recordGroupName;
    }

    @Override
    public void setRecordGroupName(String recordGroupName) {
        this.recordGroupName = recordGroupName;
    }
}
