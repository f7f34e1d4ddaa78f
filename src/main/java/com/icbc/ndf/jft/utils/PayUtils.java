/*
 * Sends a payment, described by a JSON string, to one of four channels chosen by the payMethod
 * code. These are a PayReq through ICBCAPI, ThirdPayReq requests through WXPayAPI or AliPayAPI,
 * and a QianBaoActivity started for a result. The signing fields are read with optString, so an
 * absent key gives an empty string rather than an error.
 */
package com.icbc.ndf.jft.utils;

import android.app.Activity;
import android.content.Intent;

import com.icbc.ndf.jft.QianBaoActivity;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.WXPayAPI;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.ThirdPayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

    public static OrderResultCallBack callBack;

    public static void gotoPay(String payJson, String payMethod, Activity activity) {
        try {
            // Stored before parsing, so it is set even when the JSON is malformed and nothing is
            // sent.
            PhoneApplication.getInstance().payMethod = payMethod;
            JSONObject jsonObject = new JSONObject(payJson);
            String appId = jsonObject.optString("appid");
            String tranData = jsonObject.optString("tranData");
            String merSignMsg = jsonObject.optString("merSignMsg");
            String merCert = jsonObject.optString("merCert");
            String interfaceName = jsonObject.optString("interfaceName");
            String interfaceVersion = jsonObject.optString("interfaceVersion");
            // A code matching none of the cases does nothing, since there is no default branch. A
            // null payMethod makes the switch throw NullPointerException, which the JSONException
            // catch does not handle.
            switch (payMethod) {
                case "01"://网银支付
                    // Only tranData, merSignMsg and merCert come from the JSON here; interface
                    // name and version are fixed, so the JSON's interfaceName and interfaceVersion
                    // are ignored.
                    PayReq bankPayReq = new PayReq();
                    bankPayReq.setInterfaceName("ICBC_WAPB_THIRD");//网银支付填写固定值
                    bankPayReq.setInterfaceVersion("1.0.0.0");//网银支付填写固定值
                    bankPayReq.setTranData(tranData);
                    bankPayReq.setMerSignMsg(merSignMsg);
                    bankPayReq.setMerCert(merCert);
                    ICBCAPI.getInstance().sendReq(activity, bankPayReq);
                    break;
                case "02"://微信支付
                    // init runs with the JSON's appid before getInstance() is used.
                    WXPayAPI.init(activity.getApplicationContext(), appId);
                    ThirdPayReq bankWXPayReq = new ThirdPayReq();
                    bankWXPayReq.setInterfaceName(interfaceName);
                    bankWXPayReq.setInterfaceVersion(interfaceVersion);
                    bankWXPayReq.setTranData(tranData);
                    bankWXPayReq.setMerSignMsg(merSignMsg);
                    bankWXPayReq.setMerCert(merCert);
                    bankWXPayReq.setClientType("23");
                    WXPayAPI.getInstance().doWXPay(activity, bankWXPayReq);
                    break;
                case "03":
                    // Built like the WXPayAPI request, but with client type "24" and no init call.
                    ThirdPayReq bankAliPayReq = new ThirdPayReq();
                    bankAliPayReq.setInterfaceName(interfaceName);
                    bankAliPayReq.setInterfaceVersion(interfaceVersion);
                    bankAliPayReq.setTranData(tranData);
                    bankAliPayReq.setMerSignMsg(merSignMsg);
                    bankAliPayReq.setMerCert(merCert);
                    bankAliPayReq.setClientType("24");
                    AliPayAPI.getInstance().doAliPay(activity, bankAliPayReq);
                    break;
                case "04"://钱包支付
                    Intent intent = new Intent(activity, QianBaoActivity.class);
                    intent.putExtra("payJson", payJson);
                    intent.putExtra("payUrl", Constants.JFT_SERVER_WALLETRURL);
                    // The result returns to the activity's onActivityResult with request code
                    // 1234; the wallet URL is a constant, not taken from the JSON.
                    activity.startActivityForResult(intent, 1234);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
