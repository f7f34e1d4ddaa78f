/*
 * Gives pages two location-permission calls that delegate to CommonPermissionUtils. One tells it
 * that location was requested; the other replies with an integer code under authInfoCode. Both act
 * only when the context is an Activity; otherwise nothing happens and no reply is sent.
 */
package com.evnonor.gartedor.unipluginmodule;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.evnonor.gartedor.unipluginmodule.utils.CommonPermissionUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class PermissionModule extends UniModule {

    @UniJSMethod(uiThread = true)
    public void notifyLocationRequested() {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            CommonPermissionUtils.notifyLocationRequested(mUniSDKInstance.getContext());
        }
    }

    @UniJSMethod(uiThread = true)
    public void getLocationAuthInfo(final UniJSCallback callback) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            int authInfoCode = CommonPermissionUtils.getLocationAuthInfo((Activity) mUniSDKInstance.getContext());
            JSONObject res = new JSONObject();
            res.put("authInfoCode", authInfoCode);
            callback.invoke(res);
        }
    }
}
