/*
 * Connects uni-app pages to a cash register's hardware: device-service binding, a secondary
 * customer display, printing, voice output and a QR scanner. Each feature is reached through
 * getInstance() of a helper class from cashregisterlibrary. Most methods act only when the
 * module's context is an Activity, and they turn the hardware callback's integer or text into a
 * one-key JSON object for the page callback. The secondary display reports init, show and close
 * events through one callback interface, and each display method forwards only the event that
 * matches its own action. Where a try block wraps the call, an exception is printed and swallowed,
 * and the page gets no reply.
 */
package com.evnonor.gartedor.unipluginmodule;

import android.app.Activity;
import android.os.RemoteException;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gartedor.cashregisterlibrary.ConnCallback;
import com.gartedor.cashregisterlibrary.DeviceServiceUtils;
import com.gartedor.cashregisterlibrary.PrintCallback;
import com.gartedor.cashregisterlibrary.PrintServiceUtils;
import com.gartedor.cashregisterlibrary.QrCodeReaderUtils;
import com.gartedor.cashregisterlibrary.SoundServiceUtils;
import com.gartedor.cashregisterlibrary.SubScreenCallback;
import com.gartedor.cashregisterlibrary.SubScreenUtils;
import com.sz1card1.qd11sdk.ScannerCallbackImp;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class CashRegisterModule extends UniModule {

    //是否为收银机环境
    public static final boolean sCashEnvironment = false;

    /**
     * @param callback
     * 是否支持收银机相关功能
     */
    @UniJSMethod(uiThread = true)
    public void isCashEnvironment(final UniJSCallback callback) {
        // The reply is always {"env": false}, because sCashEnvironment is a final constant set to
        // false.
        JSONObject res = new JSONObject();
        res.put("env",sCashEnvironment);
        callback.invoke(res);
    }

    /**
     * @param callback
     * 绑定收银机主板与手机服务
     */
    @UniJSMethod(uiThread = true)
    public void bindDeviceService(final UniJSCallback callback) {
        try {
            // DeviceServiceUtils.bindDeviceService takes an Activity; with any other context
            // nothing happens and the callback is never called.
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                Activity activity = (Activity) mUniSDKInstance.getContext();
                // This override reports only a successful connection: it shows a short toast, then
                // replies with connect true.
                DeviceServiceUtils.getInstance().bindDeviceService(activity, new ConnCallback() {
                    @Override
                    public void onServiceConnected() {
                        Toast.makeText(mUniSDKInstance.getContext(),"设备进程连接成功",Toast.LENGTH_SHORT).show();
                        JSONObject res = new JSONObject();
                        res.put("connect",true);
                        callback.invoke(res);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解绑
     */
    @UniJSMethod(uiThread = true)
    public void unbindDeviceService() {
        try {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                Activity activity = (Activity) mUniSDKInstance.getContext();
                // Passes the module's Activity, as bindDeviceService does. No callback is given,
                // so the page is not told when unbinding finishes.
                DeviceServiceUtils.getInstance().unbindDeviceService(activity);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化副屏显示功能
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void initSubScreen(final UniJSCallback callback) {
        // This method has no try block, so an exception from SubScreenUtils propagates out of it.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            SubScreenUtils.getInstance().initSubScreen(mUniSDKInstance.getContext(), new SubScreenCallback() {

                // Only the init event is forwarded for this call; show and close events are
                // ignored.
                @Override
                public void show(int showResult) {

                }

                @Override
                public void close(int closeResult) {

                }

                @Override
                public void init(int initResult) {
                    // A null callback is allowed; the init result is then dropped.
                    if(callback!=null){
                        JSONObject res = new JSONObject();
                        res.put("initResult",initResult);
                        callback.invoke(res);
                    }
                }

            });

        }
    }

    /**
     * 副屏显示内容
     * @param options
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void showSubScreen(JSONObject options, final  UniJSCallback callback) {
        try {
            // title and content are read before the Activity check. Absent keys give null, which
            // is passed on as is. A null options object throws here, and the catch swallows the
            // exception.
            String title = options.getString("title");
            String content = options.getString("content");
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                SubScreenUtils.getInstance().showSubScreen(mUniSDKInstance.getContext(), title, content, new SubScreenCallback() {

                    // The display result goes to the page under showResult; init and close events
                    // from this call are ignored.
                    @Override
                    public void show(int showResult) {
                        if(callback!=null){
                            JSONObject res = new JSONObject();
                            res.put("showResult",showResult);
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void close(int closeResult) {

                    }

                    @Override
                    public void init(int initResult) {

                    }

                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清空副屏上的内容
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void cleanSubScreen(final UniJSCallback callback) {
        try {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                // Clearing replies through the show event under the same showResult key that
                // showSubScreen uses, so the two replies cannot be told apart by key.
                SubScreenUtils.getInstance().cleanSubScreen(mUniSDKInstance.getContext(), new SubScreenCallback() {

                    @Override
                    public void show(int showResult) {
                        if(callback!=null){
                            JSONObject res = new JSONObject();
                            res.put("showResult",showResult);
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void close(int closeResult) {
                    }

                    @Override
                    public void init(int initResult) {
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭副屏功能
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void closeSubScreen(final UniJSCallback callback) {
        try {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                SubScreenUtils.getInstance().closeSubScreen(mUniSDKInstance.getContext(), new SubScreenCallback() {

                    @Override
                    public void show(int showResult) {
                    }

                    // Only the close event is forwarded, under closeResult.
                    @Override
                    public void close(int closeResult) {
                        if(callback!=null){
                            JSONObject res = new JSONObject();
                            res.put("closeResult",closeResult);
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void init(int initResult) {
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印
     * @param data
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void print(JSONObject data, final UniJSCallback callback) {
        try {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                // data is handed to PrintServiceUtils unchanged. The integer result comes back
                // under printResult; with a null callback it is dropped.
                PrintServiceUtils.getInstance().print(mUniSDKInstance.getContext(), data, new PrintCallback() {
                    @Override
                    public void print(int printResult) {
                        if(callback!=null) {
                            JSONObject res=new JSONObject();
                            res.put("printResult",printResult);
                            callback.invoke(res);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取打印机状态
     * @param callback
     *
     */
    @UniJSMethod(uiThread = true)
    public void getPrintState(final UniJSCallback callback) {
        try {

            // This call has no null or Activity check: a null mUniSDKInstance throws
            // NullPointerException, which the catch swallows. The state is returned directly
            // rather than through a callback.
            int printState=PrintServiceUtils.getInstance().getPrintState(mUniSDKInstance.getContext());
            if(callback!=null) {
                JSONObject res=new JSONObject();
                res.put("printState",printState);
                callback.invoke(res);
            }

            }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param options
     * 语音
     */
    @UniJSMethod(uiThread = true)
    public void speak(JSONObject options) {
        try {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                // options is passed to SoundServiceUtils as it is, and nothing is returned to the
                // page.
                SoundServiceUtils.getInstance().speak(mUniSDKInstance.getContext(),options);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 初始化扫描
     */
    @UniJSMethod(uiThread = true)
    public void initQrReader() {

        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // Takes no callback, so the page is not told whether setup worked, and no try block
            // catches errors.
            QrCodeReaderUtils.getInstance().init(mUniSDKInstance.getContext());
        }
    }
    /**
     * 开始扫描
     */
    @UniJSMethod(uiThread = true)
    public void startQrReader(final UniJSCallback callback) {

        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // Each scan delivers its text under "content" through the same page callback, which
            // is kept alive for the next scan.
            QrCodeReaderUtils.getInstance().start(mUniSDKInstance.getContext(),new ScannerCallbackImp.Stub(){
                @Override
                public void onScanSuccess(String s) throws RemoteException {
                    JSONObject res=new JSONObject();
                    res.put("content",s);
                    callback.invokeAndKeepAlive(res);
                }
            });
        }
    }
    /**
     * 停止扫描
     */
    @UniJSMethod(uiThread = true)
    public void stopQrReader() {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // Stops scanning through the same helper that startQrReader uses; no result is sent to
            // the page.
            QrCodeReaderUtils.getInstance().stop(mUniSDKInstance.getContext());
        }
    }

}
