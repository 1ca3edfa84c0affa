/*
 * Data holder for one upload item, pairing user, form, item and pen identifiers with a list of
 * HWDataParse entries. Every field carries @Expose in both directions, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still writes and reads all seven. The getters and setters
 * only pass the values through.
 */
package com.melmeno.zbformblepenlib.db;

import com.google.gson.annotations.Expose;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;

import java.util.List;

public class MelmeNoInnerItem {
    @Expose(serialize = true, deserialize = true)
    public String userId;//用户ID
    @Expose(serialize = true, deserialize = true)
    public String formUuid;//笔迹上传表单Id
    @Expose(serialize = true, deserialize = true)
    public String hwUuid;
    @Expose(serialize = true, deserialize = true)
    public String itemId;
    @Expose(serialize = true, deserialize = true)
    public String penSid;
    @Expose(serialize = true, deserialize = true)
    public String penMac;
    /**
     * Gson writes this as a JSON array of HWDataParse objects; a null list is left out of the
     * output unless serializeNulls is enabled.
     */
    @Expose(serialize = true, deserialize = true)
    public List<HWDataParse> hwDataParseList;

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

    public String getHwUuid() {
        return hwUuid;
    }

    public void setHwUuid(String hwUuid) {
        this.hwUuid = hwUuid;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPenSid() {
        return penSid;
    }

    public void setPenSid(String penSid) {
        this.penSid = penSid;
    }

    public String getPenMac() {
        return penMac;
    }

    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }

    public List<HWDataParse> getHwDataParseList() {
        return hwDataParseList;
    }

    public void setHwDataParseList(List<HWDataParse> hwDataParseList) {
        this.hwDataParseList = hwDataParseList;
    }
}
