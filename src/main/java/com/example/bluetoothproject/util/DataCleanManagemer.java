/*
 * Measures and empties the app's internal and external cache directories; either may be missing,
 * and then it counts as zero or is skipped.
 */
package com.example.bluetoothproject.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存：大小和清除（内部和外部缓存目录）
 */
public class DataCleanManagemer {

	/** 缓存大小，如 "1.25M" */
	public static String getTotalCacheSize(Context context) {
		long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
		// Bytes are shown in megabytes with two decimals: 1310720 bytes gives "1.25M".
		return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
	}

	public static void clearAllCache(Context context) {
		delete(context.getCacheDir());
		delete(context.getExternalCacheDir());
	}

	/**
	 * Adds up file lengths under a path; a null or missing path counts 0.
	 */
	private static long size(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += size(child);
			}
		}
		return size;
	}

	/** 删除目录下的所有内容，目录本身保留 */
	private static void delete(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Children are emptied first, so a directory is already empty when its own delete
			// runs.
			delete(child);
			child.delete();
		}
	}
}
