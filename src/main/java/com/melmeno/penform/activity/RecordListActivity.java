package com.melmeno.penform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.adapter.RecordListAdapter;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordInfoListRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of one form. A tapped row opens the record's pages in RecordActivity.
 */
public class RecordListActivity extends MelmeNoBaseActivity {

    private static final String FORMUUID = "formUuid";

    private String mFormUuid;
    private RecordListAdapter mAdapter;

    public static void launch(Context context, String formUuid) {
        Intent intent = new Intent(context, RecordListActivity.class);
        intent.putExtra(FORMUUID, formUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app3_recordlist);
        mFormUuid = getIntent().getStringExtra(FORMUUID);
        initView();
        loadRecordList();
    }

    @Override
    protected void initView() {
        setToolBar();
        MelmeNoInfo melmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);
        setTootBarTitle(melmeNoInfo == null ? "" : melmeNoInfo.getName());
        mAdapter = new RecordListAdapter(this);
        ((ListView) findViewById(R.id.record_list)).setAdapter(mAdapter);
    }

    /**
     * The user's records come in one list; only this form's are kept.
     */
    private void loadRecordList() {
        MelmeNoRecordInfoListRequest request = new MelmeNoRecordInfoListRequest();
        request.setPageNo("1");
        MelmeNoClient.getService(MelmeNoHttpService.class).queryRecordInfoList(request, new MelmeNoRequestCallback<List<MelmeNoRecordInfo>>() {
            @Override
            public void onSuccess(List<MelmeNoRecordInfo> melmeNoRecordInfoList) {
                List<MelmeNoRecordInfo> formRecordList = new ArrayList<>();
                if (melmeNoRecordInfoList != null) {
                    for (MelmeNoRecordInfo info : melmeNoRecordInfoList) {
                        if (String.valueOf(mFormUuid).equals(info.getFormUuid())) {
                            formRecordList.add(info);
                        }
                    }
                }
                mAdapter.clearData();
                mAdapter.setData(formRecordList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
                MelmeNoToast.showLong(RecordListActivity.this, String.valueOf(msg));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
