/*
 * Stand-in for the terminal's device service (com.sz1card1.qd11sdk.DeviceService), a device that
 * is not rebuilt here. The start and the tests register this binder for the device bind intent.
 * Its parts do the device's work plainly and log it: the printer keeps the lines it printed and
 * reports printing until the next poll, the QR reader hands a code held to it (scan) to its
 * listener while open, the voice logs what it speaks, and the sub screen keeps the last image it
 * showed.
 */
package com.sz1card1.qd11sdk;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StandInDeviceService extends DeviceService.Stub {

    private static final String TAG = "qd11sdk";

    public final Printer printer = new Printer();
    public final QrcodeReader qrcodeReader = new QrcodeReader();
    public final Sound sound = new Sound();
    public final SubScreen subScreen = new SubScreen();

    @Override
    public IBinder getPrinter() {
        return printer;
    }

    @Override
    public IBinder getQrcodeReader() {
        return qrcodeReader;
    }

    @Override
    public IBinder getSound() {
        return sound;
    }

    @Override
    public IBinder getSubScreen() {
        return subScreen;
    }

    public static class Printer extends PrinterService.Stub {
        public final List<String> printed = new ArrayList<String>();
        private boolean feeding;

        @Override
        public void initPrint() {
            Log.i(TAG, "printer: init");
        }

        @Override
        public synchronized void printText(String text, int align, int size, boolean newLine) {
            Log.i(TAG, "printer: " + text);
            printed.add(text);
            feeding = true;
        }

        /** Lines sent are still feeding at the next poll: state 1 (printing) once, then 0 (idle). */
        @Override
        public synchronized int getPrinterState() {
            if (feeding) {
                feeding = false;
                return 1;
            }
            return 0;
        }

        @Override
        public void closePrint() {
            Log.i(TAG, "printer: close");
        }
    }

    public static class QrcodeReader extends QrcodeReaderService.Stub {
        private ScannerCallbackImp listener;
        private boolean open;

        @Override
        public void init() {
            Log.i(TAG, "qr reader: init");
        }

        @Override
        public void registerListener(ScannerCallbackImp listener) {
            this.listener = listener;
        }

        @Override
        public void open() {
            open = true;
            Log.i(TAG, "qr reader: open");
        }

        @Override
        public void stop() {
            open = false;
            Log.i(TAG, "qr reader: stop");
        }

        /** A code held to the reader: it reaches the listener only while the reader is open. */
        public void scan(String code) throws RemoteException {
            Log.i(TAG, "qr reader: scanned " + code + (open ? "" : " (reader closed)"));
            if (open && listener != null) {
                listener.onScanSuccess(code);
            }
        }
    }

    public static class Sound extends SoundService.Stub {
        @Override
        public void SpeechSound(String text) {
            Log.i(TAG, "voice: " + text);
        }
    }

    public static class SubScreen extends SubScreenService.Stub {
        private boolean initialised;
        public Bitmap shown;

        @Override
        public int initSubScreen() {
            initialised = true;
            Log.i(TAG, "sub screen: init");
            return 0;
        }

        /** -1 before initSubScreen, as the device answers. */
        @Override
        public int showImage(Bitmap image) {
            if (!initialised) {
                return -1;
            }
            shown = image;
            Log.i(TAG, "sub screen: show " + image.getWidth() + "x" + image.getHeight());
            return 0;
        }

        @Override
        public int closeSubScreen() {
            initialised = false;
            Log.i(TAG, "sub screen: close");
            return 0;
        }
    }
}
