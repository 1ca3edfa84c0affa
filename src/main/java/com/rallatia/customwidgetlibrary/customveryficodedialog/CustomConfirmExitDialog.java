/*
 * An exit confirmation dialog built from the confirmexitdialog layout. The close icon dismisses
 * it. OK dismisses it and then calls exit, but only when a listener is set. Layout and click
 * wiring happen in onCreate, so the listener can be attached at any point before OK is tapped.
 */
package com.rallatia.customwidgetlibrary.customveryficodedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.rallatia.customwidgetlibrary.R;

/**
 * 退出确认提示
 */
public class CustomConfirmExitDialog extends Dialog {

    private ImageView close;
    private Button ok;
    private OnClickConfirmExitListener mOnClickConfirmExitListener;
    /**
     * Shared by the close icon and the OK button and dispatched on the view id; other ids do
     * nothing.
     */
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.closeImg) {
                dismiss();
            } else if (v.getId() == R.id.ok) {
                // Without a listener, OK leaves the dialog open and nothing is called.
                if(mOnClickConfirmExitListener!=null){
                    // Dismiss comes first, so exit runs after the dialog has begun closing.
                    dismiss();
                    mOnClickConfirmExitListener.exit();
                }

            }
        }
    };



    public void setOnClickConfirmExitListener(OnClickConfirmExitListener mOnClickConfirmExitListener){
        this.mOnClickConfirmExitListener=mOnClickConfirmExitListener;
    }
    public CustomConfirmExitDialog(Context context) {
        super(context, R.style.CustomVeryfiCodeDialog);
    }

    public CustomConfirmExitDialog(Context context, int themeResId) {
        super(context, R.style.CustomVeryfiCodeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up the close and OK views.
        setContentView(R.layout.confirmexitdialog);
        initView();
        setListener();
    }
    private void initView(){
        close= findViewById(R.id.closeImg);
        ok= findViewById(R.id.ok);
    }

    /**
     * Relies on initView having run; both fields are null until onCreate.
     */
    private void setListener(){
        close.setOnClickListener(mOnClickListener);
        ok.setOnClickListener(mOnClickListener);
    }
    public interface OnClickConfirmExitListener{
       void  exit();

    }

}
