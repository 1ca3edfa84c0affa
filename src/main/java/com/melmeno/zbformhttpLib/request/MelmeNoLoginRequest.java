/*
 * Adds a usersCode string; MelmeNoLogin hands it to LoginTask, expecting MelmeNoUserInfo.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoLoginRequest extends CommonPara {

    private String usersCode;

    public String getUsersCode() {
        return usersCode;
    }

    public void setUsersCode(String usersCode) {
        this.usersCode = usersCode;
    }
}
