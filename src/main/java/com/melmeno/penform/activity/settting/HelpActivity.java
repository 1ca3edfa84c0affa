/*
 * Shows a help screen built from a layout, with a toolbar whose up arrow closes it. One row,
 * vedio, is registered for clicks. Setup runs in onCreate: the view is bound first, then the
 * toolbar is set.
 */
package com.melmeno.penform.activity.settting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melmeno.penform.R;

public class HelpActivity extends AppCompatActivity
        implements View.OnClickListener{

    private ActionBar mActionBar;
    /**
     * The only view this screen registers a click listener on.
     */
    private RelativeLayout vedio;
    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    /**
     * Explicit intent aimed at this activity, used by launch.
     */
    private static Intent createIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        init();
        setToolBar();
    }

    private void init() {
        vedio = findViewById(R.id.vedio);
        vedio.setOnClickListener(this);
    }

    private void setToolBar() {
        // The toolbar must become the support action bar before getSupportActionBar is called, or
        // the calls that follow have no action bar.
        setSupportActionBar(findViewById(R.id.toolbar));
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("使用帮助");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.vedio){

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow ends this screen. Other menu items go to the default handling.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // The task goes to the background, and the event still reaches the default key
            // handling.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
