/*
 * Saves a bitmap as a JPEG named after the current time through ToolOfBitmap, then broadcasts a
 * media scan of that file so the gallery can list it.
 */
package com.wp.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.wp.common.common.ToolOfBitmap;
import com.wp.common.common.ToolOfSDCard;

import java.io.File;

public class SaveSdCardUtil {

    /* 图片保存为jpg，登记到相册并通知媒体扫描 */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // The current milliseconds give unique names for saves at least a millisecond apart.
        String name = System.currentTimeMillis() + ".jpg";
        String path = ToolOfSDCard.getFilePath(name);
        // Nothing is saved when no path is available or the bitmap is null.
        if (path == null || bitmap == null) {
            return;
        }
        ToolOfBitmap.saveBitmapCamera(context, bitmap, path, name);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
