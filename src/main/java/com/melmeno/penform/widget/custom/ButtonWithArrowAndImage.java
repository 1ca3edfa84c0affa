/*
 * Row-style button that inflates an image, a text and a small marker image into itself, then sets
 * them from XML attributes. The marker is shown or hidden by a boolean attribute read once at
 * inflation. The accessors expose the found child views and a separate boolean flag. Only the
 * two-argument constructor inflates and binds; the context-only one leaves every view field null.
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

public class ButtonWithArrowAndImage extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextView;
    private ImageView mPointImage;
    private boolean isShowDownLoadImage =false;

    public ButtonWithArrowAndImage(Context context) {
        super(context);
    }

    public ButtonWithArrowAndImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.buttonwitharrowandimage, this, true);
        initView();
        initData(context,attrs,0);
    }

    private void initView() {
        mImageView = findViewById(R.id.imageview_item);
        mTextView = findViewById(R.id.textview_item);
        // All three lookups depend on the inflate call having already attached the layout to this
        // view.
        mPointImage = findViewById(R.id.updatepointimage);
    }

    private void initData(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.buttonWithArrowAndImage, defStyle, 0);
        // attribute indices: 0 = show point image, 1 = image, 2 = text, 3 = text color
        int id = ta.getResourceId(1, 0);
        String text = ta.getString(2);
        int textcolor = ta.getColor(3, 0);
        // Defaults to false when the attribute is absent, so the marker is hidden unless the XML
        // asks for it.
        boolean isShowPointImage = ta.getBoolean(0, false);
        if(!TextUtils.isEmpty(text)){
            mTextView.setText(text);
        }
        if(id != 0){
            mImageView.setImageResource(id);
        }
        if(textcolor != 0){
            mTextView.setTextColor(textcolor);
        }
        if(isShowPointImage){
            mPointImage.setVisibility(VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the marker's space, so the text and image do not
            // shift when it is toggled.
            mPointImage.setVisibility(INVISIBLE);
        }
        ta.recycle();
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Replaces only the reference held here; the view already placed in the layout is neither
     * removed nor swapped.
     */
    public void setImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    public boolean isShowDownLoadImage() {
        return isShowDownLoadImage;
    }

    public void setShowDownLoadImage(boolean showDownLoadImage) {
        isShowDownLoadImage = showDownLoadImage;
    }
}
