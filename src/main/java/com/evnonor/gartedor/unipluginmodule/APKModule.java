/*
 * Checks from a uni-app page whether the installed app's version name is older than a required
 * version given in options. If it is, it shows an update dialog whose confirm button opens a
 * download URL through an app chooser. installApk reads the installed version through
 * getVersionName and compares the two versions part by part. It then builds the dialog, adding a
 * cancel button and allowing dismissal only when the update is not forced. The callback is not
 * invoked on any path, and any exception is printed and swallowed.
 */
package com.evnonor.gartedor.unipluginmodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class APKModule extends UniModule {

    @UniJSMethod(uiThread = true)
    public void installApk(JSONObject options, final UniJSCallback callback) {
        try {
            // Both the version lookup and the dialog need an Activity context; with no instance or
            // any other context, nothing happens.
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                String localVersion = getVersionName(mUniSDKInstance.getContext());
                // The "android" option holds the required version as dot-separated numbers; when
                // it is empty or absent, needUpdate stays false and no dialog is shown.
                final String requiredVersion = options.getString("android");
                boolean needUpdate = false;
                if (!TextUtils.isEmpty(requiredVersion)) {
                    String[] local = localVersion.split("\\.");
                    String[] required = requiredVersion.split("\\.");
                    // Compares parts from the left and stops at the first one that differs: local
                    // 1.2.9 against required 1.3.0 gives 2 < 3, so an update is needed. Equal
                    // versions run through every part and leave needUpdate false. A part that is
                    // not a number throws NumberFormatException, which the outer catch swallows,
                    // so no dialog appears.
                    for (int i = 0; i < local.length; i++) {
                            int localInt = Integer.parseInt(local[i]);
                            int requiredInt = Integer.parseInt(required[i]);
                            if (localInt < requiredInt) {
                                needUpdate = true;
                                break;
                            }
                            // 本地版本较高时无需继续比较
                            if (localInt > requiredInt) {
                                break;
                            }
                        }
                    }
                if(needUpdate){
                    // The confirm button is always added; the cancel button and cancelability are
                    // decided below from the forced-update flag.
                    AlertDialog.Builder alertDialogBuilder =
                            new AlertDialog.Builder(mUniSDKInstance.getContext())
                                    .setTitle("更新")
                                    .setMessage("检测到有版本更新，请点击下载")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // The download link is read only when the button is
                                            // pressed; without one the button only closes the dialog.
                                            String url = options.getString("android_url");
                                            if (TextUtils.isEmpty(url)) {
                                                return;
                                            }
                                            intent.setData(Uri.parse(url));
                                            if (intent.resolveActivity(mUniSDKInstance.getContext().getPackageManager()) != null) {  // 防止没有能够启动的程序
                                                // Wrapping the intent in a chooser makes the user
                                                // pick an app each time instead of using a saved
                                                // default.
                                                mUniSDKInstance.getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                                            } else {
                                                Toast.makeText(mUniSDKInstance.getContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });

                    // A forced update gets no cancel button and cannot be dismissed, so the only
                    // way out is the download button. A missing flag is no forced update.
                    boolean mustUpdate = options.getBooleanValue("android_mustUpdate");
                    if (!mustUpdate) {
                        alertDialogBuilder
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                return;
                                            }
                                        });
                    }
                    alertDialogBuilder.setCancelable(!mustUpdate);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取版本名称
     * @param context
     */
    public String getVersionName(Context context){
        // Looks up this app's own package with flags 0; if that throws NameNotFoundException, the
        // trace is printed and null is returned.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String versionName = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
