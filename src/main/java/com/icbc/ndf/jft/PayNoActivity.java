/*
 * Provides a static, screen-less variant of the cashier flow. initUrl validates an order string
 * and points the shared server addresses at the ones it carries, reporting error 01 through
 * PayUtils.callBack when the order is refused or unreadable. getPayItems builds the same
 * item-generation request as PayActivity.requestPay for a given method, shows a progress dialog
 * and hands the reply to PayNoPostHandler. All state lives in static fields (orderObject here and
 * the Constants addresses), so calls for different orders overwrite each other.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.item.DataBean;
import com.icbc.ndf.jft.item.DisplayBean;
import com.icbc.ndf.jft.item.PayItemBean;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.PayUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayNoActivity {

	/**
	 * Last request body built by getPayItems, kept after the call; a failure before it is rebuilt
	 * leaves the previous order's object in place.
	 */
	static JSONObject orderObject = null;

	/**
	 * @param payMethod 支付方式
	 * @param orderInfo 下单接口返回的字符串
	 * @param activity 发起支付的activity
	 */
	private static void getPayItems(String payMethod, String orderInfo,final  Activity activity){

		AsyncHttp asyncHttp = new AsyncHttp();
		Map<String, String> map = new HashMap<String, String>();
		// The URL is read at call time, so it uses whatever initUrl or PayActivity last stored in
		// JFT_SERVER_URL.
		String url = Constants.JFT_SERVER_URL + "/pay/genItem";
		
		String bizContent = "";
		try {
			DataBean entity = JSON.parseObject(orderInfo, DataBean.class);
			
			ArrayList<PayItemBean> payItems = entity.displayData.payTypeSupport;
			// If several items carry code 04, the last one's requestUrl wins; if none does, the
			// static value is left unchanged.
			for(int i = 0;i < payItems.size(); i++){
				
				if("04".equals(payItems.get(i).payMethodDict)){
					
					Constants.JFT_SERVER_WALLETRURL = payItems.get(i).requestUrl;
				}
			}
			
			orderObject = new JSONObject(orderInfo);
			orderObject.put("payMethod", payMethod);
			orderObject.put("payChannel", "01");
			orderObject.put("device", "android" + Constants.JFT_VERSION);
			
			// Unlike requestPay, this keeps subOrderDetails inside displayData.
			if(orderObject.opt("displayData") != null){
				JSONObject json = (JSONObject)orderObject.opt("displayData");
				json.remove("couponDetail");
				json.remove("couponList");
				json.remove("payTypeSupport");
				json.remove("jftGetItemUrl");
				json.remove("appBankUrl");
				json.remove("payPaltformUrl");
			}
			bizContent = orderObject.toString();
			bizContent = URLEncoder.encode(bizContent, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure before the body is built leaves bizContent empty, and the request is still
		// posted.
		map.put("bizContent", bizContent);

		Dialog dialog = DialogUtils.showProgressDialog(activity);
		// The dialog goes to the handler directly instead of into a static field, as PayActivity
		// does.
		asyncHttp.post(url, map, new PayNoPostHandler(dialog, payMethod, activity));

	}
	
	/**
	 * 解析平台提交过来的下单返回字符串
	 * @param json
	 */
	public static void initUrl(String json){
		
		try {
			
			DataBean dataBean = JSON.parseObject(json, DataBean.class);
			// Refused unless return_code or returnCode equals 10100000. This refuseOrder only
			// reports the error and calls no finish.
			if(!"10100000".equals(dataBean.return_code) && !"10100000".equals(dataBean.returnCode)){
				
				refuseOrder();
				return;
			}
			
			// The flat format is detected by a missing version: top-level keys are copied into a
			// new DataBean, and payType, sandboxMode and discount info are left unset here.
			if(TextUtils.isEmpty(dataBean.version)){
				/**
				 * 未带版本号时按扁平字段重新组装DataBean
				 */
				dataBean = new DataBean();
				JSONObject object = new JSONObject(json);
				String return_code = object.optString("return_code");
				if(TextUtils.isEmpty(return_code)){
					return_code = object.optString("returnCode");
				}
				String appBankUrl = object.optString("appBankUrl");
				String jftGetItemUrl = object.optString("jftGetItemUrl");
				String outOrderId = object.optString("outOrderId");
				String payAmount = object.optString("payAmount");
				String payPaltformUrl = object.optString("payPaltformUrl");
				String payTypeSupport = object.optString("payTypeSupport");
				String return_msg = object.optString("return_msg");
				String signData = object.optString("signData");
				String subMerName = object.optString("subMerName");
				String tranData = object.optString("tranData");
				
				dataBean.return_code = return_code;
				dataBean.return_msg = return_msg;
				dataBean.signData = signData;
				dataBean.tranData = tranData;
				dataBean.displayData = new DisplayBean();
				dataBean.displayData.subMerName = subMerName;
				dataBean.displayData.appBankUrl = appBankUrl;
				dataBean.displayData.jftGetItemUrl = jftGetItemUrl;
				dataBean.displayData.outOrderId = outOrderId;
				dataBean.displayData.payAmount = payAmount;
				dataBean.displayData.payPaltformUrl = payPaltformUrl;
				dataBean.displayData.payTypeSupport = new ArrayList<PayItemBean> ();
				
				// The first two characters flag bank card, the third WeChat and the fourth Alipay.
				// For example, "1001" adds bank card and Alipay. Fewer than four characters throw,
				// and the catch refuses the order.
				String yhk = payTypeSupport.substring(0, 2);
				String wx = payTypeSupport.substring(2, 3);
				String ali = payTypeSupport.substring(3, 4);
				if(yhk.contains("1")){
					dataBean.displayData.payTypeSupport.add(createPayItem("01","银行卡支付"));
				}
				if(wx.equals("1")){
					dataBean.displayData.payTypeSupport.add(createPayItem("02","微信支付"));
				}
				if(ali.equals("1")){
					dataBean.displayData.payTypeSupport.add(createPayItem("03","支付宝支付"));
				}
			}

			String appBankUrl = dataBean.displayData.appBankUrl;
			String payPaltformUrl = dataBean.displayData.payPaltformUrl;
			String jftGetItemUrl = dataBean.displayData.jftGetItemUrl;

			// All three addresses must be non-empty before any is replaced, so a partial set
			// changes nothing.
			if(!TextUtils.isEmpty(appBankUrl) && !TextUtils.isEmpty(payPaltformUrl) && !TextUtils.isEmpty(jftGetItemUrl)){
				com.icbc.paysdk.constants.Constants.PAY_LIST_IP = payPaltformUrl;
				com.icbc.paysdk.constants.Constants.Start_B2C_IP = appBankUrl;
				Constants.JFT_SERVER_URL = jftGetItemUrl;
			}
			
			LogUtil.d("JFT_SERVER_URL:" + Constants.JFT_SERVER_URL + ";Start_B2C_IP:" + com.icbc.paysdk.constants.Constants.Start_B2C_IP + ";PAY_LIST_IP:" + com.icbc.paysdk.constants.Constants.PAY_LIST_IP);
			
		} catch (Exception e) {
			e.printStackTrace();
			refuseOrder();
		}
	}

	/**
	 * 订单信息有误: reports error 01 to the caller
	 */
	private static void refuseOrder() {

		PayResultVO vo = new PayResultVO();
		vo.tranCode = Constants.JFT_PAY_ERROR_01;
		// This version also fills tranMsg alongside the error code.
		vo.tranMsg = "订单信息有误，请重新下单";
		PayUtils.callBack.onError(vo);
	}
	
	/**
	 * 创建支付实体
	 * @param code		支付方式
	 * @param text		支付显示信息
	 * @return			支付实体
	 */
	private static PayItemBean createPayItem(String code,String text){
		
		PayItemBean bean = new PayItemBean();
		bean.payMethodDict = code;
		bean.payMethodText = text;
		
		return bean;
		
	}
}
