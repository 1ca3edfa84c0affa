/*
 * Compound view that inflates a horizontal image-and-text layout into itself and fills both
 * children from XML attributes. Only the two-argument constructor, which layout inflation uses,
 * does this; the context-only one leaves an empty LinearLayout whose view fields stay null.
 */
package com.melmeno.penform.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeno.penform.R;

public class ButtonImageTextHorizontal extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public ButtonImageTextHorizontal(Context context) {
        super(context);
    }

    public ButtonImageTextHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root with attach set to true adds the layout's children straight into
        // this view, so initView has to run after this call or findViewById returns null.
        inflater.inflate(R.layout.buttonimagetexthorizontal, this, true);
        initView();
        initData(context,attrs,0);
    }

    private void initView() {
        mImageView = findViewById(R.id.imageid);
        mTextView = findViewById(R.id.textid);
    }

    private void initData(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonImageTextHorizontal, defStyle, 0);
        // attribute indices: 0 = image, 1 = text, 2 = text color
        int id = ta.getResourceId(0, 0);
        String text = ta.getString(1);
        int textcolor = ta.getColor(2, 0);
        // Each attribute is applied only when present; otherwise the inflated layout keeps its own
        // text, image and color.
        if(!TextUtils.isEmpty(text)){
            mTextView.setText(text);
        }
        if(id != 0){
            mImageView.setImageResource(id);
        }
        // getColor falls back to 0, so an explicit fully transparent black (0) is treated as unset
        // and ignored.
        if(textcolor != 0){
            mTextView.setTextColor(textcolor);
        }
        ta.recycle();
    }

}
