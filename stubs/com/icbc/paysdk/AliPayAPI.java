/*
 * Stand-in for the ICBC pay SDK's AliPayAPI (a billing service, not rebuilt here): it would hand the
 * request to Alipay. Here it logs the request it got, with its fields, and reports that nothing
 * was paid.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.util.Log;

import com.icbc.paysdk.model.ThirdPayReq;

public class AliPayAPI {

    private static final String TAG = "paysdk";

    private static final AliPayAPI INSTANCE = new AliPayAPI();

    public static AliPayAPI getInstance() {
        return INSTANCE;
    }

    public void doAliPay(Activity activity, ThirdPayReq req) {
        Log.i(TAG, "AliPayAPI.doAliPay " + req);
        Log.i(TAG, "AliPayAPI: nothing paid");
    }
}
