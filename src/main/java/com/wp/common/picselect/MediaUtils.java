/*
 * Maps a file extension, given without its dot, to one of four type words by a case-insensitive
 * lookup in three fixed lists.
 */
package com.wp.common.picselect;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按扩展名判断文件类型：photo、video、audio 或 file。
 */
public class MediaUtils {
	private static final List<String> PHOTO = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "rmvb", "flv");
	private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "ogg", "wma");

	public static String getContentType(String fileExtension) {
		// Locale.US keeps lowercasing the same on every device locale. For example "MP4" gives
		// "mp4" and then "video", while ".jpg" with its dot, null or empty all give "file".
		String ext = fileExtension == null ? "" : fileExtension.toLowerCase(Locale.US);
		if (PHOTO.contains(ext)) {
			return "photo";
		} else if (VIDEO.contains(ext)) {
			return "video";
		} else if (AUDIO.contains(ext)) {
			return "audio";
		}
		return "file";
	}
}
