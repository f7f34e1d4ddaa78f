/*
 * Stand-in for the terminal's device service interface SubScreenService (a device, not rebuilt here), shaped
 * as AIDL makes it. Only the in-process binder of StandInDeviceService stands behind it, so
 * asInterface gives the local object.
 */
package com.sz1card1.qd11sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.graphics.Bitmap;

public interface SubScreenService extends IInterface {
    int initSubScreen() throws RemoteException;

    int showImage(Bitmap image) throws RemoteException;

    int closeSubScreen() throws RemoteException;

    abstract class Stub extends Binder implements SubScreenService {
        private static final String DESCRIPTOR = "com.sz1card1.qd11sdk.SubScreenService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SubScreenService asInterface(IBinder obj) {
            // A remote binder gives null here, unlike AIDL-generated code, which wraps it in a
            // Proxy.
            return obj == null ? null : (SubScreenService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
