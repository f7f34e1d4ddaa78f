/*
 * Stand-in for the terminal's device service interface DeviceService (a device, not rebuilt here), shaped
 * as AIDL makes it. Only the in-process binder of StandInDeviceService stands behind it, so
 * asInterface gives the local object.
 */
package com.sz1card1.qd11sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface DeviceService extends IInterface {
    IBinder getPrinter() throws RemoteException;

    IBinder getQrcodeReader() throws RemoteException;

    IBinder getSound() throws RemoteException;

    IBinder getSubScreen() throws RemoteException;

    abstract class Stub extends Binder implements DeviceService {
        private static final String DESCRIPTOR = "com.sz1card1.qd11sdk.DeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder with no local interface gives null, where AIDL-generated asInterface wraps it
         * in a Proxy.
         */
        public static DeviceService asInterface(IBinder obj) {
            return obj == null ? null : (DeviceService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
