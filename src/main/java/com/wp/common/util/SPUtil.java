/*
 * Singleton wrapper around one private SharedPreferences file. It reads and writes strings, ints
 * and booleans, and stores whole objects as Base64 text of their Java serialization. Every write
 * uses commit, which blocks the caller until the file is written. The wrapper is rebuilt whenever
 * InitApplication.instance is a different object from the one it was built with.
 */
package com.wp.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.norneto.sandeyiliao.InitApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用的SharedPreferences（文件sp_data），同步写入（崩溃信息须在进程结束前写完）。对象（"userbean"、"userinfobean"等）以Java序列化后的Base64文本保存
 */
public class SPUtil {

    private static SPUtil instance;
    private Context context;
    private SharedPreferences sp;

    private SPUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("sp_data", Context.MODE_PRIVATE);
    }

    /**
     * 跟随当前的Application实例
     */
    public static synchronized SPUtil getInstance() {
        // Compared by reference, so a new application object gets a new wrapper on its next call.
        if (instance == null || instance.context != InitApplication.instance) {
            instance = new SPUtil(InitApplication.instance);
        }
        return instance;
    }

    public String getPreferencesVal(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getPreferencesVal(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getPreferencesVal(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putPreferencesVal(String key, String value) {
        // commit writes to storage before returning, unlike apply.
        sp.edit().putString(key, value).commit();
    }

    public void putPreferencesVal(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void putPreferencesVal(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 没有保存或读取失败时为null
     */
    public Object getPreferencesObj(String key) {
        String text = sp.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Decodes the Base64 and then deserializes, so the class of the stored object must be
            // present to read it.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对象须可序列化；null删除该项
     */
    public void putPreferencesObj(String key, Object obj) {
        if (obj == null) {
            sp.edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // writeObject throws for an object that is not Serializable; that exception is caught
            // and the stored value is left as it was.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // Closing flushes the stream, so bytes holds the whole serialized form before it is
            // encoded.
            out.close();
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
