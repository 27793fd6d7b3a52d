/*
 * Computes a digest string of a file's contents and deletes files either as a whole tree or by
 * name prefix. Both deletion methods recurse into subdirectories, but deleteRecursively also
 * removes the directories, while deleteFilesWithPrefix removes only matching files and leaves
 * every directory in place. fileDigest and deleteRecursively log errors through AppLog instead of
 * throwing them.
 */
package com.getui.gtc.util.file;

import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具方法
 */
public final class FileUtils {
	// digest of the file content as a formatted string
	public static String fileDigest(String filePath) {
		// This initial value is returned unchanged when the digest algorithm is unavailable or
		// reading fails.
		String result = StringDecoder.decodeString("");
		File   file   = new File(filePath);

		FileInputStream inputStream = null;
		try {
			MessageDigest digest = null;
			try {
				digest = MessageDigest.getInstance(StringDecoder.decodeString(""));
			} catch (NoSuchAlgorithmException e) {
				AppLog.fileLogError(e);
			}

			if (digest != null) {

				inputStream = new FileInputStream(file);
				int readBytes = -1;

				final int readBufferSize = 1024 * 10; // 10kb
				byte[] buffer            = new byte[readBufferSize];
				byte[] refine            = null;

				while ((readBytes = inputStream.read(buffer)) > 0) {

					// A short read is copied into an array of exact size so that stale bytes from
					// an earlier read are not hashed: a 25,000-byte file is hashed as 10,240, then
					// 10,240, then a 4,520-byte copy.
					if (readBytes < readBufferSize) {
						refine = new byte[readBytes];

						System.arraycopy(buffer, 0, refine, 0, readBytes);

						digest.update(refine);
					} else {
						digest.update(buffer);
					}
				}

				byte[] md5Bytes = digest.digest();
				StringBuilder sb = new StringBuilder();

				for (int i = 0; i < md5Bytes.length; i++) {
					sb.append(String.format(StringDecoder.decodeString(""), md5Bytes[i]));
				}

				result = sb.toString();

				inputStream.close();
			}

		} catch (Exception e) {
			AppLog.fileLogError(e);
		}
		return result;
	}

	public static void deleteRecursively(File fileOrDir) {
		try {
			if (fileOrDir.isFile()) {
				fileOrDir.delete();
			} else if (fileOrDir.isDirectory()) {
				File[] files = fileOrDir.listFiles();
				// Children are deleted first because File.delete fails on a non-empty directory;
				// both branches then delete the directory itself.
				if (files != null && files.length != 0) {
					for (int index = 0; index < files.length; index++) {
						deleteRecursively(files[index]);
					}
					fileOrDir.delete();
				} else {
					fileOrDir.delete();
				}
			}
		} catch (Throwable e) {
			AppLog.error(e);
		}
	}


	/**
	 * 删除起始路径下指定名称前缀的文件(含子目录)
	 * 
	 * @param sDir
	 * @param prefix
	 */
	public static void deleteFilesWithPrefix(String sDir, final String prefix) {
		String sPath = sDir;
		File pf = new File(sPath);
		// Missing paths and plain files are ignored.
		if (!pf.isDirectory()) {
			return;
		}
		// Directories are always accepted so the recursion reaches nested files whatever the
		// directories are named.
		File[] ff = pf.listFiles(new FileFilter() { 
			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				} else {
					String fileName = f.getName();
					return fileName.startsWith(prefix);
				}
			}
		});
		if (ff == null || ff.length <= 0) {
			return;
		}

		for (File f : ff) {
			if (f.isDirectory()) {
				deleteFilesWithPrefix(f.getAbsolutePath(), prefix);
			} else {
				f.delete();
			}
		}

	}


}
