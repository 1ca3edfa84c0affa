/*
 * Profile change request. toPara drops null fields, so a setter that is never called keeps that
 * parameter out of the request, while an empty string is still sent.
 */
package com.melmeno.zbformhttpLib.request;

/**
 * 修改用户信息，空字段表示不修改
 */
public class ModifyUserInfoRequest extends CommonPara {

    private String userName;
    private String userPhone;
    private String userEmail;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
