/*
 * Keeps one JSON configuration object per key and refreshes it from a remote service on the shared
 * pool. At construction it loads a private file whose name carries the key, falls back to a
 * bundled asset, and then starts a fetch. getInt and getBoolean first check whether the expiry
 * window, read in hours from the data itself, has passed since the last saved fetch, and start a
 * new fetch if so. A finished fetch replaces the in-memory data and rewrites the file. fetchState
 * marks a fetch in progress so that later calls skip starting another until it clears.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import app.logging.Logger2;
import app.report.HttpClient;
import app.report.HttpResponse2;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCache {

	/**
	 * Maps each key to its single instance. getInstance also locks on this map so that lookup and
	 * insert happen as one step.
	 */
	public static Map<String, ConfigCache> INSTANCES = Collections.synchronizedMap(new HashMap<String, ConfigCache>());

	public Context context = null;
	public String key = null;

	public JSONObject data = null;
	// 数据上次更新的时间
	public long lastFetchTime = 0;
	// 0:初始，1:取数据中（锁）
	public int fetchState = 0;
	public boolean debugEnabled = true;
	
	public static String lastKey = null;

	/**
	 * Example: getInstance(ctx, "a") followed by getInstance(ctx, null) returns the same instance
	 * both times, because a null key reuses the last non-null key. A null key with no earlier key
	 * uses a fixed default key.
	 */
	public static ConfigCache getInstance(Context context, String key) {
		synchronized(INSTANCES) {
			Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
			if(key != null)
				lastKey = key;
			if(key == null) {
				if(lastKey != null)
					key = lastKey;
				else
					key = StringDecoder.decode("");
			}
			ConfigCache inst = INSTANCES.get(key);
			if (inst == null) {
				inst = new ConfigCache(context, key);
				INSTANCES.put(key, inst);
			}
			Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
			return inst;
		}
	}

	/**
	 * Lines are joined without separators, which JSON parsing tolerates. If neither the file nor
	 * the asset opens, or the text is not valid JSON, data starts as an empty object, so getters
	 * return defaults until a fetch succeeds.
	 */
	public ConfigCache(Context context, String key) {
		String fileName;
		InputStream file;
		BufferedReader reader;
		StringBuffer sb;
		String jsonStr = "";

		this.context = context.getApplicationContext();
		this.key = key;
		fileName = StringDecoder.decode("");
		try {
			String path = fileName;
			if (this.key != null)
				path += (StringDecoder.decode("") + this.key);
			file = this.context.openFileInput(path);
		} catch (FileNotFoundException e) {
			try {
				// The asset fallback opens the bare file name, without the key suffix used for the
				// private file.
				file = this.context.getAssets().open(fileName);
			} catch (IOException e1) {
				e1.printStackTrace();
				file = null;
			}
		}
		// With no stream, jsonStr stays empty, and the parse below turns that into an empty
		// object.
		if (file == null)
			;
		else {
			reader = new BufferedReader(new InputStreamReader(file, Charset.forName(StringDecoder.decode(""))));
			sb = new StringBuffer();
			String temp;
			try {
				while ((temp = reader.readLine()) != null) {
					sb.append(temp);
				}
				jsonStr = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					file.close();
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			data = new JSONObject(jsonStr);
		} catch (JSONException e) {
			data = new JSONObject();
		}
		// 拉取最新数据，无论之前的数据是否过期
		fetchRemote();
	}

	/**
	 * Called from the pool thread after a fetch. The in-memory data is replaced before the write,
	 * so readers see new values even if the write fails. lastFetchTime is set after the write
	 * either way, which restarts the expiry window.
	 */
	public static void saveData(ConfigCache inst, JSONObject data) {
		inst.log(StringDecoder.decode(""));
		inst.data = data;
		String fileName = StringDecoder.decode("");
		String jsonStr = data.toString();
		try {
			if (inst.key != null)
				fileName += (StringDecoder.decode("") + inst.key);
			FileOutputStream fos = inst.context.openFileOutput(fileName, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos, Charset.forName(StringDecoder.decode("")));
			osw.write(jsonStr);
			osw.flush();
			osw.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
		inst.lastFetchTime = SystemClock.elapsedRealtime();
	}

	public int getInt(String key) {
		log(StringDecoder.decode("") + key);
		checkExpiry();
		// optInt gives 0 when the key is absent or its value is not numeric.
		return data.optInt(key);
	}

	public boolean getBoolean(String key) {
		log(StringDecoder.decode("") + key);
		checkExpiry();
		// An Integer counts as true when it is non-zero. A missing key or any other type, such as
		// a string or a double, reads as false.
		Object obj = data.opt(key);
		if (obj == null)
			return false;
		if (obj instanceof Integer) {
			return (int) obj != 0;
		}
		if (obj instanceof Boolean) {
			return (boolean) obj;
		}
		return false;
	}

	/**
	 * Example: an expiry of 6 gives 6*60*60*1000 = 21,600,000 ms, and a missing or zero value
	 * counts as 1 hour. The 60L forces long arithmetic so that large hour counts do not overflow
	 * an int. elapsedRealtime counts from boot, and lastFetchTime starts at 0.
	 */
	public final void checkExpiry() {
		int expiry = data.optInt(StringDecoder.decode(""));
		if (expiry == 0)
			expiry = 1;
		long ms = expiry * 60L * 60 * 1000;
		long curTime = SystemClock.elapsedRealtime();
		if (curTime - lastFetchTime < ms)
			return;
		fetchRemote();
	}

	/**
	 * Only a call that finds fetchState at 0 builds the request. The request carries the key, OS
	 * release, device model and SDK level, plus one entry whose name LogMessages.buildKey derives
	 * from those parameters.
	 */
	public final void fetchRemote() {
		if (fetchState != 0) {
			log(StringDecoder.decode(""));
			return;
		} else {
			fetchState = 1;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put(StringDecoder.decode(""), key);
		params.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
		params.put(StringDecoder.decode(""), Build.MODEL);
		params.put(StringDecoder.decode(""), Build.VERSION.SDK);
		params.put(LogMessages.buildKey("", params, StringDecoder.decode(""), ""), StringDecoder.decode(""));
		AsyncExecutor.executeAsync(new Runnable() {
			public void run() {
				try {
					HttpClient hc = HttpClient.getInstance();
					HttpResponse2 resp = hc.httpGetWithParams(StringDecoder.decode(""), params);
	        		String body = resp.readBody();
	        		StringBuilder sb2 = new StringBuilder(StringDecoder.decode(""));
	        		Logger2.debug(StringDecoder.decode(""), sb2.append(resp.statusCode).toString());
	        		JSONObject json = AppUtils.parseJson(body);
					ConfigCache.saveData(ConfigCache.this, json);
				} catch (Exception e) {
					Logger2.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
				}
				// Cleared outside the try, so a failed request or parse still releases the flag
				// and the next expired read can retry.
				fetchState = 0;
			}
		});
	}

	public final void log(String msg) {
		if (!debugEnabled) return;
		Logger2.info(StringDecoder.decode(""), LogMessages.startMessage(msg).append(StringDecoder.decode("")).append(key).toString());
	}
}
