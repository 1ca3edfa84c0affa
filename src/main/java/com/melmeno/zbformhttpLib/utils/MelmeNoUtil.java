package com.melmeno.zbformhttpLib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class MelmeNoUtil {

    /**
     * Eleven digits starting with 1 and then 3 to 9, e.g. 13812345678.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isMobile(String tel) {
        return tel != null && MOBILE_PATTERN.matcher(tel).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * The SHA-1 digest of the text's UTF-8 bytes as 40 lower-case hex digits.
     */
    public static String getSHA(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * The sign code of a request made for usersTel on the present day: getSHA of usersTel followed
     * by the date as yyyyMMdd, e.g. "1381234567820240131".
     */
    public static String getSignCode(String usersTel) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            return getSHA(usersTel + day);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sign code for the stored user; with no user stored, for an empty phone number.
     */
    public static String getSignCode() {
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        return getSignCode(melmeNoUserInfo == null ? "" : melmeNoUserInfo.getUserTel());
    }

    /**
     * This application's package info, or null if the package manager does not know it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The image of a form page, page counting from 1: MelmeNoHttpUrl.URL_FORM_GET_IMG followed by
     * the form uuid and the page, e.g. ".../getFormPDF/f1/2".
     */
    public static String getFormImgURL(String formUuid, int page) {
        return MelmeNoHttpUrl.URL_FORM_GET_IMG + formUuid + "/" + page;
    }

    /**
     * The image that stands for the whole form: its first page.
     */
    public static String getFormImgURL(String formUuid) {
        return getFormImgURL(formUuid, 1);
    }

    /**
     * The page image that a record's strokes are drawn on, the same image as getFormImgURL.
     */
    public static String getFormBitMapURL(String formUuid, int page) {
        return getFormImgURL(formUuid, page);
    }
}
