package com.melmeno.penform;

import android.app.Application;

import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db.CloudMagicPenLocalStrokeInfoDBManager;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.db.MelmeNoBlePenDataBase;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Starts what the program needs before any screen opens.
 */
public class MelmeNoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // One database holds the tables of the pen library and of the forms client.
        FlowManager.init(this, MelmeNoBlePenDataBase.MELMENO_BLEPEN_DATABASE_NAME, MelmeNoBlePenDataBase.MELMENO_BLEPEN_DATABASE_VERSION);
        MelmeNoCache.setContext(this);
        // The local stroke store (greenDAO) keeps the pen's strokes on the device.
        CloudMagicPenLocalStrokeInfoDBManager.getInstance(this);
        // The pen SDK checks its built-in licence (MyLicense). None ships with this code, so the SDK
        // refuses it and the app runs without pen scan, connect or streams.
        MelmeNoBPManager.getInstance(this).init(this);
    }
}
