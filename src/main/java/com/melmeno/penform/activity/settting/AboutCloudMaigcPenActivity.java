/*
 * Shows the about page by placing an AboutCloudMagicPenFragment into the id_content container,
 * under a toolbar titled with the app name. The fragment is added in initView through a
 * transaction that is committed at once. The toolbar's up arrow and the Back key both finish the
 * screen.
 */
package com.melmeno.penform.activity.settting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.MelmeNoBaseActivity;
import com.melmeno.penform.activity.settting.fragment.AboutCloudMagicPenFragment;

public class AboutCloudMaigcPenActivity extends MelmeNoBaseActivity {

    /**
     * Kept as fields but used only inside initView.
     */
    FragmentManager fm;
    FragmentTransaction transaction;


    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, AboutCloudMaigcPenActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutcloudmagicpen);
        initView();
    }

    @Override
    protected void initView() {
        setToolBar();
        setTootBarTitle("关于云蝶魔笔");
        fm = getSupportFragmentManager();
        // The transaction has to be committed after the add for the fragment to be attached to the
        // container.
        transaction = fm.beginTransaction();
        transaction.add(R.id.id_content, new AboutCloudMagicPenFragment());
        transaction.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes on Back, then still passes the key to the base handler.
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
