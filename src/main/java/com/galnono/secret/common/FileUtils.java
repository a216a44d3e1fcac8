/*
 * Helpers for the file system. copyFile streams one file into another through a 5 KB buffer.
 * copyDirectory rebuilds a directory tree by calling copyFile for each regular file and calling
 * itself for each subdirectory. The remaining helpers report whether external storage is mounted
 * and whether a path exists.
 */
package com.galnono.secret.common;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static void copyFile(File sourceFile, File targetFile) throws IOException {
		FileInputStream inputStream = new FileInputStream(sourceFile);
		BufferedInputStream inputBuffer = new BufferedInputStream(inputStream);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(targetFile);
			BufferedOutputStream outputBuffer = new BufferedOutputStream(outputStream);
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inputBuffer.read(b)) != -1) {
				outputBuffer.write(b, 0, len);
			}
			// The flush is needed because only the raw outputStream is closed below; without it,
			// bytes still held in outputBuffer would be lost.
			outputBuffer.flush();
		} finally {
			// Closing the buffered wrapper also closes the underlying FileInputStream.
			inputBuffer.close();
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	public static void copyDirectory(String sourceDir, String targetDir) throws IOException {
		(new File(targetDir)).mkdirs();
		File[] file = (new File(sourceDir)).listFiles();
		// listFiles returns null when the source is not a directory or cannot be read, and that
		// case becomes an IOException here.
		if (file == null) {
			throw new IOException("Cannot list " + sourceDir);
		}
		for (int i = 0; i < file.length; i++) {
			if (file[i].isFile()) {
				File sourceFile = file[i];
				File targetFile = new File(new File(targetDir).getAbsolutePath() + File.separator + file[i].getName());
				copyFile(sourceFile, targetFile);
			}
			if (file[i].isDirectory()) {
				String sourceDir1 = sourceDir + "/" + file[i].getName();
				String targetDir1 = targetDir + "/" + file[i].getName();
				copyDirectory(sourceDir1, targetDir1);
			}
		}
	}

	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}

		return false;
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
}
