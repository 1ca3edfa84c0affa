/*
 * Login reply. data is parsed straight into the UserInfo model, so it can be saved without copying
 * it into another object.
 */
package com.melmeno.zbformhttpLib.response;

import com.melmeno.zbformhttpLib.model.UserInfo;

/**
 * 登录返回，data 为用户信息
 */
public class MelmeNoLoginResponse extends CommonMsg {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
