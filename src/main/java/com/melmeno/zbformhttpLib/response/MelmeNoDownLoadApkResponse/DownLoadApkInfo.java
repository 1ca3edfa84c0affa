/*
 * Latest version info. versionCode is text, so compare it only after parsing it: as strings "10"
 * sorts before "9", but as numbers 10 is the newer version.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoDownLoadApkResponse;

/**
 * 最新版本信息，versionCode 为数字文本
 */
public class DownLoadApkInfo {

    private String versionCode;
    private String versionName;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
