/*
 * A popup that inflates a layout with an underlined label and shows it as a dropdown under an
 * anchor view. Tapping the label dismisses the popup. Building the popup dims the hosting window
 * to alpha 0.8 at once, and the dismiss listener sets it back to 1. The passed context is cast to
 * Activity for both calls, so any other kind of context throws ClassCastException during
 * construction.
 */
package com.rallatia.customwidgetlibrary.customveryficodedialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallatia.customwidgetlibrary.R;

/**
 * 自定义的popwindow，依附于控件的底部弹出
 */
public class CustomAsDownPopWindow extends PopupWindow {

    /**
     * Kept to inflate the layout and to reach the activity window when dimming and restoring.
     */
    private Context context;
    private TextView ok;

    public CustomAsDownPopWindow(Context context) {
        super(context);
        this.context = context;
        initalize();
    }
    /**
     * 初始化对象
     */
    private void initalize() {
        View contentView= LayoutInflater.from(context).inflate(R.layout.asdownpopwindow,null);
        ok = contentView.findViewById(R.id.ok);
        // setFlags replaces all of the text paint's flags with only the underline flag.
        ok.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  dismiss();
            }
        });
        this.setContentView(contentView);
        initWindow();
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        context.getResources().getDisplayMetrics();
        setFocusable(true); //当弹出框出来的时候优先获取焦点
        setOutsideTouchable(true); //弹出窗口的设置，当点击屏幕除了弹出框的视图  则弹出窗口消失
        update();
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        // A fixed height of 600 pixels, independent of the content's size.
        setHeight(600);
        setBackgroundDrawable(cd);
        // Dimming is applied when the popup is built, not when it is shown, and it is undone only
        // by the dismiss listener below.
        backgroundAlpha((Activity) context,0.8f);
        //添加popWindow关闭事件
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity)context,1f);
            }
        });
    }

    /**
     * 设置windows窗口
     * 弹出框显示/消失时所有控件的透明度改变
     * @param bgAlpha 0~1.0f  1.0f为完全不透明
     */
    public void backgroundAlpha(Activity context,float bgAlpha){
        // alpha applies to the whole activity window. The dim-behind flag is added on every call,
        // including the restore to 1f.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
    /**
     * 依附于控件下方 显示窗口
     * @param view
     */
    public void showAtBottom(View view) {
        // showAsDropDown places the popup so its top-left corner sits at the anchor's bottom-left
        // corner.
        showAsDropDown(view);
    }

}
