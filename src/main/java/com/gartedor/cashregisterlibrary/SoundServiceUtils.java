/*
 * Speaks the "content" string of the given JSON options through the device sound service taken
 * from the shared DeviceServiceUtils binding. When the service is unavailable it only shows a
 * toast. A missing key passes null to SpeechSound, and any exception is caught and logged.
 */
package com.gartedor.cashregisterlibrary;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sz1card1.qd11sdk.SoundService;

public class SoundServiceUtils {

    private static SoundServiceUtils sSoundServiceUtils;

    public static SoundServiceUtils getInstance(){
        if(sSoundServiceUtils == null){
            sSoundServiceUtils = new SoundServiceUtils();
        }
        return sSoundServiceUtils;
    }

    public void speak(Context context , JSONObject soundOptions){

        try {

            if(DeviceServiceUtils.getInstance().isDeviceServiceAvailable()){

                SoundService soundService =
                        SoundService.Stub.asInterface(DeviceServiceUtils.getInstance().getDeviceService().getSound());

                soundService.SpeechSound(soundOptions.getString("content"));

            }else{

                Toast.makeText(context, "无法连接到设备进程", Toast.LENGTH_SHORT).show();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
