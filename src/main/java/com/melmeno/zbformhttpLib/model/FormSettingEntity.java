/*
 * Holds one row of form settings as six String fields with plain getters and setters, and extends
 * DBFlow's BaseModel so it can be saved. FormSettingEntity_Table maps it to its table, keyed by
 * userId and formUuid together.
 */
package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class FormSettingEntity extends BaseModel {
    private String userId;
    private String formUuid;
    private String openType;
    /**
     * recordcount is kept as a String, not a number, and is stored as a TEXT column.
     */
    private String recordcount;
    private String formRecordShowType;
    private String createButtonLocation;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFormUuid() {
        return formUuid;
    }

    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(String recordcount) {
        this.recordcount = recordcount;
    }

    public String getFormRecordShowType() {
        return formRecordShowType;
    }

    public void setFormRecordShowType(String formRecordShowType) {
        this.formRecordShowType = formRecordShowType;
    }

    public String getCreateButtonLocation() {
        return createButtonLocation;
    }

    public void setCreateButtonLocation(String createButtonLocation) {
        this.createButtonLocation = createButtonLocation;
    }
}
