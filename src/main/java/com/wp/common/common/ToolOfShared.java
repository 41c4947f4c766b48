/*
 * Keeps small settings in one private preferences file reached through the application context.
 * saveData picks the typed setter from the runtime type of the value. getData picks the getter
 * from the type of the default, so the default must have the type the key was saved with, or
 * SharedPreferences throws ClassCastException.
 */
package com.wp.common.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单设置项的保存，按默认值/保存值的类型存取（KEY_ISFIRST_STR、KEY_PHONE_INPUT、KEY_PUSH等）
 */
public class ToolOfShared {

    private static final String FILE_NAME = "tool_shared";

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getShared(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type, such as Double, is stored as its toString text; a null value goes
            // through putString(key, null), which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 返回与默认值同类型的值
     */
    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences shared = getShared(context);
        if (defaultValue instanceof Boolean) {
            return shared.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return shared.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return shared.getInt(key, (Integer) defaultValue);
        }
        // A null default, or one of any other type, reads the key as a string.
        return shared.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences getShared(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
