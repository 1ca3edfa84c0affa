/*
 * Carries one form's server data and derived page layout, stored as a database row through the
 * BaseModel it extends and handed to callers as MelmeNoInfo. MelmeNoDBManager saves it with save()
 * and finds it again by userTel and uuid, so both must be set before saving for the user's queries
 * to see it. Almost every value is kept as text, even dates, sizes and addresses; only the page
 * counts are ints.
 */
package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;

/**
 * A form as the server lists it, stored through FormInfo_Table under the pair userTel plus uuid.
 * Field names are the JSON names and the column names. Setters store what they receive with no
 * checks.
 */
public class FormInfo extends BaseModel implements MelmeNoInfo {

    /**
     * The owning user's phone number; MelmeNoDBManager filters every form query on it, so a row
     * whose value differs from the stored user's is never returned.
     */
    private String userTel;

    /**
     * The form's key within a user; records and form items point back to the form by this value as
     * their formUuid.
     */
    private String uuid;

    private String authorization;

    private String comeFrom;

    private String coverUrl;

    private String createDate;

    private String createUser;

    private String printStartAddress;

    private String printEndAddress;

    private String deploy;

    private String deployTime;

    /**
     * Kept as text, so a caller testing it must compare strings rather than read a boolean.
     */
    private String enable;

    private String fileUrl;

    private String conf;

    private String formLayout;

    private String groupCode;

    private String groupFullName;

    /**
     * The server's id, kept apart from uuid; the database queries use uuid, not this.
     */
    private String id;

    private String modifyDate;

    private String modifyUser;

    /**
     * Shown as the form's title by FourFragment.
     */
    private String name;

    /**
     * Kept as text; a caller that needs the number has to parse it.
     */
    private String pageHeight;

    private String pageWidth;

    /**
     * The form's total page count; as an int it reads 0 when never set.
     */
    private int pages;

    private String paperSize;

    private String printId;

    private String printState;

    /**
     * Kept apart from paperSize; this class does not relate the two.
     */
    private String size;

    private String using;

    private int headPageCount;

    private int endPageCount;

    /**
     * Worked out from pages, headPageCount and endPageCount when the form list is loaded, like
     * the show and end page addresses below.
     */
    private int showPages;

    private String showPagesStartAddress;

    private String showPagesEndAddress;

    /**
     * Only stored; nothing in this class derives it or checks it against the print addresses.
     */
    private String endPageStartAddress;

    @Override
    public String getUserTel() {
        return userTel;
    }

    /**
     * Rows are keyed by userTel plus uuid, so changing this on a saved object and saving again
     * writes under a new key instead of updating the old row.
     */
    @Override
    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    /**
     * Same key rule as setUserTel: a new uuid on a saved object makes save() address a different
     * row.
     */
    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getAuthorization() {
        return authorization;
    }

    @Override
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    @Override
    public String getComeFrom() {
        return comeFrom;
    }

    @Override
    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Text as the server sent it; comparing two of these compares strings, not times.
     */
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

    /**
     * Returned as stored text, with no check against printEndAddress.
     */
    @Override
    public String getPrintStartAddress() {
        return printStartAddress;
    }

    @Override
    public void setPrintStartAddress(String printStartAddress) {
        this.printStartAddress = printStartAddress;
    }

    @Override
    public String getPrintEndAddress() {
        return printEndAddress;
    }

    @Override
    public void setPrintEndAddress(String printEndAddress) {
        this.printEndAddress = printEndAddress;
    }

    @Override
    public String getDeploy() {
        return deploy;
    }

    @Override
    public void setDeploy(String deploy) {
        this.deploy = deploy;
    }

    @Override
    public String getDeployTime() {
        return deployTime;
    }

    @Override
    public void setDeployTime(String deployTime) {
        this.deployTime = deployTime;
    }

    @Override
    public String getEnable() {
        return enable;
    }

    @Override
    public void setEnable(String enable) {
        this.enable = enable;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public String getConf() {
        return conf;
    }

    @Override
    public void setConf(String conf) {
        this.conf = conf;
    }

    @Override
    public String getFormLayout() {
        return formLayout;
    }

    @Override
    public void setFormLayout(String formLayout) {
        this.formLayout = formLayout;
    }

    @Override
    public String getGroupCode() {
        return groupCode;
    }

    @Override
    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    @Override
    public String getGroupFullName() {
        return groupFullName;
    }

    @Override
    public void setGroupFullName(String groupFullName) {
        this.groupFullName = groupFullName;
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

    /**
     * May be null; FourFragment passes it to TextView.setText, which shows null as empty text.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPageHeight() {
        return pageHeight;
    }

    @Override
    public void setPageHeight(String pageHeight) {
        this.pageHeight = pageHeight;
    }

    @Override
    public String getPageWidth() {
        return pageWidth;
    }

    @Override
    public void setPageWidth(String pageWidth) {
        this.pageWidth = pageWidth;
    }

    @Override
    public int getPages() {
        return pages;
    }

    /**
     * showPages is not recomputed here, so it keeps its old value until the loading code sets it
     * again.
     */
    @Override
    public void setPages(int pages) {
        this.pages = pages;
    }

    @Override
    public String getPaperSize() {
        return paperSize;
    }

    @Override
    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    @Override
    public String getPrintId() {
        return printId;
    }

    @Override
    public void setPrintId(String printId) {
        this.printId = printId;
    }

    @Override
    public String getPrintState() {
        return printState;
    }

    @Override
    public void setPrintState(String printState) {
        this.printState = printState;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String getUsing() {
        return using;
    }

    @Override
    public void setUsing(String using) {
        this.using = using;
    }

    /**
     * Reads 0 both for a form with no head pages and for one where the value was never set.
     */
    @Override
    public int getHeadPageCount() {
        return headPageCount;
    }

    @Override
    public void setHeadPageCount(int headPageCount) {
        this.headPageCount = headPageCount;
    }

    @Override
    public int getEndPageCount() {
        return endPageCount;
    }

    @Override
    public void setEndPageCount(int endPageCount) {
        this.endPageCount = endPageCount;
    }

    /**
     * Returns the stored value only; it is 0 until something calls setShowPages.
     */
    @Override
    public int getShowPages() {
        return showPages;
    }

    @Override
    public void setShowPages(int showPages) {
        this.showPages = showPages;
    }

    @Override
    public String getShowPagesStartAddress() {
        return showPagesStartAddress;
    }

    @Override
    public void setShowPagesStartAddress(String showPagesStartAddress) {
        this.showPagesStartAddress = showPagesStartAddress;
    }

    @Override
    public String getShowPagesEndAddress() {
        return showPagesEndAddress;
    }

    @Override
    public void setShowPagesEndAddress(String showPagesEndAddress) {
        this.showPagesEndAddress = showPagesEndAddress;
    }

    @Override
    public String getEndPageStartAddress() {
        return endPageStartAddress;
    }

    @Override
    public void setEndPageStartAddress(String endPageStartAddress) {
        this.endPageStartAddress = endPageStartAddress;
    }
}
