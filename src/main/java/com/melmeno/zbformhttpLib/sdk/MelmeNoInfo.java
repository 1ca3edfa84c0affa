/*
 * Describes a form as a bean interface of paired getters and setters, returned by
 * queryFormInfoList and accepted by loadFormItemInfoDetails. Four page counts are ints; every
 * other value, including sizes, dimensions, dates and flags such as using and enable, is a String
 * that callers must convert themselves.
 */
package com.melmeno.zbformhttpLib.sdk;

public interface MelmeNoInfo {
    String getSize();
    String getId();
    /**
     * This uuid is what the String overload of loadFormItemInfoDetails takes in place of the whole
     * object.
     */
    String getUuid();
    String getComeFrom();
    int getPages();
    int getShowPages();
    int getHeadPageCount();
    int getEndPageCount();
    String getShowPagesStartAddress();
    String getShowPagesEndAddress();
    String getGroupFullName();
    String getName();
    String getPaperSize();
    /**
     * Width and height are Strings, so arithmetic on page size needs parsing first, and a null or
     * non-numeric value fails there.
     */
    String getPageWidth();
    String getPageHeight();
    String getUsing();
    String getEnable();
    String getCoverUrl();
    String getEndPageStartAddress();
    String getAuthorization();
    String getDeploy();
    String getDeployTime();
    String getFileUrl();
    String getGroupCode();
    String getPrintStartAddress();
    String getPrintEndAddress();
    String getConf();
    String getPrintState();
    /**
     * Dates are plain Strings; this interface fixes no format for them.
     */
    String getModifyDate();
    String getModifyUser();
    String getCreateDate();
    String getCreateUser();
    String getPrintId();
    String getUserTel();
    String getFormLayout();

    /**
     * Each setter mirrors a getter above with the same value type.
     */
    void setSize(String size);
    void setId(String id);
    void setUuid(String uuid);
    void setComeFrom(String comeFrom);
    void setPages(int pages);
    void setShowPages(int showPages);
    void setHeadPageCount(int headPageCount);
    void setEndPageCount(int endPageCount);
    void setShowPagesStartAddress(String showPagesStartAddress);
    void setShowPagesEndAddress(String showPagesEndAddress);
    void setGroupFullName(String groupFullName);
    void setName(String name);
    void setPaperSize(String paperSize);
    void setPageWidth(String pageWidth);
    void setPageHeight(String pageHeight);
    void setUsing(String using);
    void setEnable(String enable);
    void setCoverUrl(String coverUrl);
    void setEndPageStartAddress(String endPageStartAddress);
    void setAuthorization(String authorization);
    void setDeploy(String deploy);
    void setDeployTime(String deployTime);
    void setFileUrl(String fileUrl);
    void setGroupCode(String groupCode);
    void setPrintStartAddress(String printStartAddress);
    void setPrintEndAddress(String printEndAddress);
    void setConf(String conf);
    void setPrintState(String printState);
    void setModifyDate(String modifyDate);
    void setModifyUser(String modifyUser);
    void setCreateDate(String createDate);
    void setCreateUser(String createUser);
    void setPrintId(String printId);
    void setUserTel(String userTel);
    void setFormLayout(String formLayout);
}
