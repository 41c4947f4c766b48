/*
 * Reads a photo's EXIF orientation. Only for a 90, 180 or 270 degree tag does it decode the file
 * through ToolOfBitmap with MAX_SIDE, rotate the pixels by that angle, and overwrite the same path
 * as a JPEG at quality 90.
 */
package com.wp.common.picselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.wp.common.common.ToolOfBitmap;

import java.io.FileOutputStream;

/**
 * 拍照后按EXIF方向把照片转正。
 */
public class DealPicRotateUtil {
	/** 转正时照片长边的上限，超出按2的倍数缩小 */
	private static final int MAX_SIDE = 2048;

	/**
	 * Rotates the photo at path upright and writes it back to the same file, so the returned path
	 * is always the given one.
	 */
	public static String amendRotatePhoto(String path, Context context) {
		// A normal orientation, a missing tag, any mirror orientation or an unreadable file all
		// give 0, and the file is left untouched.
		int degree = readPictureDegree(path);
		if (degree == 0) {
			return path;
		}
		Bitmap bitmap = ToolOfBitmap.decodeFile(path, MAX_SIDE);
		if (bitmap == null) {
			return path;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// For 90 and 270 degrees, createBitmap swaps width and height. Filtering smooths the
		// resampled pixels.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// The rewritten JPEG carries no EXIF orientation, so a later read sees it as upright
			// and will not rotate it a second time.
			rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The path is returned even when the write failed.
		return path;
	}

	/** 读取照片的旋转角度 */
	private static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
