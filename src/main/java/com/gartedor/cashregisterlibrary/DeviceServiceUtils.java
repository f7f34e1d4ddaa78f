/*
 * Holds one process-wide binding to the device SDK service; the printer, scanner, sound and
 * sub-screen helpers all read it through getInstance. bindDeviceService starts an explicit bind by
 * action and package. When MyConn.onServiceConnected fires, it stores the DeviceService proxy,
 * sets the available flag and notifies the ConnCallback. The other helpers check
 * isDeviceServiceAvailable before calling getDeviceService, so the bind must complete before they
 * can do anything.
 */
package com.gartedor.cashregisterlibrary;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.sz1card1.qd11sdk.DeviceService;

/**
 * 插件绑定Sdk
 */
public class DeviceServiceUtils {

    private static DeviceServiceUtils sDeviceServiceUtils;

    /**
     * Lazy singleton whose one instance keeps conn and the service proxy for the whole process.
     */
    public static DeviceServiceUtils getInstance() {
        if (sDeviceServiceUtils == null) {
            sDeviceServiceUtils = new DeviceServiceUtils();
        }
        return sDeviceServiceUtils;
    }

    private MyConn conn;

    /**
     * Written in onServiceConnected and unbindDeviceService; volatile so that worker threads such
     * as the print thread see the update.
     */
    private volatile Boolean deviceServiceAvailable = false;

    private DeviceService deviceService;

    /**
     * 初始化SDK
     */
    public void bindDeviceService(Activity activity, ConnCallback connCallback) {
        // Skips a second bind while the service is already connected.
        if (deviceServiceAvailable) return;

        Intent i = new Intent();
        i.setAction("com.sz1card1.qd11sdk.DeviceService");
        // Setting the package makes the intent explicit, which Android requires for bindService.
        i.setPackage("com.sz1card1.qd11sdk");

        conn = new MyConn(connCallback);
        // BIND_AUTO_CREATE starts the service if it is not running; the result arrives
        // asynchronously through MyConn.
        activity.bindService(i, conn, Service.BIND_AUTO_CREATE);
    }

    /**
     * 卸载SDK
     */
    public void unbindDeviceService(Activity activity) {
        // Unbinds the MyConn created by the most recent bindDeviceService call.
        activity.unbindService(conn);
        deviceServiceAvailable = false;
    }

    /**
     * DeviceService 是否可用
     */
    public Boolean isDeviceServiceAvailable() {
        return deviceServiceAvailable;
    }

    /**
     * 获取DeviceService
     */
    public DeviceService getDeviceService() {
        return deviceService;
    }

    private class MyConn implements ServiceConnection {

        ConnCallback connCallback = null;

        public MyConn(ConnCallback connCallback) {
            this.connCallback = connCallback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the DeviceService proxy that the other helpers read through
            // getDeviceService.
            deviceService = DeviceService.Stub.asInterface(service);
            deviceServiceAvailable = true;
            this.connCallback.onServiceConnected();
            Log.e("yao", "onServiceConnected: " );
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
