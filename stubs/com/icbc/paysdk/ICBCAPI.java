/*
 * Stand-in for the ICBC pay SDK's ICBCAPI (a billing service, not rebuilt here): it would hand the
 * request to the bank's pay page. Here it logs the request it got, with its fields, and reports that nothing
 * was paid.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.util.Log;

import com.icbc.paysdk.model.PayReq;

public class ICBCAPI {

    private static final String TAG = "paysdk";

    private static final ICBCAPI INSTANCE = new ICBCAPI();

    public static ICBCAPI getInstance() {
        return INSTANCE;
    }

    public void sendReq(Activity activity, PayReq req) {
        Log.i(TAG, "ICBCAPI.sendReq " + req);
        Log.i(TAG, "ICBCAPI: nothing paid");
    }
}
