/*
 * Runs the cashier screen. openPayActivity stores the result callback and starts the activity with
 * the order string; onCreate then parses it, shows merchant, amount and selectable payment
 * methods, and wires the click listeners. Those listeners share package fields with it (payItems,
 * payMethod, payEnabled, adapter), so selection, list switching and the pay button all act on one
 * state. Tapping pay calls requestPay, which posts the order to the item-generation endpoint;
 * PayPostHandler handles the reply and PayButtonHandler re-enables the button. The static
 * currentActivity and progressDialog let finishPayActivity close the screen and its spinner from
 * anywhere, even while still inside onCreate.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.item.DataBean;
import com.icbc.ndf.jft.item.DisplayBean;
import com.icbc.ndf.jft.item.MyAdapter;
import com.icbc.ndf.jft.item.PayItemBean;
import com.icbc.ndf.jft.item.SubAdapter;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解析收银台加收银台涉及到的Activity类
 */
public class PayActivity extends Activity {

	private ImageView backButton;
	private ListView payListView;
	private TextView merchantNameText;
	private TextView amountText;
	private TextView otherText;
	/**
	 * Row holding the other-methods link; ConfirmPayMethodListener hides it once the full method
	 * list is shown.
	 */
	RelativeLayout otherLayout;

	/**
	 * Spinner shown by requestPay; it is static so finishPayActivity and PayPostHandler can hide
	 * it without holding this instance.
	 */
	public static Dialog progressDialog;

	MyAdapter adapter = null;
	/**
	 * Raw order JSON from the intent; requestPay rebuilds the outgoing request body from it on
	 * every tap.
	 */
	String params;
	/**
	 * Code of the selected method. fillPayMethods sets it to the first listed item, and
	 * PayMethodItemClickListener sets it to the tapped item.
	 */
	String payMethod = "01";
	DataBean dataBean;
	Dialog subOrderDialog;
	/**
	 * PayClickListener clears this and PayButtonHandler sets it again, so taps made while a
	 * request is pending are ignored.
	 */
	boolean payEnabled = true;

	Button payButton;

	/**
	 * Last PayActivity whose initViews ran; a second open replaces it, so finishPayActivity closes
	 * only the newest one.
	 */
	private static Activity currentActivity;

	/**
	 * Methods shown in the list. It starts as the codes 01–04 filtered from allPayItems and is
	 * later replaced by allPayItems itself.
	 */
	ArrayList<PayItemBean> payItems = new ArrayList<PayItemBean>();
	/**
	 * Every method the order supports, taken unfiltered from displayData.payTypeSupport.
	 */
	ArrayList<PayItemBean> allPayItems;
	/**
	 * Created with the activity on the main thread, so the delayed re-enable messages run on the
	 * thread that owns the views.
	 */
	Handler handler = new PayButtonHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payactivity);
		// initViews must run before bindListeners and the pay-button setup, because it looks up
		// the views they attach to; it may also finish the activity when the order is refused.
		initViews();

		bindListeners();
		// Resets the application-wide payMethod to empty at each cashier start.
		PhoneApplication.getInstance().payMethod = "";
		
		payButton.setOnClickListener(new PayClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any result code other than 666 closes the cashier, and the request code is not
		// consulted.
		if(resultCode != 666){
			finish();
		}
	}

	/**
	 * 支付入口
	 * @param activity
	 * @param orderInfo 下单接口返回的字符串
	 * @param callBack 支付结果回调函数
	 */
	public static void openPayActivity(Activity activity, String orderInfo, OrderResultCallBack callBack) {

		// Stored statically before the activity starts, because parseOrder and fillPayMethods
		// report failures through it during onCreate; a new call replaces any earlier callback.
		PayUtils.callBack = callBack;
		Intent intent = new Intent(activity, PayActivity.class);
		// Without orderInfo no extra is added, and parseOrder receives null params.
		if (orderInfo != null) {
			intent.putExtra("params", orderInfo);
		}
		activity.startActivity(intent);
	}

	/**
	 * 关闭收银台
	 */
	public static void finishPayActivity() {

		// Either reference may be null, for example when no cashier or spinner has been shown yet,
		// so each is checked separately.
		if(currentActivity != null){
			currentActivity.finish();
		}

		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}

	private void initViews() {

		// Set before parseOrder so that refuseOrder's call to finishPayActivity can close this
		// very activity during onCreate.
		currentActivity = this;

		params = getIntent().getStringExtra("params");
		parseOrder(params);

		payButton = findViewById(R.id.bt_gopay);
		payListView = findViewById(R.id.lv_payList);
		backButton = findViewById(R.id.img_titleback);
		amountText = findViewById(R.id.tx_pay_fund);
		merchantNameText = findViewById(R.id.tx_merch_name);
		ImageView subImage = findViewById(R.id.ic_right);
		otherText = findViewById(R.id.tv_other);
		otherLayout = findViewById(R.id.rl_other);

		TextView promotionLogo = findViewById(R.id.tv_promotionlogo);

		// A refused or unreadable order has already reported onError and closed the cashier.
		if (isFinishing()) return;
		fillPayMethods(dataBean);

		// Only payType 02 gets a working sub-order icon; any other value, including null, hides
		// it.
		if ("02".equals(dataBean.payType)) {
			subImage.setOnClickListener(new SubOrderClickListener(this));
		} else {
			subImage.setVisibility(View.GONE);
		}

		// The promotion badge appears only when jftDiscountInfo is non-null and non-empty.
		if (dataBean.displayData.jftDiscountInfo == null || "".equals(dataBean.displayData.jftDiscountInfo)) {
			promotionLogo.setVisibility(View.GONE);
		} else {
			promotionLogo.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 填充支付列表
	 * @param dataBean
	 */
	private void fillPayMethods(DataBean dataBean) {

		try {
			String merchantName = dataBean.displayData.subMerName;
			allPayItems = dataBean.displayData.payTypeSupport;
			// Keeps only codes 01 to 04, in their original order. For example, a support list [01,
			// 06, 03] shows 01 and 03, and 06 appears only after the full list is opened.
			for (int i = 0; i < allPayItems.size(); i++) {
				if ("01".equals(allPayItems.get(i).payMethodDict)
						|| "02".equals(allPayItems.get(i).payMethodDict)
						|| "03".equals(allPayItems.get(i).payMethodDict)
						|| "04".equals(allPayItems.get(i).payMethodDict)) {
					payItems.add(allPayItems.get(i));
				}
			}

			// The first kept item starts checked and becomes payMethod; if none is kept, payMethod
			// stays at its 01 default and nothing is checked.
			if(payItems.size() > 0){
				payItems.get(0).isChecked = true;
				payMethod = payItems.get(0).payMethodDict;
			}
			String amount = dataBean.displayData.payAmount;
			merchantNameText.setText(merchantName);
			amountText.setText("￥" + amount);

			// The adapter receives payItems itself, so later changes to its items' isChecked flags
			// show after refreshPayList.
			adapter = new MyAdapter(payItems, dataBean.displayData, this);
			payListView.setAdapter(adapter);

		} catch (Exception e) {

			// Any failure here, such as missing displayData or payTypeSupport, reports
			// JFT_PAY_ERROR_07 through the callback; the exception itself is only printed.
			PayResultVO vo = new PayResultVO();
			vo.tranCode = Constants.JFT_PAY_ERROR_07;
			PayUtils.callBack.onError(vo);
			
			e.printStackTrace();
		}

	}

	/**
	 * Builds the request body from the raw order JSON and posts it. The body's payMethod comes
	 * from the field this.payMethod, while the argument only feeds the log and PayPostHandler;
	 * PayClickListener passes the field, so the two carry the same value.
	 */
	final void requestPay(final String payMethod, String params, final Activity activity) throws UnsupportedEncodingException{

		AsyncHttp asyncHttp = new AsyncHttp();
		Map<String, String> map = new HashMap<String, String>();
		String url = Constants.JFT_SERVER_URL + "/pay/genItem";
		String bizContent;

		try {
			JSONObject object = new JSONObject(params);
			object.put("payMethod", this.payMethod);
			object.put("payChannel", "01");
			// device joins the literal android with JFT_VERSION, for example android plus the
			// version text.
			object.put("device", "android" + Constants.JFT_VERSION);

			// Strips the listed display-only keys from displayData before sending. opt returns
			// null when the key is absent, and the cast expects a JSON object when it is present.
			if(object.opt("displayData") != null){
				JSONObject json = (JSONObject)object.opt("displayData");
				json.remove("couponDetail");
				json.remove("couponList");
				json.remove("subOrderDetails");
				json.remove("payTypeSupport");
				json.remove("jftGetItemUrl");
				json.remove("appBankUrl");
				json.remove("payPaltformUrl");
			}
			bizContent = object.toString();

		} catch (Exception e) {
			e.printStackTrace();
			// If params is not valid JSON, the request is still posted with an empty bizContent.
			bizContent = "";
		}
		LogUtil.d("payMethod:"+payMethod);

		// The JSON text is URL-encoded as UTF-8 before it goes into the form map.
		bizContent = URLEncoder.encode(bizContent, "UTF-8");
		map.put("bizContent", bizContent);

		// Stored in the static field so PayPostHandler can hide it when the reply arrives.
		progressDialog = DialogUtils.showProgressDialog(activity);
		// Passes the argument payMethod, which PayPostHandler uses to choose between sandbox
		// handling and gotoPay.
		asyncHttp.post(url, map, new PayPostHandler(this, payMethod, activity));

	}

	private void bindListeners() {
		otherText.setOnClickListener(new ConfirmPayMethodListener(this));
		backButton.setOnClickListener(new CancelPayListener(this));
		// The item listener indexes payItems by position, so it relies on the adapter showing
		// payItems.
		payListView.setOnItemClickListener(new PayMethodItemClickListener(this));

	}

	private void parseOrder(String params) {

		this.params = params;
		try {
			
			dataBean = JSON.parseObject(params, DataBean.class);
			// Both return_code and returnCode are read, and the order is refused unless one of
			// them equals 10100000. Any exception, including a null dataBean, lands in the catch,
			// which also refuses.
			if(!"10100000".equals(dataBean.return_code) && !"10100000".equals(dataBean.returnCode)){

				refuseOrder();
				return;
			}

			// Without a version field the order is read as flat: top-level keys are copied into a
			// new DataBean with a fresh DisplayBean, and this code does not set payType,
			// sandboxMode or jftDiscountInfo.
			if(TextUtils.isEmpty(dataBean.version)){
				/**
				 * 未带版本号时按扁平字段重新组装DataBean
				 */
				dataBean = new DataBean();
				JSONObject object = new JSONObject(params);
				String return_code = object.optString("return_code");
				// Falls back to returnCode when return_code is missing; optString yields an empty
				// string for absent keys.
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
				
				// payTypeSupport is read as position flags: characters 0–1 for bank card, 2 for
				// WeChat and 3 for Alipay. For example, "0111" adds all three. A string shorter
				// than four characters throws, and the order is refused.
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

			// The three server addresses are replaced only when all are non-empty; otherwise the
			// earlier static values, shared with PayNoActivity and the paysdk constants, stay.
			if(!TextUtils.isEmpty(appBankUrl) && !TextUtils.isEmpty(payPaltformUrl) && !TextUtils.isEmpty(jftGetItemUrl)){
				com.icbc.paysdk.constants.Constants.PAY_LIST_IP = payPaltformUrl;
				com.icbc.paysdk.constants.Constants.Start_B2C_IP = appBankUrl;
				Constants.JFT_SERVER_URL = jftGetItemUrl;
			}

			LogUtil.d("JFT_SERVER_URL:" + Constants.JFT_SERVER_URL + ";Start_B2C_IP:" + com.icbc.paysdk.constants.Constants.Start_B2C_IP + ";PAY_LIST_IP:" + com.icbc.paysdk.constants.Constants.PAY_LIST_IP);

		} catch (Exception e) {
			
			e.printStackTrace();
			// Any parse or field error sends the order to refuseOrder, just like a wrong return
			// code.
			refuseOrder();
		}

	}

	/**
	 * 订单信息有误: reports error 01 to the caller and closes the cashier
	 */
	private void refuseOrder() {

		PayResultVO vo = new PayResultVO();
		vo.tranCode = Constants.JFT_PAY_ERROR_01;
		PayUtils.callBack.onError(vo);
		finishPayActivity();
	}

	/**
	 * 创建支付实体
	 * @param code		支付方式
	 * @param text		支付显示信息
	 * @return			支付实体
	 */
	private PayItemBean createPayItem(String code,String text){
		
		PayItemBean bean = new PayItemBean();
		bean.payMethodDict = code;
		bean.payMethodText = text;
		
		return bean;
		
	}
	
	/**
	 * 刷新支付列表
	 */
	final void refreshPayList() {

		adapter.notifyDataSetChanged();
	}

	/**
	 * Unchecks every item in the current payItems; once payItems is the full list, this also
	 * covers items hidden from the first view.
	 */
	final void clearCheckedStates() {
		for (int i = 0; i < payItems.size(); i++) {

			if (payItems.get(i).isChecked) {
				payItems.get(i).isChecked = false;
			}
		}
	}

	/**
	 * 沙箱模式下展示的支付结果信息
	 * @param message 支付结果 success --支付成功 其他--支付失败
	 * @param activity activity
	 */
	public static void showResultDialog(String message, final Activity activity) {

		// Any message other than exactly success, including null, shows the failure text; the raw
		// message goes to ResultConfirmListener.
		String res = "success".equals(message)?"恭喜，支付成功了":"真遗憾，支付失败了";

		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("提示");
		dialog.setMessage(res);
		dialog.setPositiveButton("确认", new ResultConfirmListener(message));
		dialog.setNegativeButton("取消", new ResultCancelListener());
		dialog.show();
	}

	void showSubOrderDialog(Activity activity) {
		
		if(dataBean.displayData == null){
			return;
		}
		
		// Each tap builds a new dialog that replaces subOrderDialog. Because it is not cancelable,
		// the back key cannot close it; only the close icon, via DialogDismissListener, does.
		subOrderDialog = new Dialog(activity, R.style.update_dialog);
		subOrderDialog.setCancelable(false);

		RelativeLayout popView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
		ListView subOrderListView = popView.findViewById(R.id.lv);

		ImageView cancelImage = popView.findViewById(R.id.iv_close);
		cancelImage.setOnClickListener(new DialogDismissListener(this));

		// Lists displayData.subOrderDetails with a dialog-local SubAdapter that is separate from
		// the payment list's adapter field.
		SubAdapter adapter = new SubAdapter(dataBean.displayData.subOrderDetails, activity);
		subOrderListView.setAdapter(adapter);

		subOrderDialog.setContentView(popView);

		subOrderDialog.show();

	}
}
