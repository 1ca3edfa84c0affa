package com.melmeno.penform.util;

import android.content.Context;

import com.melmeno.zbformblepenlib.MelmeNoBP2MainActivity;
import com.melmeno.zbformblepenlib.cloudguideconnectpen.CloudGuideSinglePenActivity;
import com.melmeno.zbformblepenlib.db.MelmeNoBlePenDbManager;

/**
 * Opens the pen connection flow. Without a remembered pen it starts with the first-use guide;
 * with one it opens the pen screens, which connect or change the pen.
 */
public class CeremonyUtils {

    /**
     * Pass an Activity context: the screens are started without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Context context) {
        if (MelmeNoBlePenDbManager.getInstance().getMelmeNoBlePenInfo() == null) {
            CloudGuideSinglePenActivity.launch(context);
        } else {
            MelmeNoBP2MainActivity.launch(context);
        }
    }
}
