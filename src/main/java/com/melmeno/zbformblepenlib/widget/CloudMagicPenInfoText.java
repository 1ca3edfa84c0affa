/*
 * Shows a title label and an info-name label from one inflated layout, both set from XML
 * attributes and sharing one text colour. The constructor inflates the layout, finds the two
 * TextViews, then reads the attributes. After construction, the info name is the only text that
 * can be read or changed from code.
 */
package com.melmeno.zbformblepenlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeno.zbformblepenlib.R;

public class CloudMagicPenInfoText extends LinearLayout{

    private TextView mTitleText;
    private TextView mInfoNameText;

    /**
     * For code: builds the same views as the layout inflater does, without attributes.
     */
    public CloudMagicPenInfoText(Context context) {
        this(context, null);
    }

    public CloudMagicPenInfoText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cloudmagicpeninfotext, this, true);
        initView();
        initData(context, attrs, 0);
    }

    private void initView() {
        mTitleText = findViewById(R.id.title);
        mInfoNameText = findViewById(R.id.infoname);
    }

    private void initData(final Context context, final AttributeSet attrs, final int defStyle) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CloudMagicPenInfoText,
                defStyle, 0);
        String title = a.getString(R.styleable.CloudMagicPenInfoText_title_text);
        String infoname = a.getString(R.styleable.CloudMagicPenInfoText_infoname);
        a.getDimension(R.styleable.CloudMagicPenInfoText_text_size, 14);
        // Without text_color both texts take the info name's own colour.
        int color = a.getColor(R.styleable.CloudMagicPenInfoText_text_color, mInfoNameText.getCurrentTextColor());

        // Empty or missing attributes leave the layout's own text in place, while the colour below
        // is always applied to both views.
        if (!TextUtils.isEmpty(title)) {
            mTitleText.setText(String.valueOf(title));
        }
        if(!TextUtils.isEmpty(infoname)) {
            mInfoNameText.setText(String.valueOf(infoname));
        }
        mTitleText.setTextColor(color);
        mInfoNameText.setTextColor(color);
    }

    /**
     * Returns whatever the label shows now, including the layout's default text if nothing was
     * set.
     */
    public String getInfoName(){
        return mInfoNameText.getText().toString();
    }

    public void setInfoNameText(String infoname){
        // String.valueOf turns a null argument into the text "null" rather than clearing the
        // label.
        mInfoNameText.setText(String.valueOf(infoname));
    }

}
