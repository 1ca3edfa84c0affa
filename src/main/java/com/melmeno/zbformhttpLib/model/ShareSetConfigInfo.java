/*
 * Holds one share setting: userTel, form and record identifiers, a page number, and the
 * SHARESCONFIG_PASSWORD and SHARESCONFIG_EXPIRETIME strings, each private behind a plain getter
 * and setter. ShareSetConfigInfo_Table reads and writes instances only through these accessors.
 */
package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ShareSetConfigInfo extends BaseModel {
    private String userTel;

    private String formUuid;

    private String recordUuid;

    /**
     * An int, so it defaults to 0 and can never be null, unlike the other three key fields.
     */
    private int page;

    /**
     * Its column is declared NOT NULL ON CONFLICT FAIL, so saving while this is null makes the
     * insert fail.
     */
    private String SHARESCONFIG_PASSWORD;

    private String SHARESCONFIG_EXPIRETIME;

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getFormUuid() {
        return formUuid;
    }

    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    public String getRecordUuid() {
        return recordUuid;
    }

    public void setRecordUuid(String recordUuid) {
        this.recordUuid = recordUuid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSHARESCONFIG_PASSWORD() {
        return SHARESCONFIG_PASSWORD;
    }

    public void setSHARESCONFIG_PASSWORD(String SHARESCONFIG_PASSWORD) {
        this.SHARESCONFIG_PASSWORD = SHARESCONFIG_PASSWORD;
    }

    public String getSHARESCONFIG_EXPIRETIME() {
        return SHARESCONFIG_EXPIRETIME;
    }

    public void setSHARESCONFIG_EXPIRETIME(String SHARESCONFIG_EXPIRETIME) {
        this.SHARESCONFIG_EXPIRETIME = SHARESCONFIG_EXPIRETIME;
    }
}
