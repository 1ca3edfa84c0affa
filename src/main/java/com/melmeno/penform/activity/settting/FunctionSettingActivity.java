/*
 * Shows a settings screen with two options, form list display and record display, each stored in
 * MelmeNoPreferences as an index into a label array. The screen reads both indexes when it is
 * built and again on each resume. A tap on either row opens an AlertDialog list. The chosen
 * position is saved and its label is shown. Choosing a form display mode also closes the screen.
 */
package com.melmeno.penform.activity.settting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melmeno.penform.R;
import com.melmeno.penform.preferences.MelmeNoPreferences;

public class FunctionSettingActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Label views for the two current choices; each is set from its array using the stored
     * preference index.
     */
    private TextView formtype, formRecordShowTv;
    private ActionBar mActionBar;
    private RelativeLayout relativeLayout,formRecordShowRe;
    /**
     * Array position is the stored value, so only 0 and 1 are valid; any other stored index throws
     * ArrayIndexOutOfBoundsException in initView or onResume.
     */
    String[] formTypes = new String[]{"列表显示", "缩略图显示"};
    String[] formRecordShow = new String[]{"显示全部页面", "仅显示有笔迹页"};
    /**
     * These constants equal the positions in formRecordShow: 0 for the first label, 1 for the
     * second.
     */
    public static final int FORM_RECORD_SHOW_ALL = 0;
    public static final int FORM_RECORD_SHOW_PART = 1;

    /**
     * Builds an explicit intent for this activity and starts it from the caller's context.
     */
    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, FunctionSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.functionsetting);
        initView();
        setToolBar();
    }

    private void initView() {
        formtype = findViewById(R.id.formtype);
        formtype.setText(formTypes[MelmeNoPreferences.getFormShowType()]);
        relativeLayout = findViewById(R.id.form_set);
        relativeLayout.setOnClickListener(this);
        formRecordShowTv = findViewById(R.id.form_record_show_all_or_part);
        formRecordShowTv.setText(formRecordShow[MelmeNoPreferences.getFormRecordShowAllOrPart()]);
        formRecordShowRe = findViewById(R.id.form_record_set);
        formRecordShowRe.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.form_set) {
            formShow();
        }else if (view.getId() == R.id.form_record_set){
            formRecordShowAllOrPart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads both preferences again so the labels match values changed while this screen was
        // paused; on first start this repeats what initView just set.
        formtype.setText(formTypes[MelmeNoPreferences.getFormShowType()]);
        formRecordShowTv.setText(formRecordShow[MelmeNoPreferences.getFormRecordShowAllOrPart()]);
    }
    private void formRecordShowAllOrPart(){
        new AlertDialog.Builder(this).setTitle("记录显示设置").setItems(formRecordShow,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog passes the tapped position, which is saved as a decimal
                        // string; tapping the second item saves "1" and shows formRecordShow[1].
                        // The screen stays open.
                        MelmeNoPreferences.saveFormRecordShowAllOrPart(String.valueOf(i));
                        formRecordShowTv.setText(formRecordShow[i]);
                    }
                }
        ).create().show();
    }
    private void formShow() {   //表单显示方式设置
        new AlertDialog.Builder(this).setTitle("表单列表设置").setItems(formTypes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MelmeNoPreferences.saveFormShowType(String.valueOf(i));
                        formtype.setText(formTypes[i]);
                        // Unlike the record dialog, this one closes the screen right after saving.
                        finish();
                    }
                }
        ).create().show();
    }

    private void setToolBar() {
        // setSupportActionBar must run before getSupportActionBar, or there is no action bar for
        // the up arrow and title that follow.
        setSupportActionBar(findViewById(R.id.toolbar));
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("功能设置");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // The task goes to the background, and the key is still passed on to the default
            // handling.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
