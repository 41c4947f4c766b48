/*
 * Maps a file's extension to a MIME type and builds a VIEW intent for that file. openFile uses
 * getMIMEType so the system can pick an app that handles the type.
 */
package com.wp.common.common;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 文件类型与打开方式
 */
public class ToolOfFile {

    /**
     * 按扩展名取MIME类型，未知时为通配类型
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, lower-cased with Locale.US so the result does not
        // depend on the device language. "a.tar.GZ" gives "gz"; a name with no dot gives an empty
        // extension.
        String end = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        String type;
        switch (end) {
            case "apk":
                type = "application/vnd.android.package-archive";
                break;
            case "jpg":
            case "jpeg":
                type = "image/jpeg";
                break;
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                // These four extensions are used directly as the subtype, e.g. "png" gives
                // image/png.
                type = "image/" + end;
                break;
            default:
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        }
        return type == null ? "*/*" : type;
    }

    /**
     * 用系统中能处理该类型的应用打开文件（安装包、图片等）
     */
    public static Intent openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        return intent;
    }
}
