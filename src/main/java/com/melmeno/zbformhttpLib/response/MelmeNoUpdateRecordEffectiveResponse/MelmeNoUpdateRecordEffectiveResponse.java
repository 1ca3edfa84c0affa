/*
 * Response body that reports, beside the CommonMsg fields, whether a record's effective flag was
 * changed.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoUpdateRecordEffectiveResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

public class MelmeNoUpdateRecordEffectiveResponse extends CommonMsg {

    /**
     * A boolean field starts as false, so a body that never sets it reads as a failed change.
     */
    private boolean modifySuccess;

    public boolean isModifySuccess() {
        return modifySuccess;
    }

    public void setModifySuccess(boolean modifySuccess) {
        this.modifySuccess = modifySuccess;
    }
}
