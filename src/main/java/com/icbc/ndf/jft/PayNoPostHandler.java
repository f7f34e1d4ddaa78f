/*
 * Receives the answer to a pay-order request made with AsyncHttp, and hides its progress dialog
 * first on both outcomes. A reply whose return_code is "10100000" is passed whole, with the pay
 * method and activity, to PayUtils.gotoPay; any other code shows return_msg as a toast, and a
 * reply that isn't a JSON object, or a failed request, shows a fixed toast.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.Dialog;

import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.PayUtils;
import com.icbc.ndf.jft.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PayNoPostHandler implements AsyncHttp.HttpHandler {

	final Dialog dialog;
	final String payMethod;
	final Activity activity;

	PayNoPostHandler(Dialog dialog, String payMethod, Activity activity) {
		this.dialog = dialog;
		this.payMethod = payMethod;
		this.activity = activity;
	}

	@Override
	public void success(String response) {

		DialogUtils.hideProgressDialog(dialog);
		try {
			JSONObject object = new JSONObject(response);
			String return_code = object.optString("return_code");
			String return_msg = object.optString("return_msg");

			if ("10100000".equals(return_code)) {
				PayUtils.gotoPay(response, payMethod, activity);
			} else {
				// optString gives "" for a missing field, so a reply without return_msg shows an
				// empty toast.
				ToastUtils.showToast(activity, "" + return_msg);
			}
		} catch (JSONException e) {
			ToastUtils.showToast(activity, "流水信息解析异常");
			e.printStackTrace();
		}
	}

	@Override
	public void fail(String response) {

		DialogUtils.hideProgressDialog(dialog);
		ToastUtils.showToast(activity, "支付流水请求失败，请重新下订单");
	}

}
