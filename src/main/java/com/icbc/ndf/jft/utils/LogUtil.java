/*
 * Writes a message at DEBUG level under the tag JFT.
 */
package com.icbc.ndf.jft.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "JFT";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
