/*
 * Stand-in for the terminal's device service interface SoundService (a device, not rebuilt here), shaped
 * as AIDL makes it. Only the in-process binder of StandInDeviceService stands behind it, so
 * asInterface gives the local object.
 */
package com.sz1card1.qd11sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface SoundService extends IInterface {
    void SpeechSound(String text) throws RemoteException;

    abstract class Stub extends Binder implements SoundService {
        private static final String DESCRIPTOR = "com.sz1card1.qd11sdk.SoundService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a remote binder, where AIDL-generated asInterface returns a Proxy.
         */
        public static SoundService asInterface(IBinder obj) {
            return obj == null ? null : (SoundService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
