/*
 * Static bitmap helpers: reading image files or content URIs downscaled by power-of-two sampling,
 * saving as PNG or JPEG chosen by extension, compositing (watermark, white backing, circle crop),
 * reading a view's background color, and decoding QR codes with ZXing. recognizeQR,
 * getBitmapFormUri and decodeFile all go through decodeSampled, which measures the image first and
 * decodes it second. The save methods share format. Exceptions are mostly caught and printed, and
 * null is returned where a bitmap or text is expected.
 */
package com.wp.common.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 图片处理：保存、缩放、水印、圆形、二维码识别
 */
public class ToolOfBitmap {

    /** 读入图片的最大边长 */
    private static final int MAX_SIZE = 1024;

    /**
     * 识别图片文件中的二维码，失败返回null
     */
    public static String recognizeQR(String filePath) {
        // The longest side is capped at 1024 px, so a large photo is decoded at reduced size
        // before its pixels are copied out.
        Bitmap bitmap = decodeSampled(filePath, null, null, MAX_SIZE);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1024x768 image needs 786432 ints, about 3 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER makes ZXing search longer, trading speed for finding codes in harder images.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binary, hints).getText();
        } catch (Exception e) {
            LogActs.d("recognizeQR-->" + e);
            return null;
        }
    }

    /**
     * 按扩展名保存为png或jpg
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        // The result of mkdirs is ignored. If the folder cannot be made, opening the stream throws
        // and the catch below handles it.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100. PNG ignores the quality value because it is lossless.
            bitmap.compress(format(path), 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 按扩展名取png或jpg格式 */
    private static Bitmap.CompressFormat format(String path) {
        // Any other extension, or none, gives JPEG. The check ignores case, so ".PNG" counts as
        // PNG.
        return path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * context is not used; this overload only forwards to the one above.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String path) {
        saveBitmap(bitmap, path);
    }

    /**
     * 保存并登记到系统相册
     */
    public static void saveBitmapCamera(Context context, Bitmap bitmap, String path, String name) {
        // Writes the file first, then compresses the bitmap again into a new MediaStore entry, so
        // the image is encoded twice.
        saveBitmap(bitmap, path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The MIME type comes from the path's extension through ToolOfFile.getMIMEType.
        values.put(MediaStore.Images.Media.MIME_TYPE, ToolOfFile.getMIMEType(new File(path)));
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            bitmap.compress(format(path), 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件背景的颜色：纯色背景取其颜色，图片背景取左上角像素，取不到为透明
     */
    public static int getViewColor(View view) {
        // A null view counts as having no background and falls through to TRANSPARENT.
        Drawable background = view == null ? null : view.getBackground();
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                // Example: a bitmap background whose top-left pixel is opaque red gives
                // 0xFFFF0000, whatever the other pixels hold.
                return bitmap.getPixel(0, 0);
            }
        }
        return Color.TRANSPARENT;
    }

    public static Bitmap getResourceBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * 水印画在右下角，宽不超过原图的1/3
     */
    public static Bitmap waterMark(Bitmap src, Bitmap mark) {
        if (src == null || mark == null) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // Scale is capped at 1, so a small mark is never enlarged. Example: a 900 px wide image
        // and a 600 px mark give scale = min(1, 300/600) = 0.5. The mark is then 300 px wide and
        // placed 30 px (900/30) from the right and bottom edges.
        float scale = Math.min(1f, w / 3f / mark.getWidth());
        int mw = (int) (mark.getWidth() * scale);
        int mh = (int) (mark.getHeight() * scale);
        int margin = w / 30;
        // A null source rect draws the whole mark scaled into the destination, and
        // FILTER_BITMAP_FLAG smooths that scaling.
        canvas.drawBitmap(mark, null, new Rect(w - mw - margin, h - mh - margin, w - margin, h - margin), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static Bitmap base64StrtoBitmap(String base64) {
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which is caught and
            // gives null. decodeByteArray returns null for bytes that are not an image.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取并缩小图片，最大边不超过MAX_SIZE
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) {
        return decodeSampled(null, activity, uri, MAX_SIZE);
    }

    /**
     * 透明部分填白色（分享缩略图透明处在微信中显示为黑色）
     */
    public static Bitmap changeColor(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Drawing onto white first leaves opaque white where the source is transparent, and blends
        // half-transparent pixels with white.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * 居中裁成圆形
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: a 200x300 bitmap gives a 200x200 result and is drawn at y = (200 - 300) / 2 =
        // -50, so 50 px are cut from its top and bottom.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap only where the circle was already drawn, which is why the circle
        // is drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return result;
    }

    /** 从文件按采样率读入，最大边不超过maxSize */
    public static Bitmap decodeFile(String path, int maxSize) {
        return decodeSampled(path, null, null, maxSize);
    }

    /**
     * 从文件或uri按采样率读入
     */
    private static Bitmap decodeSampled(String path, Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height and allocates no pixels.
            options.inJustDecodeBounds = true;
            decode(path, context, uri, options);
            int sample = 1;
            // The sample doubles until the long side fits. A 4000 px side with maxSize 1024 goes
            // 4000/1, 4000/2 = 2000, 4000/4 = 1000, so the sample is 4. Powers of two are the
            // sizes BitmapFactory applies exactly.
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
                sample *= 2;
            }
            // If the first pass could not read the image, outWidth and outHeight are -1, the loop
            // stops at sample 1, and the second decode returns null as well.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return decode(path, context, uri, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap decode(String path, Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        // A non-null path takes priority; otherwise context and uri must both be set.
        if (path != null) {
            return BitmapFactory.decodeFile(path, options);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // openInputStream can return null, so close is guarded.
            if (in != null) {
                in.close();
            }
        }
    }
}
