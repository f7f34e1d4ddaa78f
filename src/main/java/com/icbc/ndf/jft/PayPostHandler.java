/*
 * Handles the reply to PayActivity's item-generation request. It hides the shared spinner,
 * schedules the pay button to be re-enabled, and branches on return_code to show the sandbox
 * dialog, hand off to PayUtils.gotoPay, or show a toast.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.os.Message;

import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.PayUtils;
import com.icbc.ndf.jft.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PayPostHandler implements AsyncHttp.HttpHandler{

	final PayActivity payActivity;
	/**
	 * Method captured when pay was tapped; selections made afterwards do not change it for this
	 * reply.
	 */
	final String payMethod;
	final Activity activity;

	PayPostHandler(PayActivity payActivity, String payMethod, Activity activity){
		this.payActivity = payActivity;
		this.payMethod = payMethod;
		this.activity = activity;
	}

	@Override
	public void success(String response) {

		DialogUtils.hideProgressDialog(PayActivity.progressDialog);
		// After any reply, whatever its outcome, the button comes back 2100 ms later.
		payActivity.handler.sendMessageDelayed(Message.obtain(), 2100);

		JSONObject object;
		try {
			object = new JSONObject(response);
			String return_code = object.optString("return_code");
			String return_msg = object.optString("return_msg");

			if ("10100000".equals(return_code)) {

				// Sandbox mode 1 shows the simulated result for every method except 04, which
				// still goes to gotoPay with the raw response.
				if("1".equals(payActivity.dataBean.displayData.sandboxMode) && !"04".equals(payMethod)){
					PayActivity.showResultDialog(payActivity.dataBean.displayData.sandboxResult, payActivity);
				}else{
					PayUtils.gotoPay(response, payMethod, activity);
				}
			} else if ("10100369".equals(return_code) || "10100370".equals(return_code) || "10100391".equals(return_code)) {
				ToastUtils.showToast(payActivity, ""+return_msg);
			} else {
				ToastUtils.showToast(payActivity, "网络不给力，请稍候重试:["+return_code+"]");
			}

		} catch (JSONException e) {

			ToastUtils.showToast(payActivity, "流水信息解析异常");
			e.printStackTrace();
		}

	}

	@Override
	public void fail(String response) {

		// A transport failure re-enables the button sooner, after 1000 ms.
		payActivity.handler.sendMessageDelayed(Message.obtain(), 1000);

		DialogUtils.hideProgressDialog(PayActivity.progressDialog);
		ToastUtils.showToast(payActivity, "支付流水请求失败，请重新下订单");
	}

}
