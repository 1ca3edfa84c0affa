package com.melmeno.penform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.melmeno.penform.R;
import com.melmeno.zbformhttpLib.model.FormSettingEntity;
import com.melmeno.zbformhttpLib.model.FormSettingEntity_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Shows the settings stored for one form (saved with the form list).
 */
public class FormSettingActivity extends MelmeNoBaseActivity {

    private static final String FORMUUID = "formUuid";

    public static void launch(Context context, String formUuid) {
        Intent intent = new Intent(context, FormSettingActivity.class);
        intent.putExtra(FORMUUID, formUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app3_formsetting);
        initView();
    }

    @Override
    protected void initView() {
        setToolBar();
        setTootBarTitle(getString(R.string.app3_form_setting));
        FormSettingEntity entity = SQLite.select().from(FormSettingEntity.class)
                .where(FormSettingEntity_Table.formUuid.eq(getIntent().getStringExtra(FORMUUID))).querySingle();
        // A form whose list has not been loaded yet has no row; its fields keep the layout's "--".
        if (entity != null) {
            ((TextView) findViewById(R.id.setting_open_type)).setText(entity.getOpenType());
            ((TextView) findViewById(R.id.setting_record_count)).setText(entity.getRecordcount());
            ((TextView) findViewById(R.id.setting_record_show_type)).setText(entity.getFormRecordShowType());
            ((TextView) findViewById(R.id.setting_create_button_location)).setText(entity.getCreateButtonLocation());
        }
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
