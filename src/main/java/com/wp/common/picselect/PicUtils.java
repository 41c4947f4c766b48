/*
 * Turns a picker Uri into a file path by trying three routes in order. First come document Uris
 * from the storage, downloads and media providers on 4.4 and above. Next come any other content
 * Uris. Last come file Uris. Every content lookup goes through getDataColumn, which reads the
 * MediaStore DATA column of the first matching row.
 */
package com.wp.common.picselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册、文件管理器返回的Uri转成文件的绝对路径，取不到时返回null。
 */
public class PicUtils {

	/** content:// 及 4.4 以上 DocumentsContract 的 Uri */
	@SuppressLint("NewApi")
	public static String getAbsoluteImagePathAPIabove19(Uri uri, Activity activity) {
		if (uri == null) {
			return null;
		}
		// A document Uri from any other provider returns null here. It never falls through to the
		// generic content query below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(activity, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// Document ids have the form "type:id", so split[0] is the volume or media type and
			// split[1] is the path or row id.
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// "primary:DCIM/a.jpg" lies on the primary external storage.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// The download document id must be a plain number that is appended as the row
					// id. A non-numeric id throws NumberFormatException and yields null.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
					return getDataColumn(activity, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// For example "video:7" queries row _ID 7 of the video table. An unknown type
				// leaves contentUri null, and getDataColumn then returns null.
				return getDataColumn(activity, contentUri, MediaStore.MediaColumns._ID + "=?", new String[] { split[1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(activity, uri, null, null);
		}
		return getAbsolutePathFromNoStandardUri(uri);
	}

	/** file:// 的 Uri */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Activity activity, Uri uri, String selection, String[] selectionArgs) {
		if (uri == null) {
			return null;
		}
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			// Only the first row is read. An empty cursor gives null.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including the early return inside try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
