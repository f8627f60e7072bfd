/*
 * Creates a directory and any missing parents unless something, file or directory, already exists
 * at that path.
 */
package com.valnovo.macfamily.util;

import java.io.File;

public class DirUtils {

	/**
	 * 判断dir是否存在，没有则创建
	 */
	public static boolean ensureDir(String dir) {
		if (exists(dir)) {
			return true;
		}

		File mediaStorageDir = new File(dir);
		// mkdirs returns false when nothing could be created.
		if (!mediaStorageDir.mkdirs()) {
			return false;
		}

		return true;
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}
}
