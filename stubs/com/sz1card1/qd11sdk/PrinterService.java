/*
 * Stand-in for the terminal's device service interface PrinterService (a device, not rebuilt here), shaped
 * as AIDL makes it. Only the in-process binder of StandInDeviceService stands behind it, so
 * asInterface gives the local object.
 */
package com.sz1card1.qd11sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PrinterService extends IInterface {
    void initPrint() throws RemoteException;

    void printText(String text, int align, int size, boolean newLine) throws RemoteException;

    int getPrinterState() throws RemoteException;

    void closePrint() throws RemoteException;

    /**
     * No onTransact override, so transactions never reach these methods, unlike an AIDL-generated
     * Stub, which dispatches them.
     */
    abstract class Stub extends Binder implements PrinterService {
        private static final String DESCRIPTOR = "com.sz1card1.qd11sdk.PrinterService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterService asInterface(IBinder obj) {
            return obj == null ? null : (PrinterService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
