/*
 * A PreferenceCategory whose header text is shown at 18sp without forced capitals. The four
 * constructors only forward to the framework ones, so the class can be inflated from preference
 * XML.
 */
package com.melmeno.penform.activity.settting;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SettingPreferenceCategory extends PreferenceCategory {
    public SettingPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SettingPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The header is restyled only when the bound view is itself a TextView. Any other view
        // keeps the framework styling.
        if(view instanceof TextView) {
            TextView textView = ((TextView)view);
            // The float overload of setTextSize uses scaled pixels, so this follows the user's
            // font scale.
            textView.setTextSize(18.0f);
            textView.setAllCaps(false);
        }
    }
}
