/*
 * A DBFlow model holding a pen's MAC address and name. BleDeviceInfo_Table stores it in a table
 * keyed on penMac and uses these getters and setters.
 */
package com.melmeno.zbformblepenlib.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class BleDeviceInfo extends BaseModel {

    private String penMac;

    private String penName;

    public BleDeviceInfo() {
    }

    public String getPenMac() {
        return penMac;
    }

    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }

    public String getPenName() {
        return penName;
    }

    public void setPenName(String penName) {
        this.penName = penName;
    }
}
