/*
 * Reports device identifiers to uni-app pages, each through its own method and callback key. They
 * are the wlan0 MAC address from the network interfaces, the ANDROID_ID secure setting, and the
 * ro.serialno system property. Each method replies with a single-key JSON object. Only
 * getMacAddress still replies after an exception.
 */
package com.evnonor.gartedor.unipluginmodule;

import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceInfoModule extends UniModule {

    //获取手机WLAN Mac地址
    @UniJSMethod(uiThread = true)
    public void getMacAddress(final UniJSCallback callback) {
        try {
            // Only the interface named wlan0, compared case-insensitively, is used. An interface
            // with no hardware address is skipped. Its MAC is the only answer; without one the
            // answer is "null".
            List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator<NetworkInterface> iterator = interfaceList.iterator();

            while(iterator.hasNext()) {
                NetworkInterface ni = iterator.next();
                if ("wlan0".equalsIgnoreCase(ni.getName())) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        continue;
                    }

                    StringBuilder mac = new StringBuilder();

                    for (byte b : macBytes) {
                        // %02X formats a Byte as two uppercase hex digits without sign extension,
                        // so -1 prints as FF; a colon follows each byte.
                        mac.append(String.format("%02X:", b));
                    }

                    // Drops the trailing colon, so six bytes give 17 characters such as
                    // 0A:1B:2C:3D:4E:5F.
                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }

                    JSONObject res = new JSONObject();
                    res.put("mac", mac.toString());
                    callback.invoke(res);
                    // Returning here keeps the fallback reply below from being sent as well.
                    return;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 interface has an address or when enumeration throws; the value is
        // then the string "null", not a JSON null.
        JSONObject res = new JSONObject();
        res.put("mac", "null");
        callback.invoke(res);
    }
    //获取手机ANDROIDID
    @UniJSMethod(uiThread = true)
    public void getAndroidId(final UniJSCallback callback) {
        try {
            String androidId = Settings.Secure.getString(mUniSDKInstance.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            JSONObject res = new JSONObject();
            res.put("android_id", androidId);
            callback.invoke(res);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 获取硬件SN号
    @UniJSMethod(uiThread = true)
    public void getSn(final UniJSCallback callback) {
        try {
            // SystemProperties is a hidden class, so its static get(String) is reached by
            // reflection; for a static method, invoke ignores its first argument.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String sn = (String) get.invoke(c, "ro.serialno");
            JSONObject res = new JSONObject();
            res.put("sn", sn);
            callback.invoke(res);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
