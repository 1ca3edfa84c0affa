package com.melmeno.penform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.stroke.fragment.StrokeReplayFragment;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;

/**
 * <p>功能:记录当前页的笔迹回放</p>
 * Hosts StrokeReplayFragment under the toolbar. It reads the same extras as CloudStrokeActivity;
 * without a stored form there is nothing to replay, so a tip shows and the screen closes.
 */
public class RecordReplayActivity extends MelmeNoBaseActivity
{
    public  static final String  FORMUUID = "formUuid";
    public  static final String  RECORDUUID = "recordUuid";
    public  static final String  RECORDPAGE = "recordPage";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordreplay_activity);
        initView();
    }

    @Override
    protected void initView()
    {
        setToolBar();
        setTootBarTitle("笔迹回放");
        String formUuid = getIntent().getStringExtra(FORMUUID);
        if (TextUtils.isEmpty(formUuid) || MelmeNoDBManager.getInstance().queryMelmeNoInfo(formUuid) == null)
        {
            MelmeNoToast.showLong(this, "目前暂无书写笔迹");
            finish();
            return;
        }
        // The fragment reads formUuid, recordUuid and recordPage from its arguments.
        StrokeReplayFragment strokeReplayFragment = new StrokeReplayFragment();
        strokeReplayFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.id_content, strokeReplayFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_HOME)
        {
            moveTaskToBack(true);
        }

        return super.onKeyDown(keyCode, event);
    }
}
