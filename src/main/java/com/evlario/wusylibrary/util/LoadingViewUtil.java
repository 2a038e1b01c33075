/*
 * Builds and toggles a progress dialog. The singleton holds no state, so each createLoadingDialog
 * call returns a new Dialog that the caller keeps and passes back to showDialog and dismissDialog.
 */
package com.evlario.wusylibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingViewUtil {
    private static LoadingViewUtil loadingViewUtil;

    private LoadingViewUtil() {
    }

    public static synchronized LoadingViewUtil getInstance() {
        if (loadingViewUtil == null) loadingViewUtil = new LoadingViewUtil();
        return loadingViewUtil;
    }

    public Dialog createLoadingDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values are raw pixels, not dp.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setPadding(30, 0, 0, 0);
        layout.addView(textView);
        Dialog dialog = new Dialog(context);
        // Back presses and outside touches do not close it, so the caller has to dismiss it,
        // normally through dismissDialog.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }

    public void showDialog(Dialog dialog) {
        // The null and isShowing checks let show and dismiss be called repeatedly, or with no
        // dialog, without effect.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
