/*
 * Sends GET and form POST requests through one shared OkHttp client and wraps each reply in an
 * HttpResponse2. The constructor builds a fixed header string from build properties, and
 * HeaderInterceptor sets it on every request. getInstance creates the singleton lazily. On every
 * call it also lets refreshTimeouts rebuild the client from the config cache, so later requests
 * use the new timeouts. httpGetWithParams encodes a map into a query string and hands it to
 * httpGet.
 */
package app.report;

import android.os.Build;
import android.text.TextUtils;

import app.logging.Logger2;
import app.support.ConfigCache;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

	/**
	 * Lazily created shared instance; getInstance checks it outside and again inside the class
	 * lock so only the first caller constructs it.
	 */
	public static HttpClient instance;
	/**
	 * Optional source of timeout settings; while it is null, refreshTimeouts leaves the client
	 * unchanged.
	 */
	public ConfigCache config;
	/**
	 * Replaced rather than changed by refreshTimeouts, so a reference kept elsewhere keeps the old
	 * timeouts.
	 */
	public OkHttpClient client;

	/**
	 * The defaults here (15000 ms connect, 30000 ms read and write) equal the fallbacks in
	 * refreshTimeouts, so a config with no values causes no rebuild.
	 */
	public HttpClient() {
		StringBuilder ua = new StringBuilder();
		ua.append(StringDecoder.decodeString(""));
		LogMessages.appendPart(ua, Build.VERSION.SDK, "");
		LogMessages.appendPart(ua, Build.DEVICE, "");
		ua.append(Build.VERSION.RELEASE);
		String userAgent = ua.toString();
		Interceptor headerInterceptor = new HeaderInterceptor(userAgent);
		// Response caching is off, and both modern and compatible TLS specs are offered so servers
		// with older TLS setups can still connect.
		client = new OkHttpClient.Builder()
				.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
			    .connectTimeout(15000, TimeUnit.MILLISECONDS)
			    .readTimeout(30000, TimeUnit.MILLISECONDS)
			    .writeTimeout(30000, TimeUnit.MILLISECONDS)
		        .cache(null)
		        .addInterceptor(headerInterceptor)
			    .build();
	}

	public static HttpClient getInstance() {
		if(instance == null) {
			synchronized(HttpClient.class) {
				if(instance == null) {
					instance = new HttpClient();
				}
			}
		}
		// Runs on every call, not only the first, so a changed config applies from the next
		// getInstance.
		instance.refreshTimeouts();
		return instance;
	}

	public HttpResponse2 httpGet(String url, String query) throws IOException {
		Logger2.verbose(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		// A null or empty query leaves the URL as given. Otherwise the URL goes through
		// normalizeUrl and joinPath, except when the marker's index in the query equals the URL's
		// last index. The query is then appended.
		if(!TextUtils.isEmpty(query)) {
			int index = query.indexOf(StringDecoder.decodeString(""));
			if(index == -1) {
				url = LogMessages.normalizeUrl(url);
				url = LogMessages.joinPath("", url);
			}
			else if(index != url.length() - 1) {
				url = LogMessages.normalizeUrl(url);
				url = LogMessages.joinPath("", url);
			}
			url = LogMessages.appendQuery(url, query);
		}
		Request request = new Request.Builder()
				.url(url)
				.get()
				.build();
		Response response = client.newCall(request).execute();
		// requestLength is the query length in characters, or 0 for a null query.
		return new HttpResponse2(response, query == null ? 0 : query.length());
	}

	public HttpResponse2 httpPost(String url, Map<String, String> content) throws IOException {
		Logger2.verbose(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		FormBody.Builder formBuilder = new FormBody.Builder();
		// Entries with null values are skipped; a null or empty map posts an empty form.
		if(content != null && content.size() > 0) {
			for(String key : content.keySet()) {
				String value = content.get(key);
				if(value != null) {
					formBuilder.add(key, value);
				}
			}
		}
		FormBody formBody = formBuilder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(formBody)
				.build();
		Response response = client.newCall(request).execute();
		// The encoded form length in bytes, cast to int.
		HttpResponse2 ret = new HttpResponse2(response, (int)(formBody.contentLength()));
		return ret;
	}

	// rebuilds the client when the configured timeouts differ from the current ones
	public final void refreshTimeouts() {
		ConfigCache c = config;
		if(c == null) {
			return;
		}
		// A zero setting falls back to the constructor default, so 0 gives 15000 ms here and 0
		// below gives 30000 ms.
		int timeoutMillis = c.getInt(StringDecoder.decodeString(""));
		if(timeoutMillis == 0) { timeoutMillis = 15000; }
		long connectTimeout = timeoutMillis;
		timeoutMillis = c.getInt(StringDecoder.decodeString(""));
		if(timeoutMillis == 0) { timeoutMillis = 30000; }
		long readWriteTimeout = timeoutMillis;
		// The write timeout is not compared because it is always set equal to the read timeout.
		if(client.connectTimeoutMillis() != connectTimeout || client.readTimeoutMillis() != readWriteTimeout) {
			Logger2.verbose(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			// newBuilder keeps the interceptor, TLS specs and connection pool of the old client
			// and changes only the timeouts.
			client = client.newBuilder()
				.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
				.readTimeout(readWriteTimeout, TimeUnit.MILLISECONDS)
				.writeTimeout(readWriteTimeout, TimeUnit.MILLISECONDS)
				.build();
		}
	}

	public HttpResponse2 httpGetWithParams(String baseUrl, Map<String, String> params) throws IOException {
		// A null or empty map sends an empty query, which httpGet treats as no query.
		if(params == null || params.isEmpty()) {
			return httpGet(baseUrl, "");
		}
		StringBuilder sb = new StringBuilder("");
		for(String key : params.keySet()) {
			String value = params.get(key);
			if(value == null) {
				continue;
			}
			// Key and value are each URL-encoded, then joined and followed by a separator; pairs
			// with a null value are dropped.
			sb.append(URLEncoder.encode(key, StringDecoder.decodeString("")));
			sb.append(StringDecoder.decodeString(""));
			sb.append(URLEncoder.encode(value, StringDecoder.decodeString("")));
			sb.append(StringDecoder.decodeString(""));
		}
		// Deletes the last character, the separator after the final pair; if every value was null
		// the builder stays empty and the query is empty.
		if(sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return httpGet(baseUrl, sb.toString());
	}

	/**
	 * Uses header(), not addHeader(), so it replaces any value the request already had for that
	 * header.
	 */
	public static class HeaderInterceptor implements Interceptor {

		public final String userAgent;

		public HeaderInterceptor(String userAgent) {
			this.userAgent = userAgent;
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
	    	Request newRequest = request.newBuilder()
	        		.header(StringDecoder.decodeString(""), userAgent)
	        		.build();
	    	return chain.proceed(newRequest);
	    }
	}

}
