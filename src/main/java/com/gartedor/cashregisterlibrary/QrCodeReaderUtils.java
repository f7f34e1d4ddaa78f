/*
 * Drives the device QR code reader through the shared device service binding. Each call fetches a
 * fresh reader proxy from DeviceServiceUtils, so no reader state is kept here. init prepares the
 * reader, start registers the scan callback and then opens it, and stop halts it. When the service
 * is unavailable, each method only shows a toast. Exceptions from the service are only logged, so
 * callers get no error signal.
 */
package com.gartedor.cashregisterlibrary;

import android.content.Context;
import android.widget.Toast;

import com.sz1card1.qd11sdk.QrcodeReaderService;
import com.sz1card1.qd11sdk.ScannerCallbackImp;

public class QrCodeReaderUtils {

    private static QrCodeReaderUtils sQrCodeReaderUtils;

    public static QrCodeReaderUtils getInstance(){
        if(sQrCodeReaderUtils == null){
            sQrCodeReaderUtils = new QrCodeReaderUtils();
        }
        return sQrCodeReaderUtils;
    }
    /**
     * Returns nothing, so a failed init is visible only in the log.
     */
    public void init(Context context){
        try {

            if(DeviceServiceUtils.getInstance().isDeviceServiceAvailable()){

                QrcodeReaderService qrcodeReaderService =
                        QrcodeReaderService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getQrcodeReader());

                qrcodeReaderService.init();

            }else{

                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void start(Context context , ScannerCallbackImp scannerCallbackImp){

        try {

            if(DeviceServiceUtils.getInstance().isDeviceServiceAvailable()){

                QrcodeReaderService qrcodeReaderService =
                        QrcodeReaderService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getQrcodeReader());

                // The listener is registered before open, so results produced as soon as the
                // reader opens already have a receiver.
                qrcodeReaderService.registerListener(scannerCallbackImp);

                qrcodeReaderService.open();

            }else{

                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stop(Context context){
        try {
            if(DeviceServiceUtils.getInstance().isDeviceServiceAvailable()){

                QrcodeReaderService qrcodeReaderService =
                        QrcodeReaderService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getQrcodeReader());

                // Stops the reader without unregistering the listener added in start.
                qrcodeReaderService.stop();

            }else{

                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
