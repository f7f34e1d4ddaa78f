/*
 * Stand-in for the scan listener interface ScannerCallbackImp of the terminal's device service, shaped
 * as AIDL makes it. Only the in-process binder of StandInDeviceService stands behind it, so
 * asInterface gives the local object.
 */
package com.sz1card1.qd11sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ScannerCallbackImp extends IInterface {
    void onScanSuccess(String content) throws RemoteException;

    /**
     * Lacks onTransact, so incoming transactions never reach onScanSuccess, unlike an
     * AIDL-generated Stub.
     */
    abstract class Stub extends Binder implements ScannerCallbackImp {
        private static final String DESCRIPTOR = "com.sz1card1.qd11sdk.ScannerCallbackImp";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScannerCallbackImp asInterface(IBinder obj) {
            return obj == null ? null : (ScannerCallbackImp) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
