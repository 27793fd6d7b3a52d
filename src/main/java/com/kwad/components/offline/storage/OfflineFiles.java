/*
 * Builds paths under the app's files directory for offline packages, extracts package archives
 * into them and pulls names out of URLs. Each path helper calls getCacheDir, which creates the
 * directory when missing, and returns null only if that path is empty. unzip writes archive
 * entries under a target directory and skips any entry whose canonical path resolves outside it.
 */
package com.kwad.components.offline.storage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.util.LogMessages;
import app.text.StringDecoder;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.utils.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class OfflineFiles {
	public static File getFilesDirectory(Context context) {
		File fileDir = context.getFilesDir();

		// Fallback when the context reports no files directory: a path assembled from fixed text
		// around the package name.
		if (fileDir == null) {
			String prefix = StringDecoder.decodeString("");
			StringBuilder builder = new StringBuilder(prefix);
			builder.append(context.getPackageName());
			String suffix = StringDecoder.decodeString("");
			builder.append(suffix);
			String path = builder.toString();
			fileDir = new File(path);
		}

		return fileDir;
	}

	public static String getCacheDir(Context context) {
		File dir = getFilesDirectory(context);
		String path = LogMessages.replace(new StringBuilder().append(dir), File.separator, "");
		File file = new File(path);
		if (!file.exists()) {
			// The path is returned whether or not mkdirs succeeds, so a missing directory shows up
			// only when a caller uses it.
			file.mkdirs();
		}
		return path;
	}

	public static boolean ensureDir(String filePath) {
		File cacheDir = new File(filePath);
		if (!cacheDir.exists()) {
			// Returns false only when the directory was missing and mkdirs failed.
			return cacheDir.mkdirs();
		}

		return true;
	}


	public static String getChildPath(Context context, String prefix) {
		String cacheDirPath = getCacheDir(context);
		if (TextUtils.isEmpty(cacheDirPath)) {
			return null;
		}

		String suffix = StringDecoder.decodeString("");
		return LogMessages.toBuilder(cacheDirPath).append(File.separator).append(prefix).append(suffix).toString();
	}

	/**
	 * Joins cache directory, separator and name; getCachePath builds the same shape from its path
	 * argument.
	 */
	public static String getFilePath(Context context, String name) {
		String cacheDir = getCacheDir(context);
		if (TextUtils.isEmpty(cacheDir)) {
			return null;
		}

		return LogMessages.appendPair(LogMessages.toBuilder(cacheDir), File.separator, name);
	}

	public static String getCachePath(Context context, String path) {
		String cacheDir = getCacheDir(context);
		if (TextUtils.isEmpty(cacheDir)) {
			return null;
		}

		return LogMessages.appendPair(LogMessages.toBuilder(cacheDir), File.separator, path);
	}

	public static String getNormalizedPath(Context context, String url) {
		String cacheDir = getCacheDir(context);
		if (TextUtils.isEmpty(cacheDir)) {
			return null;
		}

		StringBuilder builder = LogMessages.toBuilder(cacheDir);
		builder.append(File.separator).append(url);
		String text = File.separator;
		String path = LogMessages.replace(builder, text, "");
		return path;
	}

	public static String getQueryValue(String url) {
		String result = "";
		try {
			Uri uri = Uri.parse(url);
			String key = StringDecoder.decodeString("");
			// Uri.getQueryParameter returns null when the parameter is absent, so the result may
			// be null; only a thrown error gives an empty string.
			String value = uri.getQueryParameter(key);
			result = value;
		} catch (Throwable throwable) {
			String tag = StringDecoder.decodeString("");
			String prefix = StringDecoder.decodeString("");
			KsLogger.warn(tag, prefix + url);
		}

		return result;
	}

	public static String getLastSegmentName(String url) {
		String result = "";
		try {
			Uri uri = Uri.parse(url);
			List<String> pathSegments = uri.getPathSegments();
			String lastSegment = null;
			// An empty string results when the URL has no path segments, the last one is empty or
			// it lacks the marker; otherwise the text before the marker's first occurrence is
			// returned.
			if (pathSegments != null && pathSegments.size() > 0) {
				lastSegment = pathSegments.get(pathSegments.size() - 1);
			}

			if (!TextUtils.isEmpty(lastSegment)) {
				String marker = StringDecoder.decodeString("");
				if (lastSegment.contains(marker)) {
					String substring = lastSegment.substring(0, lastSegment.indexOf(marker));
					result = substring;
				}
			}
		} catch (Throwable throwable) {
			String tag = StringDecoder.decodeString("");
			String text = StringDecoder.decodeString("");
			KsLogger.warn(tag, text + url);
		}

		return result;
	}

	public static void unzip(String zipFile, String targetPath) throws IOException {
		ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipFile));
		while (true) {
			ZipEntry zipEntry = inputStream.getNextEntry();
			if (zipEntry == null) {
				break;
			}
			String name = zipEntry.getName();
			if (zipEntry.isDirectory()) {
				String marker = StringDecoder.decodeString("");
				// Directory entries whose name contains the marker create nothing.
				if (!name.contains(marker)) {
					// Directory entries: drop the last character of the name and create the folder.
					String dirName = name.substring(0, name.length() - 1);
					File file = new File(LogMessages.appendPair(LogMessages.toBuilder(targetPath), File.separator, dirName));
					// Entries that resolve outside targetPath, such as names with .. segments, are
					// skipped without error.
					if (!isInsideDir(targetPath, file)) {
						continue;
					}
					file.mkdirs();
				}
			} else {
				File outFile = new File(LogMessages.appendPair(LogMessages.toBuilder(targetPath), File.separator, name));
				if (!isInsideDir(targetPath, outFile)) {
					continue;
				}
				// Parent folders are created first because a file entry may come before, or
				// without, its directory entry; an existing file is truncated and overwritten by
				// FileOutputStream.
				if(!outFile.exists()){
					outFile.getParentFile().mkdirs();
					outFile.createNewFile();
				}
				FileOutputStream fileOutputStream = new FileOutputStream(outFile);
				// Copies the current entry in 1024-byte chunks; read returns -1 at the end of this
				// entry, not of the archive.
				byte[] bytes = new byte[1024];
				int length;
				while ((length = inputStream.read(bytes)) != -1) {
					fileOutputStream.write(bytes, 0, length);
					fileOutputStream.flush();
				}
				CloseUtils.closeQuietly(fileOutputStream);
			}
		}
		CloseUtils.closeQuietly(inputStream);
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links; the separator added to the
	 * base means base /data/x accepts /data/x/f but rejects /data/xy/f.
	 */
	private static boolean isInsideDir(String targetPath, File file) throws IOException {
		String base = new File(targetPath).getCanonicalPath();
		String path = file.getCanonicalPath();
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(basePrefix);
	}

	/**
	 * Creates the cache directory and an empty index file when absent, so callers always get an
	 * existing file; returns null only when the cache path is empty.
	 */
	public static File getCacheIndexFile(Context context) throws IOException {
		String cacheDir = getCacheDir(context);
		if (TextUtils.isEmpty(cacheDir)) {
			return null;
		}

		ensureDir(cacheDir);
		String name = StringDecoder.decodeString("");
		File indexFile = new File(cacheDir, name);
		if (!indexFile.exists()) {
			indexFile.createNewFile();
		}
		return indexFile;
	}
}
