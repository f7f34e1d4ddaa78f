/*
 * Stand-in for the ICBC pay SDK's WXPayAPI (a billing service, not rebuilt here): it would hand the
 * request to WeChat Pay. Here it logs the request it got, with its fields, and reports that nothing
 * was paid.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.icbc.paysdk.model.ThirdPayReq;

public class WXPayAPI {

    private static final String TAG = "paysdk";

    private static final WXPayAPI INSTANCE = new WXPayAPI();

    public static void init(Context context, String appId) {
        Log.i(TAG, "WXPayAPI.init appId=" + appId);
    }

    public static WXPayAPI getInstance() {
        return INSTANCE;
    }

    public void doWXPay(Activity activity, ThirdPayReq req) {
        Log.i(TAG, "WXPayAPI.doWXPay " + req);
        Log.i(TAG, "WXPayAPI: nothing paid");
    }
}
