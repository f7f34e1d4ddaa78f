/*
 * Writes a page-supplied value to the error log and shows it as a short toast, using its toString
 * text; a null message throws before either happens.
 */
package com.evnonor.gartedor.unipluginmodule;

import android.util.Log;
import android.widget.Toast;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class LogModule extends UniModule {

    @UniJSMethod(uiThread = true)
    public void log(Object message) {
        Log.e("ZFL","log come in:"+message.toString());
        Toast.makeText(mUniSDKInstance.getContext(), message.toString(), Toast.LENGTH_SHORT).show();
    }
}
