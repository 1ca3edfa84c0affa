/*
 * Shows one of two stroke fragments for a single form record page, picked once by an integer type
 * carried in the launch intent. launch packs the form uuid, record uuid, page and type into intent
 * extras. onCreate reads them back into fields, falling back to -1000 for the page and
 * STROKEREPLAY for the type. initView then sets the toolbar title, and selectFragment adds the
 * matching fragment, passing the same three values as its arguments.
 */
package com.melmeno.penform.activity.stroke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.MelmeNoBaseActivity;
import com.melmeno.penform.activity.stroke.fragment.StrokeRecogenizeFragment;
import com.melmeno.penform.activity.stroke.fragment.StrokeReplayFragment;

/**
 * <p>功能:笔迹回放和笔迹识别界面</p>
 */
public class CloudStrokeActivity extends MelmeNoBaseActivity
{
    /**
     * The same key strings serve as intent extra names in launch and as fragment argument keys in
     * selectFragment.
     */
    public  static final String  FORMUUID = "formUuid";
    public  static final String  RECORDUUID = "recordUuid";
    public  static final String  RECORDPAGE = "recordPage";
    public  static final String  STROKETYPE = "strokeType";

    /**
     * Accepted values for STROKETYPE; any other value leaves the toolbar untitled and commits a
     * transaction that adds no fragment.
     */
    public  static final int     STROKEREPLAY = 0;
    public  static final int     STROKERECONGNIZE = 1;

    private    StrokeReplayFragment    strokeReplayFragment;
    private    StrokeRecogenizeFragment strokeRecogenizeFragment;

    private  String   mFormUuid = null;
    private  String   mRecordUuid = null;
    /**
     * Sentinel page used when the intent carries no page extra; it is forwarded to the fragment
     * unchanged.
     */
    private  int      mPage = -1000;
    private  int      mStrokeType = STROKEREPLAY;

    /**
     * No new-task flag is added, so callers should pass an Activity context.
     */
    public static void launch(Context context, String formUuid, String recordUuid,int page,int strokeType)
    {
        Intent intent = createIntent(context);
        intent.putExtra(FORMUUID,formUuid);
        intent.putExtra(RECORDUUID,recordUuid);
        intent.putExtra(RECORDPAGE,page);
        intent.putExtra(STROKETYPE,strokeType);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context)
    {
        return new Intent(context, CloudStrokeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudstroke_activity);

        // When there is no intent, every field keeps its initial default.
        if (getIntent() != null)
        {
            mFormUuid = getIntent().getStringExtra(FORMUUID);
            mRecordUuid = getIntent().getStringExtra(RECORDUUID);
            mPage = getIntent().getIntExtra(RECORDPAGE,-1000);
            mStrokeType = getIntent().getIntExtra(STROKETYPE,STROKEREPLAY);
        }

        // Must run after the extras are read, because both the title and the fragment choice
        // depend on mStrokeType.
        initView();
    }

    @Override
    protected void initView()
    {
        setToolBar();
        if (mStrokeType == STROKEREPLAY)
        {
            setTootBarTitle("笔迹回放");
        }
        else if (mStrokeType == STROKERECONGNIZE)
        {
            setTootBarTitle("笔迹识别");
        }
        selectFragment();
    }

    /**
     * Builds a single argument Bundle and attaches it to whichever fragment matches the type. For
     * example, type 1 with page 3 puts a StrokeRecogenizeFragment carrying page 3 into
     * R.id.id_content.
     */
    private void selectFragment()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString(FORMUUID,mFormUuid);
        bundle.putString(RECORDUUID,mRecordUuid);
        bundle.putInt(RECORDPAGE,mPage);

        if (mStrokeType == STROKEREPLAY)
        {
            strokeReplayFragment = new StrokeReplayFragment();
            strokeReplayFragment.setArguments(bundle);
            transaction.add(R.id.id_content, strokeReplayFragment);
        }
        else if (mStrokeType == STROKERECONGNIZE)
        {
            strokeRecogenizeFragment = new StrokeRecogenizeFragment();
            strokeRecogenizeFragment.setArguments(bundle);
            transaction.add(R.id.id_content, strokeRecogenizeFragment);
        }

        // The commit is scheduled, not immediate, so the fragment attaches only after this
        // transaction runs on the main thread.
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar up arrow closes this screen rather than navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // HOME sends the whole task to the background; the key is still passed to the superclass
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_HOME)
        {
            moveTaskToBack(true);
        }

        return super.onKeyDown(keyCode, event);
    }
}
