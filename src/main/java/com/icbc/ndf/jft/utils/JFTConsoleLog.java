/*
 * Writes a message at INFO level under the tag JFT, a level UniAppHost's report prints.
 */
package com.icbc.ndf.jft.utils;

import android.util.Log;

/**
 * Log lines that are always written, whatever the log level.
 */
public class JFTConsoleLog {

    private static final String TAG = "JFT";

    public static void ForceLog(String message) {
        Log.i(TAG, message);
    }
}
