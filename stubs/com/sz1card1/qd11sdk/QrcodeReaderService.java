/*
 * Stand-in for the terminal's device service interface QrcodeReaderService (a device, not rebuilt here), shaped
 * as AIDL makes it. Only the in-process binder of StandInDeviceService stands behind it, so
 * asInterface gives the local object.
 */
package com.sz1card1.qd11sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface QrcodeReaderService extends IInterface {
    void init() throws RemoteException;

    void registerListener(ScannerCallbackImp listener) throws RemoteException;

    void open() throws RemoteException;

    void stop() throws RemoteException;

    abstract class Stub extends Binder implements QrcodeReaderService {
        private static final String DESCRIPTOR = "com.sz1card1.qd11sdk.QrcodeReaderService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a binder without this local interface; AIDL-generated code would return a Proxy
         * for it.
         */
        public static QrcodeReaderService asInterface(IBinder obj) {
            return obj == null ? null : (QrcodeReaderService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
