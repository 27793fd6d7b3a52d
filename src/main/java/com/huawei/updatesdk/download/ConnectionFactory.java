/*
 * Opens the HTTP connections that the download code uses and finds a cache directory. The shared
 * instance is created lazily. createConnection opens a connection through HttpClient with the
 * provider's context and applies fixed timeouts, no caching, input enabled, one request header and
 * redirect following. getCacheDir resolves a directory under the context provider's cache path and
 * creates it if it is missing.
 */
package com.huawei.updatesdk.download;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.huawei.updatesdk.base.framework.context.ContextProvider;
import com.huawei.updatesdk.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class ConnectionFactory {

	public static volatile ConnectionFactory mInstance;

	/**
	 * The method is synchronized, so the null check and the creation happen as one step and
	 * concurrent first callers share one instance.
	 */
	public synchronized static  ConnectionFactory getInstance() {
		if (mInstance == null) {
			mInstance = new ConnectionFactory();
		}
		return mInstance;
	}

	/**
	 * Returns an empty string when the cache path is empty, or when the directory is missing and
	 * mkdirs cannot create it. Otherwise it returns the joined path, with any missing parents
	 * created.
	 */
	public static String getCacheDir() {
		String cacheRootPath = ContextProvider.getInstance().getCachePath();
		if (TextUtils.isEmpty(cacheRootPath)) {
			return "";
		}
		String cacheDir = LogMessages.join("",
				LogMessages.encode(cacheRootPath));
		File cacheDirFile = new File(cacheDir);
		if (!cacheDirFile.exists() && !cacheDirFile.mkdirs()) {
			return "";
		}
		return cacheDir;
	}

	public HttpURLConnection createConnection(String url) throws IOException,
			IllegalAccessException, KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException,
			CertificateException {
		HttpURLConnection conn = HttpClient.openConnection(url, ContextProvider.getInstance().getContext());
		// Connecting may wait 7 s and each read 10 s. A stalled server then surfaces as a
		// SocketTimeoutException to the caller.
		conn.setConnectTimeout(7000);
		conn.setReadTimeout(10000);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

}
