/*
 * Dialog subclass with no behavior of its own; its constructors pass the context and an optional
 * theme resource straight to Dialog.
 */
package com.melmeno.penform.widget.custom;

import android.app.Dialog;
import android.content.Context;

public class CloudLoadingDialog extends Dialog {

    public CloudLoadingDialog(Context context) {
        super(context);
    }

    public CloudLoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
