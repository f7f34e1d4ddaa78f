/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass each delivering intent to the
 * IWXAPI handleIntent, which calls back onResp. For a mini-program launch, the extMsg JSON's
 * success flag goes to the static ICBCModule.icbcPayCallBack, and then PandoraEntry is started. A
 * send-message result only starts PandoraEntry. The callback is shared static state, cleared after
 * one use so that later results skip it.
 */
package ph.com.ph.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evnonor.gartedor.unipluginmodule.ICBCModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.PandoraEntry;

import org.json.JSONObject;

import ph.com.ph.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        this.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent matching the latest delivery when this
        // activity is reused rather than recreated.
        setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String extraData = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            Log.e("ZFL", "miniPay!msg:" + extraData);
            try {
                JSONObject data = new JSONObject(extraData);
                // getBoolean throws if "success" is missing or not a boolean, and so does a null
                // or non-JSON extMsg; the catch then reports false and does not start
                // PandoraEntry.
                boolean payResult = data.getBoolean("success");
                answerPage(payResult);
                Intent intent = new Intent(this, PandoraEntry.class);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                // An answer that cannot be read is reported as not paid.
                answerPage(false);
            }

        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Intent intent = new Intent(this, PandoraEntry.class);
            startActivity(intent);
        }

    }

    /** Hands the waiting page its payResult, once. */
    private void answerPage(boolean payResult) {
        // With no stored callback the result is dropped, so a repeated result after the first is a
        // no-op.
        if (ICBCModule.icbcPayCallBack != null){
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("payResult",payResult);
            ICBCModule.icbcPayCallBack.invoke(result);
            ICBCModule.icbcPayCallBack = null;
        }
    }
}
