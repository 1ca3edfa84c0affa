package com.melmeno.penform.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper. Callers may be on any thread that has a Looper; the text is shown as given.
 */
public class MelmeNoToast {

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
