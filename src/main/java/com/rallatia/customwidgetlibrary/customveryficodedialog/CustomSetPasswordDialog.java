/*
 * Lets the user set a share password in a code-input view and an expiry in days, validates both,
 * and hands them to a listener. Callers seed values with initPassword and initExpireTime before
 * the dialog is first shown, because onCreate copies them into the views only once. Typing a day
 * count updates a date label through a utility that computes the date that many days ahead.
 * Tapping OK hides the error line, runs the checks in order and shows the first failure. On
 * success it calls the listener without dismissing the dialog.
 */
package com.rallatia.customwidgetlibrary.customveryficodedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallatia.customwidgetlibrary.CustomUtil.CustomUtil;
import com.rallatia.customwidgetlibrary.R;
import com.rallatia.customwidgetlibrary.customedittext.phonecode.PhoneCode;

/**
 * 自定义分享密码设置对话框
 */
public class CustomSetPasswordDialog extends Dialog {

    private ImageView close;
    private TextView date,tips;
    private EditText dayET;
    private Button ok;
    private PhoneCode verifycodeinput;
    private OnClickSetListener onClickSetListener;
    /**
     * Seed values held until onCreate; setting them after the dialog is created does not change
     * the views.
     */
    private String mExpireTime,mSharePassword;
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.closeid) {
                dismiss();
            } else if (v.getId() == R.id.ok) {
                // Hidden first so that an earlier message disappears once the input passes every
                // check.
                tips.setVisibility(View.INVISIBLE);
                // An expiry of exactly "0" is rejected, with a message meaning the share is
                // invalid, before the password is checked.
                if(getExpireTime().equals("0")){
                    showErrorTips("分享无效");
                    return ;
                }
                // Rejects a null code or one shorter than 4 characters: "12" fails and "1234"
                // passes. Longer codes are not rejected here.
                if(getPassword()==null || (getPassword()!=null && getPassword().length()<4)){
                    showErrorTips("请输入四位密码");
                    return ;
                }
                // The empty-expiry check comes last, so an empty day field together with a short
                // password reports the password message.
                if(TextUtils.isEmpty(getExpireTime()))
                {
                    showErrorTips("请输入有效期天数");
                    return;
                }
                // The dialog stays open after onSet; dismissing it is left to the listener.
                if (onClickSetListener != null) {
                    onClickSetListener.onSet(getPassword(),getExpireTime());
                }
            }
        }
    };


    public CustomSetPasswordDialog(Context context) {
        super(context, R.style.CustomSetPasswordDialog);
    }

    public CustomSetPasswordDialog(Context context, int themeResId) {
        super(context, R.style.CustomSetPasswordDialog);
    }

    /**
     * Uses the platform's default dialog theme with the given cancel behaviour, not the
     * CustomSetPasswordDialog style.
     */
    protected CustomSetPasswordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public CustomSetPasswordDialog setOnClickSetListener(OnClickSetListener onClickSetListener){
        this.onClickSetListener=onClickSetListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogsetpw);
        initView();
        initData();
        setListener();
    }

    private void initDialogWH(){

        int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Integer math: a 1080-pixel-wide display gives a width of 864.
        p.width=width*4/5; //宽度设置为屏幕的0.8
        this.getWindow().setAttributes(p);
    }

    private void initView(){
        close= findViewById(R.id.closeid);
        verifycodeinput= findViewById(R.id.verifycodeinput);
        ok= findViewById(R.id.ok);
        dayET= findViewById(R.id.dayET);
        date= findViewById(R.id.date);
        tips=findViewById(R.id.tips);
    }

    private void initData(){
        // Each seed is applied only when non-empty; both null and "" leave the view as the layout
        // defines it.
        if(!TextUtils.isEmpty(mExpireTime)) dayET.setText(mExpireTime);
        if(!TextUtils.isEmpty(mSharePassword))verifycodeinput.setCodes(mSharePassword);
    }

    private void setListener(){
        close.setOnClickListener(mOnClickListener);
        ok.setOnClickListener(mOnClickListener);
        setEditTextListener();
    }

    private void setEditTextListener(){

        dayET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                  // Any non-empty text recomputes the date. If the utility returns an empty value,
                  // the label keeps its previous text. An empty field shows "不会" ("will not").
                  if(s.toString().length()>0){
                      if(!TextUtils.isEmpty(CustomUtil.computerDateAfterDay(s.toString())))date.setText(CustomUtil.computerDateAfterDay(s.toString()));
                  }else {
                      date.setText("不会");
                  }
            }
        });
    }


    /**
     * Returns whatever the code view reports, which the OK check treats as possibly null.
     */
    public String getPassword(){ return  verifycodeinput.getPhoneCode();}

    /**
     * String.valueOf turns the field's Editable into its text, which is "" when the field is
     * empty.
     */
    public String getExpireTime(){ return String.valueOf(dayET.getText());}


    public void initPassword(String password){
          this.mSharePassword=password;
    }

    public void initExpireTime(String expireTime){
        this.mExpireTime=expireTime;
    }

    /**
     * Shows the tips line that OK hides at the start of each check; String.valueOf turns a null
     * message into "null".
     */
    public void  showErrorTips(String msg){
        tips.setVisibility(View.VISIBLE);
        tips.setText(String.valueOf(msg));
    }


    public interface OnClickSetListener {
        void onSet(String password, String expireTime);
    }



}
