/*
 * Holds one item box of a form page as a DBFlow model: extending BaseModel gives it the library's
 * save, update and delete calls, and implementing MelmeNoItemInfo lets code written against that
 * interface take these objects. Every accessor is a plain get or set with no parsing, checking or
 * defaulting, so whatever the server or the database put in a field is handed out unchanged. All
 * fields are strings except page, which is an int.
 */
package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;

/**
 * An item box of a form page, stored through FormItemInfo_Table under userTel, formUuid and uuid
 * together. x, y, w and h are kept as the strings the server sends.
 */
public class FormItemInfo extends BaseModel implements MelmeNoItemInfo {

    private String userTel;

    private String formUuid;

    private String uuid;

    private String createDate;

    private String createUser;

    /**
     * These are text, not numbers: code that lays the box out has to parse h, w, x and y itself,
     * and a null or non-numeric value will fail that parse.
     */
    private String h;

    private String w;

    private String x;

    private String y;

    /**
     * Kept apart from uuid; the two are set and read independently, and nothing here keeps them in
     * step.
     */
    private String id;

    private String itemName;

    private String itemType;

    private String modifyDate;

    private String modifyUser;

    private String outParam;

    /**
     * The only numeric field, so it can't be null; an item whose page was never set reads as page
     * 0 rather than as missing.
     */
    private int page;

    @Override
    public String getUserTel() {
        return userTel;
    }

    @Override
    public void setUserTel(String userTel) {
        this.userTel = userTel;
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
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getCreateDate() {
        return createDate;
    }

    @Override
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String getCreateUser() {
        return createUser;
    }

    @Override
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    @Override
    public String getH() {
        return h;
    }

    @Override
    public void setH(String h) {
        this.h = h;
    }

    @Override
    public String getW() {
        return w;
    }

    @Override
    public void setW(String w) {
        this.w = w;
    }

    @Override
    public String getX() {
        return x;
    }

    @Override
    public void setX(String x) {
        this.x = x;
    }

    @Override
    public String getY() {
        return y;
    }

    @Override
    public void setY(String y) {
        this.y = y;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getItemName() {
        return itemName;
    }

    @Override
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public String getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    @Override
    public String getModifyDate() {
        return modifyDate;
    }

    @Override
    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    @Override
    public String getModifyUser() {
        return modifyUser;
    }

    @Override
    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    @Override
    public String getOutParam() {
        return outParam;
    }

    @Override
    public void setOutParam(String outParam) {
        this.outParam = outParam;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }
}
