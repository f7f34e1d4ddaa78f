/*
 * Shows and hides the cashier's loading dialog: showProgressDialog shows one that Back cannot
 * dismiss and returns it, and the caller hands it to hideProgressDialog when the work ends.
 */
package com.icbc.ndf.jft.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * 加载框
 */
public class DialogUtils {

    public static Dialog showProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressDialog(Dialog dialog) {
        // A null or already hidden dialog is left alone, so a second hide does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
