/*
 * User profile returned by MelmeNoLogin: token, phone number, name, a URL and email, each a String
 * with getter and setter.
 */
package com.melmeno.zbformhttpLib.sdk;

/**
 * 用户信息
 */

public interface MelmeNoUserInfo {
    String getUserToken();
    String getUserTel();
    String getUserName();
    String getUserUrl();
    String getUserEmail();

    void setUserToken(String userToken);
    void setUserTel(String userTel);
    void setUserName(String userName);
    void setUserUrl(String userUrl);
    void setUserEmail(String userEmail);
}
