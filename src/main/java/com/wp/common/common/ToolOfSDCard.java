/*
 * Builds paths to subfolders of one app folder on external storage and creates each folder on
 * first use. Every path getter returns null when storage is not mounted or the folder cannot be
 * created.
 */
package com.wp.common.common;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的应用目录：/yunxi/ 下的图片、头像与安装包。SD卡不可用时返回null
 */
public class ToolOfSDCard {

    private static final String APP_DIR = "/yunxi";

    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    /** 拍照头像的固定路径 */
    public static String getUserIconPath() {
        String dir = getDir("/icon");
        return dir == null ? null : dir + "/usericon.jpg";
    }

    /** 图片目录下的文件 */
    public static String getFilePath(String fileName) {
        String dir = getDir("/pic");
        // fileName is appended as given, with no check on its content.
        return dir == null ? null : dir + "/" + fileName;
    }

    /** 升级安装包的下载目录 */
    public static String getAppPath() {
        return getDir("/apk");
    }

    private static String getDir(String sub) {
        String sd = getSDPath();
        if (sd == null) {
            return null;
        }
        File dir = new File(sd + APP_DIR + sub);
        // mkdirs also creates the app folder itself; a failed create gives null rather than a path
        // to a folder that does not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getPath();
    }
}
