/*
 * Builds a four-digit entry field from a row of four equal-width boxed TextViews with a full-size
 * EditText laid over them. The EditText has transparent text, a transparent background and no
 * cursor, so taps and keyboard input reach it while the digits appear only in the boxes. A
 * TextWatcher copies the EditText's text into the boxes after every change, one character per box,
 * so getPhoneCode and setCodes work directly on the EditText.
 */
package com.rallatia.customwidgetlibrary.customedittext.phonecode;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatia.customwidgetlibrary.R;

/**
 * 四位数字密码输入框：每位一个方框，输入由覆盖其上的透明 EditText 接收
 */
public class PhoneCode extends FrameLayout {

    private static final int CODE_LENGTH = 4;
    private TextView[] mCodeViews = new TextView[CODE_LENGTH];
    private EditText mEditText;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout codeLayout = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            mCodeViews[i] = new TextView(context);
            mCodeViews[i].setGravity(Gravity.CENTER);
            mCodeViews[i].setTextColor(Color.BLACK);
            mCodeViews[i].setBackgroundResource(R.drawable.widget_code_box);
            // Width 0 with weight 1 splits the row evenly among the four boxes; the 8-unit side
            // margins are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(8, 0, 8, 0);
            codeLayout.addView(mCodeViews[i], params);
        }
        // Added first so it is drawn beneath the EditText added later.
        addView(codeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEditText = new EditText(context);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at four characters, matching the number of boxes.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Boxes past the end of the text are blanked, so deleting a digit empties the
                    // last box; for example, text "12" fills boxes 0 and 1 and clears 2 and 3.
                    mCodeViews[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
            }
        });
        // Added last so it lies on top and receives touches and focus.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 已输入的密码
     */
    public String getPhoneCode() {
        return mEditText.getText().toString();
    }

    /**
     * 预置密码，超出四位的部分丢弃
     */
    public void setCodes(String codes) {
        // Runs through the TextWatcher like typed input, so the boxes refresh at once.
        mEditText.setText(codes);
    }
}
