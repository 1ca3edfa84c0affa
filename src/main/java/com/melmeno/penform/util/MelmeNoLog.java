package com.melmeno.penform.util;

import android.util.Log;

/**
 * Log helper for the app's screens.
 */
public class MelmeNoLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
