/*
 * A confirmation dialog for cancelling a share. The close icon dismisses it. The OK button
 * dismisses it and then calls the listener's cancelShare. Views are looked up and wired in
 * onCreate, so the listener may be set before or after construction, as long as it is set before
 * OK is tapped.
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
 * 分享取消确认提示
 */
public class CustomCancelShareTipDialog extends Dialog {

    private ImageView close;
    private Button ok;
    private OnCancelShareTipListener mOnCancelShareTipListener;

    /**
     * Shared by both views and dispatched on the view id; clicks from any other id are ignored.
     */
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.closeImg) {
                dismiss();
            } else if (v.getId() == R.id.ok) {
                  // With no listener set, OK is ignored and the dialog stays open.
                  if(mOnCancelShareTipListener!=null)
                  {
                      // Dismissal is requested before the callback, so the callback runs with the
                      // dialog already closing.
                      dismiss();
                      mOnCancelShareTipListener.cancelShare();
                  }

            }
        }
    };



    public void setOnCancelShareTipListener(OnCancelShareTipListener mOnCancelShareTipListener){
        this.mOnCancelShareTipListener=mOnCancelShareTipListener;
    }
    public CustomCancelShareTipDialog(Context context) {
        super(context, R.style.CustomVeryfiCodeDialog);
    }

    public CustomCancelShareTipDialog(Context context, int themeResId) {
        super(context, R.style.CustomVeryfiCodeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView, or findViewById returns null and setListener
        // throws.
        setContentView(R.layout.cancelsharetipdialog);
        initView();
        setListener();
    }

    private void initView(){
        close= findViewById(R.id.closeImg);
        ok= findViewById(R.id.ok);
    }


    private void setListener(){
        close.setOnClickListener(mOnClickListener);
        ok.setOnClickListener(mOnClickListener);
    }

    public interface OnCancelShareTipListener{
        void cancelShare();
    }

}
