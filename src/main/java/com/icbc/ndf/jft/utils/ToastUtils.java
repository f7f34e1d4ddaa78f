package com.icbc.ndf.jft.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows messages through one shared toast.
 */
public class ToastUtils {

    private static Toast mToast;

    public static void showToast(Context context, String string) {
        JFTConsoleLog.ForceLog(string);
        if (mToast == null) {
            // Built with the application's context, so that it keeps no activity alive. A new
            // message replaces the text instead of queueing another toast.
            mToast = Toast.makeText(context.getApplicationContext(), null, Toast.LENGTH_LONG);
            mToast.setText(string);
            mToast.show();
        } else {
            mToast.setText(string);
            mToast.show();
        }
    }
}
