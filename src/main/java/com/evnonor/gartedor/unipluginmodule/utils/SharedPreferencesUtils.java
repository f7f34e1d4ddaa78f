/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed put or
 * get from the runtime simple class name of the value or default. setParam writes synchronously
 * with commit, so getParam can read a value right after setParam returns. getParam's default both
 * selects the type to read and is returned when the key is absent. Only String, Integer, Boolean,
 * Float and Long are handled.
 */
package com.evnonor.gartedor.unipluginmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private final static String FILE_NAME = "User_GARTEDOR";//文件名

    /**
     * 保存数据的方法
     */
    public static void setParam(Context context, String key, Object object) {
        // The type comes from the object itself, so a null object throws NullPointerException
        // here; a type such as Double matches no branch and commit stores nothing new.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit blocks until the write finishes, unlike apply.
        editor.commit();
    }

    /**
     * 得到保存数据的方法
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // For example, a default of false gives "Boolean", so getBoolean is used; a Double default
        // falls through to return null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context){
        // Removes every key in this file, including the permission "requested" flags.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /**
     * 清除指定数据
     */
    public static void clearKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("定义的键名");
        editor.commit();
    }
}
