/*
 * Drives the cashier end to end under Robolectric. open calls the page module's icbcPayMethod with
 * payType 1 and builds the PayActivity that it asked to start, and pay taps a method row and then
 * the pay button. A local HTTP gateway from PayGateway starts once for the class, and its address
 * is spliced into each order's URLs so the cashier's requests reach it. The tests watch SDK calls
 * through lines logged under the paysdk tag, mini-program requests through RecordingWXAPIFactory,
 * and answers to the page through results.
 */
package com.icbc.ndf.jft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnonor.gartedor.unipluginmodule.ICBCModule;
import com.evnonor.gartedor.unipluginmodule.PageTest;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gateway.PayGateway;
import io.dcloud.PandoraEntry;
import ph.com.ph.wxapi.WXEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class CashierTest extends PageTest {

    static HttpServer gateway;
    static String gatewayUrl;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Port 0 lets the system choose a free port. gatewayUrl is built from the port actually
        // bound, so it can only be read after start.
        gateway = PayGateway.start(0);
        gatewayUrl = "http://127.0.0.1:" + gateway.getAddress().getPort();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop(0);
    }

    /** A versioned order whose URLs point at the gateway stand-in. */
    static JSONObject order() {
        // Five methods, payMethodDict 01 to 05. Only 04 carries its own requestUrl, which the
        // wallet route later hands over as payUrl.
        String methods = "[{'payMethodDict':'01','payMethodText':'银行卡支付'},{'payMethodDict':'02','payMethodText':'微信支付'},"
                + "{'payMethodDict':'03','payMethodText':'支付宝支付'},{'payMethodDict':'04','payMethodText':'钱包支付','requestUrl':'URL/wallet'},"
                + "{'payMethodDict':'05','payMethodText':'数字人民币'}]";
        // fastjson accepts the single quotes. replace is case-sensitive, so every literal URL
        // becomes gatewayUrl while key names ending in Url stay intact: jftGetItemUrl gets the
        // gateway root, and appBankUrl, payPaltformUrl and the wallet requestUrl get /bank, /list
        // and /wallet. The sub-order amounts 5.00 and 7.50 add up to 12.50.
        return JSON.parseObject(("{'return_code':'10100000','version':'1.0','payType':'02','displayData':{'subMerName':'示例门店',"
                + "'payAmount':'12.50','outOrderId':'SN001','jftGetItemUrl':'URL','appBankUrl':'URL/bank','payPaltformUrl':'URL/list',"
                + "'subOrderDetails':[{'subMerName':'甲店','payAmount':'5.00'},{'subMerName':'乙店','payAmount':'7.50'}],"
                + "'payTypeSupport':" + methods + "}}").replace("URL", gatewayUrl));
    }

    /** The page's icbcPayMethod with payType 1, and the cashier that it starts. */
    PayActivity open(Object payData) {
        JSONObject payJson = new JSONObject();
        payJson.put("payType", 1);
        payJson.put("certificationType", 1);
        // payData is passed as text. A JSONObject goes through toString, and a raw string, even
        // one that is not JSON, goes through unchanged.
        payJson.put("payData", payData.toString());
        JSONObject options = new JSONObject();
        options.put("payJson", payJson);
        onPage(new ICBCModule()).icbcPayMethod(options, callback);
        // Robolectric only records start requests, so the intent is taken off the page's queue and
        // replayed on a real PayActivity.
        Intent started = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, started).setup().get();
    }

    static ListView payList(PayActivity cashier) {
        return cashier.findViewById(R.id.lv_payList);
    }

    static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_pay_method)).getText().toString();
    }

    void pay(PayActivity cashier, int position) {
        ListView list = payList(cashier);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        cashier.findViewById(R.id.bt_gopay).performClick();
    }

    static String paysdkLog() {
        StringBuilder lines = new StringBuilder();
        // Collects every message under the tag that the SDK stubs log with, one per line,
        // including lines from earlier cashiers in the same test.
        ShadowLog.getLogsForTag("paysdk").forEach(l -> lines.append(l.msg).append('\n'));
        return lines.toString();
    }

    @Test
    public void cashierShowsTheOrderItsMethodsAndSubOrders() {
        PayActivity cashier = open(order());
        assertEquals("示例门店", ((TextView) cashier.findViewById(R.id.tx_merch_name)).getText().toString());
        assertEquals("￥12.50", ((TextView) cashier.findViewById(R.id.tx_pay_fund)).getText().toString());
        ListView list = payList(cashier);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("钱包支付", rowText(list, 3));

        cashier.findViewById(R.id.tv_other).performClick();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.GONE, cashier.findViewById(R.id.rl_other).getVisibility());

        cashier.findViewById(R.id.ic_right).performClick();
        // The sub-order dialog is a plain Dialog, found through ShadowDialog; its list has one row
        // per entry of subOrderDetails.
        Dialog subOrders = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ListView) subOrders.findViewById(R.id.lv)).getAdapter().getCount());
        subOrders.findViewById(R.id.iv_close).performClick();
        assertFalse(subOrders.isShowing());

        cashier.findViewById(R.id.img_titleback).performClick();
        // json serialises the whole results list, so this also proves that exactly one answer was
        // sent.
        assertEquals("[{\"payResult\":false}]", json(results));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void flatOrderListsTheMethodsOfItsPayTypeSupport() {
        // A flat order uses returnCode instead of return_code and gives payTypeSupport as a string
        // rather than an array. With no subOrderDetails, ic_right stays hidden.
        PayActivity cashier = open("{\"returnCode\":\"10100000\",\"subMerName\":\"平铺门店\",\"payAmount\":\"8.00\",\"payTypeSupport\":\"1110\"}");
        ListView list = payList(cashier);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("微信支付", rowText(list, 1));
        assertEquals("平铺门店", ((TextView) cashier.findViewById(R.id.tx_merch_name)).getText().toString());
        assertEquals(View.GONE, cashier.findViewById(R.id.ic_right).getVisibility());
    }

    @Test
    public void refusedOrUnreadableOrderReportsOnceAndCloses() {
        PayActivity cashier = open("{\"return_code\":\"10100001\",\"return_msg\":\"订单已失效\"}");
        assertEquals("[{\"payResult\":false}]", json(results));
        assertTrue(cashier.isFinishing());

        // Text that is not JSON ends the same way as a refused code. results is shared across both
        // opens, so the second false is appended after the first.
        cashier = open("{订单");
        assertEquals("[{\"payResult\":false},{\"payResult\":false}]", json(results));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void otherMethodsKeepOnlyTheChosenMethodChecked() {
        JSONObject order = order();
        // Moves 05 from last place to second, so the order's list reads 01, 05, 02, 03, 04.
        order.getJSONObject("displayData").getJSONArray("payTypeSupport").remove(4);
        order.getJSONObject("displayData").getJSONArray("payTypeSupport").add(1, JSON.parseObject("{'payMethodDict':'05','payMethodText':'数字人民币'}"));
        PayActivity cashier = open(order);
        ListView list = payList(cashier);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        cashier.findViewById(R.id.tv_other).performClick();
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            checked.add(((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.cb_pay_method)).isChecked());
        }
        // The row chosen at position 1 of the collapsed list is checked at index 2 once the list
        // expands, and every other row is unchecked. This shows the mark follows the method, not
        // the position.
        assertEquals(List.of(false, false, true, false, false), checked);
    }

    @Test
    public void payGoesThroughTheGatewayToEachRoute() throws Exception {
        // Row 0 is the bank route and ends in ICBCAPI.sendReq. tranData is cut from the logged
        // PayReq between 'tranData=' (9 characters, hence + 9) and ', merSignMsg', then
        // Base64-decoded to JSON.
        pay(open(order()), 0);
        waitFor(() -> paysdkLog().contains("ICBCAPI.sendReq"));
        String bank = paysdkLog();
        String tranData = bank.substring(bank.indexOf("tranData=") + 9, bank.indexOf(", merSignMsg"));
        JSONObject tran = JSON.parseObject(new String(Base64.getDecoder().decode(tranData), StandardCharsets.UTF_8));
        assertEquals("SN001", tran.getString("orderId"));
        assertEquals("01", tran.getString("payMethod"));
        assertTrue(bank.contains("interfaceName=ICBC_WAPB_THIRD"));

        // The log keeps the lines of earlier routes, so each wait looks for its own route's marker
        // rather than for any new line.
        pay(open(order()), 1);
        waitFor(() -> paysdkLog().contains("WXPayAPI.doWXPay"));
        assertTrue(paysdkLog().contains("interfaceName=GEN_ITEM_02"));

        pay(open(order()), 2);
        waitFor(() -> paysdkLog().contains("AliPayAPI.doAliPay"));
        assertTrue(paysdkLog().contains("clientType=24"));

        // The wallet row opens QianBaoActivity with its requestUrl as payUrl and the whole order
        // as payJson, with no SDK call.
        PayActivity cashier = open(order());
        pay(cashier, 3);
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent wallet = shadowOf(cashier).getNextStartedActivity();
        assertEquals(QianBaoActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(gatewayUrl + "/wallet", wallet.getStringExtra("payUrl"));
        assertEquals("10100000", JSON.parseObject(wallet.getStringExtra("payJson")).getString("return_code"));
        // No route answered the page: the SDK stubs report nothing paid, and the wallet is still
        // open.
        assertTrue(results.isEmpty());
    }

    @Test
    public void sandboxResultDialogConfirmsThePayment() throws Exception {
        JSONObject order = order();
        // With sandboxMode 1 and sandboxResult success, the WeChat row shows a result dialog
        // instead of calling WXPayAPI. Only confirming that dialog answers true and finishes the
        // cashier.
        order.getJSONObject("displayData").put("sandboxMode", "1");
        order.getJSONObject("displayData").put("sandboxResult", "success");
        PayActivity cashier = open(order);
        pay(cashier, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜，支付成功了", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{\"payResult\":true}]", json(results));
        assertTrue(cashier.isFinishing());
        assertFalse(paysdkLog().contains("WXPayAPI"));
    }

    @Test
    public void gatewayErrorCodeShowsItsToast() throws Exception {
        PayActivity cashier = open(order());
        cashier.findViewById(R.id.tv_other).performClick();
        // Row 4 exists only after expanding. The gateway's answer for this method carries
        // 10100001, which the toast shows in brackets, and the cashier stays open.
        pay(cashier, 4);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("网络不给力，请稍候重试:[10100001]", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void initUrlSetsTheServerUrlsAndRefusesABadOrUnreadableOrder() {
        List<String> errors = new ArrayList<>();
        PayUtils.callBack = new OrderResultCallBack() {
            @Override
            public void onSuccess(PayResultVO result) {
            }

            @Override
            public void onError(PayResultVO result) {
                errors.add(result.tranCode);
            }
        };
        // Port 1 replaces the gateway address, so matching values prove that this call set the
        // static constants, not an earlier test.
        PayNoActivity.initUrl(order().toJSONString().replace(gatewayUrl, "http://127.0.0.1:1"));
        assertEquals("http://127.0.0.1:1", Constants.JFT_SERVER_URL);
        assertEquals("http://127.0.0.1:1/bank", com.icbc.paysdk.constants.Constants.Start_B2C_IP);
        assertEquals("http://127.0.0.1:1/list", com.icbc.paysdk.constants.Constants.PAY_LIST_IP);
        assertTrue(errors.isEmpty());

        // A refused code and text that is not JSON each call onError once with JFT_PAY_ERROR_01 as
        // tranCode. The good order above reported no error.
        PayNoActivity.initUrl("{\"return_code\":\"10100001\",\"return_msg\":\"订单已失效\"}");
        PayNoActivity.initUrl("{订单");
        assertEquals(List.of(Constants.JFT_PAY_ERROR_01, Constants.JFT_PAY_ERROR_01), errors);
    }

    /** WeChat is absent here: the requests that ICBCModule sends are kept instead. */
    @Implements(WXAPIFactory.class)
    public static class RecordingWXAPIFactory {
        /**
         * Static and shared by every test that installs this shadow, so the test clears it before
         * use.
         */
        static final List<BaseReq> sent = new ArrayList<>();

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // Because of &&, only sendReq records its request and returns true; every other IWXAPI
            // call does nothing and yields false.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0]));
        }
    }

    @Test
    @Config(shadows = RecordingWXAPIFactory.class)
    public void miniProgramPayAnswersThroughWXEntryActivity() {
        RecordingWXAPIFactory.sent.clear();
        // payType 7 with orderSn makes icbcPayMethod send a mini-program launch request instead of
        // starting the cashier.
        JSONObject options = JSON.parseObject("{'payJson':{'payType':7,'certificationType':1,'orderSn':'SN007'},"
                + "'successUrl':'/pages/pay/ok?from=pay&id=1','failedUrl':'/pages/pay/fail'}");
        onPage(new ICBCModule()).icbcPayMethod(options, callback);
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) RecordingWXAPIFactory.sent.get(0);
        // Each return URL is percent-encoded as one query value. The '/', '?', '=' and '&' in
        // /pages/pay/ok?from=pay&id=1 become %2F, %3F, %3D and %26, so its own query cannot split
        // the outer one.
        assertEquals("payment/apppay?orderNo=SN007&successReturnUrl=%2Fpages%2Fpay%2Fok%3Ffrom%3Dpay%26id%3D1"
                + "&failReturnUrl=%2Fpages%2Fpay%2Ffail", req.path);

        // WXEntryActivity is built on its own, as WeChat would start it. An extMsg whose success
        // is true answers the page true, and the entry then starts PandoraEntry.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"success\":true,\"orderNo\":\"SN007\"}";
        entry.onResp(resp);
        assertEquals("[{\"payResult\":true}]", json(results));
        assertEquals(PandoraEntry.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // An answer with no readable extra data is no payment.
        onPage(new ICBCModule()).icbcPayMethod(options, callback);
        // The same entry answers the second call, and results keeps the earlier true ahead of the
        // new false.
        entry.onResp(new WXLaunchMiniProgram.Resp());
        assertEquals("[{\"payResult\":true},{\"payResult\":false}]", json(results));
    }
}
