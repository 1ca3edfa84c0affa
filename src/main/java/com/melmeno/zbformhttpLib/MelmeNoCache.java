package com.melmeno.zbformhttpLib;

import android.content.Context;

/**
 * Holds the application context for the library's classes that are given none, such as the
 * request tasks. The application sets it when it starts.
 */
public class MelmeNoCache {

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
