package com.melmeno.zbformhttpLib.config.preference;

import android.preference.PreferenceManager;

import com.melmeno.zbformhttpLib.MelmeNoCache;

/**
 * The library's settings, kept in the application's default shared preferences.
 */
public class BasePreference {

    public static final String RECORD_REQUEST_PAGECOUNT = "recordRequestPagecount";

    /**
     * How many records one record list request asks for, as text; "20" unless set.
     */
    public static String getRecordRequestPagecount() {
        return PreferenceManager.getDefaultSharedPreferences(MelmeNoCache.getContext())
                .getString(RECORD_REQUEST_PAGECOUNT, "20");
    }
}
