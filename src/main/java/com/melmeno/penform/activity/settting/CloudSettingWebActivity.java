/*
 * Shows a fixed web page chosen by an integer type passed in the launch intent. onCreate maps the
 * type to a toolbar title and a page address before calling initView. initView sets the title,
 * then configures the WebView with zoom, JavaScript and DOM storage and loads the page. A
 * JavaScript bridge object is registered under the name jsObj.
 */
package com.melmeno.penform.activity.settting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.MelmeNoBaseActivity;

public class CloudSettingWebActivity extends MelmeNoBaseActivity {
    private String title = "";
    private String url = "";
    /**
     * Intent extra key shared by createIntent and onCreate.
     */
    public static final String TYPE = "webtype";
    /**
     * Codes 0 to 2 are the contract with callers of launch; the login and settings screens pass 0
     * and 1.
     */
    private static final int SERVICE_TYPE = 0;
    private static final int PRIVACY_TYPE = 1;
    private static final int ABOUTMAGICPEN_TYPE = 2;
    private static final String SERVICEURL = "https://service.example/wendang/yonghuxieyiV1.html";
    private static final String PRIVACYURL = "https://service.example/wendang/yinsizhengceV1.html";
    private static final String ABOUTMAGICPENURL = "https://www.baidu.com";
    private static final String SERVICE_TYPE_MESSAGE = "用户协议";
    private static final String PRIVACY_TYPE_MESSAGE = "隐私条款";
    private static final String ABOUTMAGICPEN_TYPE_MESSAGE = "关于云蝶魔笔";
    private WebView webview;

    public static void launch(Context context, int webType) {
        context.startActivity(createIntent(context,webType));
    }

    private static Intent createIntent(Context context, int webType) {
        Intent intent = new Intent(context, CloudSettingWebActivity.class);
        intent.putExtra(TYPE,webType);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudsettingweb);
        // When the extra is missing, the type falls back to SERVICE_TYPE, so a plain intent shows
        // the user agreement.
        int webType = getIntent().getIntExtra(TYPE,SERVICE_TYPE);
        // A code outside 0 to 2 matches no branch and leaves title and url as empty strings.
        if(webType == SERVICE_TYPE){
            title = SERVICE_TYPE_MESSAGE;
            url = SERVICEURL;
        }else if(webType == PRIVACY_TYPE){
            title = PRIVACY_TYPE_MESSAGE;
            url = PRIVACYURL;
        }else if(webType == ABOUTMAGICPEN_TYPE){
            title = ABOUTMAGICPEN_TYPE_MESSAGE;
            url = ABOUTMAGICPENURL;
        }
        // initView reads title and url, so it has to run after the mapping above.
        initView();
    }

    @Override
    protected void initView() {
        setToolBar();
        setTootBarTitle(String.valueOf(title));
        webview = findViewById(R.id.webview);
        loadURL();
    }

    private void loadURL(){
        WebSettings settings = webview.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // JavaScript and DOM storage are turned on so that pages relying on scripts and local
        // storage can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.loadUrl(String.valueOf(url));
        // Page scripts can call the @JavascriptInterface methods of JsInterface through the name
        // jsObj.
        webview.addJavascriptInterface(new JsInterface(),"jsObj");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the page and returns to the screen that launched it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    private class JsInterface {
        @JavascriptInterface
        public void getShareUrl(String current){
        }
    }
}
