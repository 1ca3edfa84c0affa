package com.melmeno.penform.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melmeno.zbformhttpLib.MelmeNoCache;

/**
 * The app's display settings, kept in the default SharedPreferences of MelmeNoCache's context.
 * Values are stored as the text of their index and read back as the index; 0 when unset.
 */
public class MelmeNoPreferences {

    /**
     * Form list display: 0 list, 1 thumbnails.
     */
    public static final String FORMSHOWTYPEKEY = "formShowType";
    /**
     * Record pages shown: 0 all pages, 1 only pages with strokes.
     */
    public static final String FORMRECORDSHOWALLORPARTKEY = "formRecordShowAllOrPart";

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MelmeNoCache.getContext());
    }

    public static boolean saveFormShowType(String type) {
        return getPreferences().edit().putString(FORMSHOWTYPEKEY, type).commit();
    }

    public static int getFormShowType() {
        return Integer.valueOf(getPreferences().getString(FORMSHOWTYPEKEY, "0"));
    }

    public static boolean saveFormRecordShowAllOrPart(String type) {
        return getPreferences().edit().putString(FORMRECORDSHOWALLORPARTKEY, type).commit();
    }

    public static int getFormRecordShowAllOrPart() {
        return Integer.valueOf(getPreferences().getString(FORMRECORDSHOWALLORPARTKEY, "0"));
    }
}
