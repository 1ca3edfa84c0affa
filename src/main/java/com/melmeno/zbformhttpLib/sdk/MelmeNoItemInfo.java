/*
 * Describes one item of a form, as returned by loadFormItemInfoDetails: its name and type,
 * position fields X, Y, W and H, the page it sits on and the uuid of its form.
 */
package com.melmeno.zbformhttpLib.sdk;

public interface MelmeNoItemInfo {
    String getId();
    String getUuid();
    String getItemName();
    /**
     * Position and size values are Strings that need parsing before any layout math; only the page
     * is an int.
     */
    String getX();
    String getY();
    String getW();
    String getH();
    String getItemType();
    String getOutParam();
    int getPage();
    String getFormUuid();
    String getModifyDate();
    String getModifyUser();
    String getCreateDate();
    String getCreateUser();
    String getUserTel();

    void setId(String id);
    void setUuid(String uuid);
    void setItemName(String itemName);
    void setX(String X);
    void setY(String Y);
    void setW(String W);
    void setH(String H);
    void setItemType(String itemType);
    void setOutParam(String outParam);
    void setPage(int page);
    void setFormUuid(String formUuid);
    void setModifyDate(String modifyDate);
    void setModifyUser(String modifyUser);
    void setCreateDate(String createDate);
    void setCreateUser(String createUser);
    void setUserTel(String userTel);
}
