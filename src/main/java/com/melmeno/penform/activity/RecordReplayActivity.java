package com.melmeno.penform.activity;

import android.text.TextUtils;

import com.melmeno.penform.activity.stroke.CloudStrokeActivity;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;

/**
 * <p>功能:记录当前页的笔迹回放</p>
 * CloudStrokeActivity's replay (its default stroke type) of the page the extras name; without a
 * stored form there is nothing to replay, so a tip shows and the screen closes.
 */
public class RecordReplayActivity extends CloudStrokeActivity
{
    @Override
    protected void initView()
    {
        String formUuid = getIntent().getStringExtra(FORMUUID);
        if (TextUtils.isEmpty(formUuid) || MelmeNoDBManager.getInstance().queryMelmeNoInfo(formUuid) == null)
        {
            MelmeNoToast.showLong(this, "目前暂无书写笔迹");
            finish();
            return;
        }
        super.initView();
    }
}
