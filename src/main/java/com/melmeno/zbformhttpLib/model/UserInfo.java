/*
 * Holds the logged-in user's phone, name, url, token and email as a DBFlow model, so it can be
 * saved with BaseModel's calls and handed out through the MelmeNoUserInfo interface. Each accessor
 * just stores or returns the string as given.
 */
package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

/**
 * The logged-in user, stored through UserInfo_Table keyed by userTel.
 */
public class UserInfo extends BaseModel implements MelmeNoUserInfo {

    private String userTel;

    private String userName;

    private String userUrl;

    /**
     * Kept as a plain string with no expiry time beside it, so this class can't tell whether the
     * token is still valid.
     */
    private String userToken;

    private String userEmail;

    @Override
    public String getUserTel() {
        return userTel;
    }

    @Override
    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getUserUrl() {
        return userUrl;
    }

    @Override
    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    @Override
    public String getUserToken() {
        return userToken;
    }

    @Override
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String getUserEmail() {
        return userEmail;
    }

    @Override
    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
