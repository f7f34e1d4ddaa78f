/*
 * Reports the authorization state of one runtime permission as one of four AUTH_ codes, combining
 * a stored "already requested" flag with the live Android permission check. Each get...AuthInfo
 * method first reads its Boolean flag through SharedPreferencesUtils and returns
 * AUTH_NOT_REQUESTED without asking the system if the flag is unset. Once the flag is set,
 * getPermissionAuthInfo maps the live check to granted, denied, or denied with no further prompt.
 * Within this class only notifyLocationRequested writes flags, so callers must set the other keys
 * themselves after asking.
 */
package com.evnonor.gartedor.unipluginmodule.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CommonPermissionUtils {

    /**
     * Request codes for callers' permission requests, 1001 to 1007, each distinct so that a result
     * callback can tell the requests apart.
     */
    public static final int REQUEST_CODE_CALL_PHONE = 1006;

    public static final int REQUEST_CODE_CAMERA= 1001;
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE= 1002;
    public static final int REQUEST_CODE_RECORD_AUDIO = 1007;
    public static final int REQUEST_CODE_READ_CONTACTS= 1003;
    public static final int REQUEST_CODE_COARSE_LOCATION = 1004;
    public static final int REQUEST_CODE_FINE_LOCATION= 1005;
    /**
     * Results of the get...AuthInfo methods; the 2001 to 2004 range does not overlap the request
     * codes.
     */
    public static  final int AUTH_NOT_REQUESTED = 2001;
    public static  final int AUTH_GRANTED = 2002;
    public static  final int AUTH_DENIED = 2003;
    /**
     * 如果点击了拒绝并不再申请，就应该弹出对话框引导用户去设置页面去开启权限
     */
    public static  final int AUTH_DENIED_NO_MORE_REQUEST = 2004;

    /**
     * 权限是否已经被请求过
     */
    public static String KEY_CAMERA_REQUESTED = "key_camera_requested";
    /**
     * Each key holds a Boolean in SharedPreferencesUtils' file; an absent key reads as the false
     * default, which the getters treat as not yet requested.
     */
    public static String KEY_WRITE_EXTERNAL_STORAGE_REQUESTED = "key_write_external_storage_requested";
    public static String KEY_READ_CONTACTS_REQUESTED = "key_read_contacts_requested";
    public static String KEY_COARSE_LOCATION_REQUESTED = "key_coarse_location_requested";
    public static String KEY_FINE_LOCATION_REQUESTED = "key_fine_location_requested";
    public static String KEY_CALL_PHONE_REQUESTED = "key_call_phone_requested";
    public static String KEY_RECORD_AUDIO_REQUESTED = "key_record_audio_requested";
    public CommonPermissionUtils() {
    }

    /**
     * Camera 权限相关
     */
    public static int getCameraAuthInfo(Activity activity) {
        // Passing false as a Boolean selects getParam's boolean branch, so the result unboxes to a
        // boolean and an unset key reads as false.
        if ((boolean) SharedPreferencesUtils.getParam(activity, KEY_CAMERA_REQUESTED, false)) {
            return getPermissionAuthInfo(activity, Manifest.permission.CAMERA);
        } else {
            return AUTH_NOT_REQUESTED;
        }
    }
    /**
     * Same flag-then-check pattern as the camera getter: an unset RECORD_AUDIO flag gives 2001
     * without any system check.
     */
    public static int getRecordAudioAuthInfo(Activity activity) {
        if ((boolean) SharedPreferencesUtils.getParam(activity, KEY_RECORD_AUDIO_REQUESTED, false)) {
            return getPermissionAuthInfo(activity, Manifest.permission.RECORD_AUDIO);
        } else {
            return AUTH_NOT_REQUESTED;
        }
    }

    /**
     * WriteStorage 权限相关
     */
    public static int getWriteStorageAuthInfo(Activity activity) {
        if ((boolean) SharedPreferencesUtils.getParam(activity, KEY_WRITE_EXTERNAL_STORAGE_REQUESTED, false)) {
            return getPermissionAuthInfo(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            return AUTH_NOT_REQUESTED;
        }
    }

    /**
     * Contacts 权限相关
     */
    public static int getReadContactsAuthInfo(Activity activity) {
        if ((boolean) SharedPreferencesUtils.getParam(activity, KEY_READ_CONTACTS_REQUESTED, false)) {
            return getPermissionAuthInfo(activity, Manifest.permission.READ_CONTACTS);
        } else {
            return AUTH_NOT_REQUESTED;
        }
    }

    /**
     * Location 权限相关
     */
    public static int getLocationAuthInfo(Activity activity) {
        //地址位置权限策略是先请求获取精确位置，如果没有开启这申请获取粗略位置
        //所以比较特殊
        if (getFineLocationAuthInfo(activity) != AUTH_GRANTED) {
            // Fine location is checked first; a granted coarse location, the fallback, counts as
            // granted, and otherwise the fine state is returned as is.
            if (getCoarseLocationAuthInfo(activity) == AUTH_GRANTED) {
                return AUTH_GRANTED;
            }
            return getFineLocationAuthInfo(activity);
        }
        // Reached only when fine location is granted; a coarse state other than granted is then
        // returned, so fine granted with the coarse flag unset gives AUTH_NOT_REQUESTED (2001).
        if (getCoarseLocationAuthInfo(activity) != AUTH_GRANTED) {
            return getCoarseLocationAuthInfo(activity);
        }
        // Both fine and coarse location are granted.
        return AUTH_GRANTED;
    }

    /**
     * 精确地址位置权限状态
     */
    public static int getFineLocationAuthInfo(Activity activity) {
        if ((boolean) SharedPreferencesUtils.getParam(activity, KEY_FINE_LOCATION_REQUESTED, false)) {
            return getPermissionAuthInfo(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            return AUTH_NOT_REQUESTED;
        }
    }

    /**
     * 粗略地址位置权限状态
     */
    public static int getCoarseLocationAuthInfo(Activity activity) {
        if ((boolean) SharedPreferencesUtils.getParam(activity, KEY_COARSE_LOCATION_REQUESTED, false)) {
            return getPermissionAuthInfo(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            return AUTH_NOT_REQUESTED;
        }
    }


    /**
     * CallPhone 权限相关
     */
    public static int getCallPhoneAuthInfo(Activity activity) {
        if ((boolean) SharedPreferencesUtils.getParam(activity, KEY_CALL_PHONE_REQUESTED, false)) {
            return getPermissionAuthInfo(activity, Manifest.permission.CALL_PHONE);
        } else {
            return AUTH_NOT_REQUESTED;
        }
    }

    /**
     * Sets both location flags together because getLocationAuthInfo reads fine and coarse; after
     * this, both getters report the live permission state instead of 2001.
     */
    public static void notifyLocationRequested(Context context) {
        SharedPreferencesUtils.setParam(context, KEY_COARSE_LOCATION_REQUESTED, true);
        SharedPreferencesUtils.setParam(context, KEY_FINE_LOCATION_REQUESTED, true);
    }


    /**
     * 校验权限
     */
    public static int getPermissionAuthInfo(Activity activity, String permission) {
        // Live check against the permissions the app currently holds.
        int granted = ContextCompat.checkSelfPermission(activity, permission);
        if (granted == PackageManager.PERMISSION_GRANTED) {
            return AUTH_GRANTED;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // Denied, and the system would still show a rationale, so asking again is possible.
            return AUTH_DENIED;
        } else {
            // Not granted and no rationale: treated as denied with no further prompts;
            // shouldShowRequestPermissionRationale is also false before any first request, which
            // is why the getters check the requested flag first.
            return AUTH_DENIED_NO_MORE_REQUEST;
        }
    }

}
