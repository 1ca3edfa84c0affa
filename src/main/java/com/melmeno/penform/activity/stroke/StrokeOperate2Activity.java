/*
 * Hosts the replay or recognition fragment for one form record page and lets the user switch
 * between them with tappable rows. launch and onCreate carry the form uuid, record uuid, page and
 * type through intent extras, and onCreate also loads the form's MelmeNoInfo through
 * MelmeNoDBManager. initView binds the rows and titles the toolbar with a page number relative to
 * the form's head pages. The initial fragment then follows the type. Each switch builds a fresh
 * fragment with the same three arguments and replaces the content of R.id.id_content, so only one
 * fragment is shown at a time.
 */
package com.melmeno.penform.activity.stroke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.MelmeNoBaseActivity;
import com.melmeno.penform.activity.stroke.fragment.StrokeRecogenizeFragment;
import com.melmeno.penform.activity.stroke.fragment.StrokeReplayFragment;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;

/**
 * <p>功能:笔迹回放和笔迹识别界面</p>
 */
public class StrokeOperate2Activity extends MelmeNoBaseActivity
{
    public  static final String  FORMUUID = "formUuid";
    public  static final String  RECORDUUID = "recordUuid";
    public  static final String  RECORDPAGE = "recordPage";
    public  static final String  STROKETYPE = "strokeType";

    public  static final int     STROKEREPLAY = 0;
    public  static final int     STROKERECONGNIZE = 1;

    private  String   mFormUuid = null;
    private  String   mRecordUuid = null;
    /**
     * Sentinel page used when the intent has no page extra; it also feeds the title arithmetic in
     * initView.
     */
    private  int      mPage = -1000;
    private  int      mStrokeType = STROKEREPLAY;
    /**
     * Form info fetched by mFormUuid. It stays null when there is no intent or no stored record,
     * and the title is then left unset.
     */
    private  MelmeNoInfo     mMelmeNoInfo;


    private LinearLayout strokereplayll;
    private LinearLayout strokerecognizell;
    private LinearLayout strokesharell;
    private FragmentManager fm;
    /**
     * Reassigned by each switch method, because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction transaction;
    private StrokeReplayFragment strokeReplayFragment;
    private StrokeRecogenizeFragment strokeRecogenizeFragment;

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
        return new Intent(context, StrokeOperate2Activity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudstroke_activity);

        if (getIntent() != null)
        {
            mFormUuid = getIntent().getStringExtra(FORMUUID);
            mRecordUuid = getIntent().getStringExtra(RECORDUUID);
            mPage = getIntent().getIntExtra(RECORDPAGE,-1000);
            mStrokeType = getIntent().getIntExtra(STROKETYPE,STROKEREPLAY);
            // Runs only when an intent exists; a null mFormUuid is passed to the query as is.
            mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);
        }
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        // initView must precede setClickListener, since the row views are looked up there and
        // would still be null otherwise.
        initView();
        setClickListener();
        // A type other than 0 or 1 leaves the content area empty until the user taps a row.
        if (mStrokeType == STROKEREPLAY)
        {
            strokeReplayFragment();
        }
        else if (mStrokeType == STROKERECONGNIZE)
        {
            strokeRecogenizeFragment();
        }
    }

    @Override
    protected void initView()
    {
        strokereplayll = findViewById(R.id.strokereplayll);
        strokerecognizell = findViewById(R.id.strokerecognizell);
        strokesharell = findViewById(R.id.strokesharell);
        setToolBar();
        if (mMelmeNoInfo != null)
        {
            // The shown number is mPage minus the head page count. For example, mPage 5 with 2
            // head pages formats page_title with 3.
            setTootBarTitle(getResources().getString(R.string.page_title,mPage - mMelmeNoInfo.getHeadPageCount()));
        }
    }

    private void setClickListener() {
        strokereplayll.setOnClickListener(mOnClickListener);
        strokerecognizell.setOnClickListener(mOnClickListener);
        strokesharell.setOnClickListener(mOnClickListener);
    }
    /**
     * As a field initializer it is built when the activity object is constructed, so it already
     * exists when setClickListener runs in onCreate.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.strokereplayll){
                strokeReplayFragment();
            }else if (view.getId() == R.id.strokerecognizell){
                strokeRecogenizeFragment();
            }else if (view.getId() == R.id.strokesharell){

            }
        }
    };

    /**
     * Tapping the same row again still builds a new fragment, and replace discards whichever
     * fragment currently fills R.id.id_content.
     */
    private void strokeRecogenizeFragment() {
        Bundle bundle = new Bundle();
        bundle.putString(FORMUUID,mFormUuid);
        bundle.putString(RECORDUUID,mRecordUuid);
        bundle.putInt(RECORDPAGE,mPage);
        strokeRecogenizeFragment = new StrokeRecogenizeFragment();
        strokeRecogenizeFragment.setArguments(bundle);
        // A fresh transaction is required because the previous one has already been committed.
        transaction = fm.beginTransaction();
        transaction.replace(R.id.id_content, strokeRecogenizeFragment);
        transaction.commit();
    }

    private void strokeReplayFragment() {
        Bundle bundle = new Bundle();
        bundle.putString(FORMUUID,mFormUuid);
        bundle.putString(RECORDUUID,mRecordUuid);
        bundle.putInt(RECORDPAGE,mPage);
        strokeReplayFragment = new StrokeReplayFragment();
        strokeReplayFragment.setArguments(bundle);
        transaction = fm.beginTransaction();
        transaction.replace(R.id.id_content, strokeReplayFragment);
        transaction.commit();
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
        // BACK finishes the activity explicitly and still hands the event to the superclass.
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        }

        if(keyCode == KeyEvent.KEYCODE_HOME)
        {
            // HOME moves the whole task to the background instead of finishing.
            moveTaskToBack(true);
        }

        return super.onKeyDown(keyCode, event);
    }
}
