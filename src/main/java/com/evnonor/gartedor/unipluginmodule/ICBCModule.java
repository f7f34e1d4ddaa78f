/*
 * Starts a payment from a uni-app page in one of two ways, chosen by payType in payJson. For pay
 * types 7 and 8 it launches a WeChat mini program and sends no reply from this class. For other
 * types it opens PayActivity with payData and reports true or false under payResult. Nothing
 * happens unless the context is an Activity and certificationType is 1.
 */
package com.evnonor.gartedor.unipluginmodule;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.icbc.ndf.jft.PayActivity;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.net.URLEncoder;

public class ICBCModule extends UniModule {

    /**
     * Overwritten on each call that passes the Activity check, before options are parsed, so a
     * call that fails later still replaces it.
     */
    public static UniJSCallback icbcPayCallBack;

    @UniJSMethod(uiThread = true)
    public void icbcPayMethod(JSONObject options, final UniJSCallback callback) {
        try {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                icbcPayCallBack = callback;
                // A missing payJson key gives null, and the next line then throws; the catch
                // swallows it and the page gets no reply.
                JSONObject payJson = options.getJSONObject("payJson");
                String successUrl = options.getString("successUrl");
                String failedUrl = options.getString("failedUrl");
                // getIntValue yields 0 for an absent key, so a payJson without certificationType
                // does nothing.
                int payType = payJson.getIntValue("payType");
                int certificationType = payJson.getIntValue("certificationType");
                Log.e("ZFL","payJson:"+payJson.toString());
                if (certificationType == 1) {
                    if (payType == 7 || payType == 8) {
                        // Pay types 7 and 8 open the mini program at this path. The order number
                        // is appended as it is given, and both return URLs URL-encoded.
                        String url = "payment/apppay?orderNo=" + payJson.getString("orderSn") + "&successReturnUrl=" + URLEncoder.encode(String.valueOf(successUrl), "UTF-8") + "&failReturnUrl=" + URLEncoder.encode(String.valueOf(failedUrl), "UTF-8");
                        // The app ID and the mini program's user name and type all come from
                        // WXConstants.
                        IWXAPI wxApi = WXAPIFactory.createWXAPI(mUniSDKInstance.getContext(), WXConstants.APPID);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = WXConstants.MiniProgramUserName;
                        req.path = url;
                        req.miniprogramType = WXConstants.MiniProgramType;// 可选打开 开发版，体验版和正式版
                        wxApi.sendReq(req);
                    } else {
                        // payData is passed to PayActivity as a string; onSuccess and onError each
                        // reply once, with payResult true or false.
                        PayActivity.openPayActivity((Activity) mUniSDKInstance.getContext(), payJson.getString("payData"), new OrderResultCallBack() {
                            @Override
                            public void onSuccess(PayResultVO result) {
                                JSONObject res = new JSONObject();
                                res.put("payResult", true);
                                callback.invoke(res);
                            }

                            @Override
                            public void onError(PayResultVO result) {
                                JSONObject res = new JSONObject();
                                res.put("payResult", false);
                                callback.invoke(res);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
