/*
 * Controls the device's sub-screen through the shared device service binding and reports each
 * service result to a SubScreenCallback. showSubScreen displays image data that BitmapUtils builds
 * from the img string and price sentence. cleanSubScreen displays BitmapUtils' clean image and
 * reports through the same show method. A showImage result of -1 also shows a toast about
 * initialising the sub-screen, so initSubScreen is expected to run before showing.
 */
package com.gartedor.cashregisterlibrary;

import android.content.Context;
import android.widget.Toast;

import com.gartedor.cashregisterlibrary.utils.BitmapUtils;
import com.sz1card1.qd11sdk.SubScreenService;

public class SubScreenUtils {

    private static SubScreenUtils sSubScreenUtils;
    public static SubScreenUtils getInstance(){
        if(sSubScreenUtils == null){
            sSubScreenUtils = new SubScreenUtils();
        }
        return sSubScreenUtils;
    }

    public void initSubScreen(Context context , SubScreenCallback subScreenCallback){
        try {

            if(DeviceServiceUtils.getInstance().isDeviceServiceAvailable()){

                SubScreenService subScreenService =
                        SubScreenService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getSubScreen());

                // The service's init result is forwarded unchanged.
                int initResult = subScreenService.initSubScreen();

                subScreenCallback.init(initResult);

            }else{

                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();

                // With no service, init and show report 0 while closeSubScreen reports -1.
                subScreenCallback.init(0);

            }


        } catch (Exception e) {
            // An exception thrown before the callback skips it and is only logged.
            e.printStackTrace();
        }

    }

    public void showSubScreen(Context context , String img , String priceSentence , SubScreenCallback subScreenCallback){

        try {

            if(DeviceServiceUtils.getInstance().isDeviceServiceAvailable()){

                SubScreenService subScreenService =
                        SubScreenService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getSubScreen());

                // The image is built on the calling thread before the service call, and its return
                // code goes to the callback unchanged.
                int showImage = subScreenService.showImage(BitmapUtils.getSubDisplayImageData(context, img , priceSentence));

                // -1 is read as "sub-screen not initialised" and gets a long toast, but it is
                // still forwarded.
                if (showImage == -1) Toast.makeText(context, "请先初始化副屏", Toast.LENGTH_LONG).show();

                subScreenCallback.show(showImage);

            }else{

                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();

                subScreenCallback.show(0);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cleanSubScreen(Context context , SubScreenCallback subScreenCallback){



        try {

            if(DeviceServiceUtils.getInstance().isDeviceServiceAvailable()){

                SubScreenService subScreenService =
                        SubScreenService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getSubScreen());

                // Clearing is done by showing the clean image, so the result arrives through show,
                // not close.
                int showImage = subScreenService.showImage(BitmapUtils.getSubCleanImageData(context));

                if (showImage == -1) Toast.makeText(context, "请先初始化副屏", Toast.LENGTH_LONG).show();

                subScreenCallback.show(showImage);

            }else{

                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();

                subScreenCallback.show(0);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeSubScreen(Context context , SubScreenCallback subScreenCallback){
        try {

            if(DeviceServiceUtils.getInstance().isDeviceServiceAvailable()){

                SubScreenService subScreenService =
                        SubScreenService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getSubScreen());

                // The close status from the service goes to the close callback; with no service,
                // -1 is sent instead.
                int subCloseStatus = subScreenService.closeSubScreen();

                subScreenCallback.close(subCloseStatus);

            }else{

                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();

                subScreenCallback.close(-1);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
