/*
 * Wraps one inflated Button in a LinearLayout so it can be placed in XML with its own text and
 * colour attributes. The constructor inflates the layout, finds the button, then applies the
 * attributes. That order matters because the colour default is read from the button itself. Clicks
 * are forwarded to a single listener set through the setter, and the enable and disable methods
 * change the button's state, text colour and background opacity together.
 */
package com.melmeno.zbformblepenlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melmeno.zbformblepenlib.R;

public class CloudCustomButton extends LinearLayout {
    /**
     * Read on each click, so it may be set or replaced at any time; while it is null, clicks do
     * nothing.
     */
    public CloudCustomOnClickListener mCloudCustomOnClickListener;

    public void setCloudCustoOnClickListener(CloudCustomOnClickListener mCloudCustomOnClickListener) {
        this.mCloudCustomOnClickListener = mCloudCustomOnClickListener;
    }

    private Button btn;

    /**
     * For code: builds the same button as the layout inflater does, without attributes.
     */
    public CloudCustomButton(final Context context) {
        this(context, null);
    }

    public CloudCustomButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_cloud_button, this, true);
        initView();
        // Must follow initView, since initData reads and writes btn.
        initData(context, attrs, 0);
    }

    private void initView() {
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCloudCustomOnClickListener != null) {
                    mCloudCustomOnClickListener.onClickListener();
                }
            }
        });
    }

    private void initData(final Context context, final AttributeSet attrs, final int defStyle) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CloudCustomButton,
                defStyle, 0);
        String text = a.getString(R.styleable.CloudCustomButton_cloud_button_text);
        a.getDimension(R.styleable.CloudCustomButton_cloud_button_text_size, 14);
        // Without cloud_button_text_color the button keeps its own text colour.
        int color = a.getColor(R.styleable.CloudCustomButton_cloud_button_text_color, btn.getCurrentTextColor());

        // An empty or missing text attribute keeps the layout's label.
        if (!TextUtils.isEmpty(text)) {
            btn.setText(text);
        }
        btn.setTextColor(color);
    }

    /**
     * Has one callback, called with no arguments after the inner button is clicked.
     */
    public interface CloudCustomOnClickListener {
        public void onClickListener();
    }

    public void setCloudButtonEnable() {
        btn.setEnabled(true);
        btn.setTextColor(Color.parseColor("#FFFFFF"));
        btn.getBackground().setAlpha(255);
    }

    public void setCloudButtonDisable() {
        btn.setEnabled(false);
        btn.setTextColor(Color.parseColor("#BCBCBC"));
        // Alpha 127 of 255 shows the background at about half opacity; setCloudButtonEnable
        // restores 255.
        btn.getBackground().setAlpha(127);
    }
}
