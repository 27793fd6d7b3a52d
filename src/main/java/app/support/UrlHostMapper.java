/*
 * Rewrites a URL by replacing its host with a mapped value stored in a SharedPreferences file
 * keyed by host. The URL comes back unchanged when there is no mapping, when the mapping equals
 * the host, or when anything fails. A single shared instance holds the preferences through a weak
 * reference and reloads them from the given Context once that reference is cleared.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import app.logging.Logger2;
import app.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.net.URL;

/** 
 * 使用SharedPreferences中保存的域名映射替换URL中的域名。
 */
public class UrlHostMapper
{
	public volatile WeakReference<SharedPreferences> prefsRef = null;

	public static UrlHostMapper instance;

	public static synchronized UrlHostMapper getInstance() {
		if (instance == null) {
			instance = new UrlHostMapper();
		}
		return instance;
	}

	public String mapUrl(Context context, String url) {
		if (prefsRef == null || prefsRef.get() == null) {
			SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), 0);
			prefsRef = new WeakReference<>(prefs);
		}
		try {
			String host = new URL(url).getHost();
			if (host == null) {
				Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + url);
				return url;
			}
			String ip = prefsRef.get().getString(host, null);
			if (ip != null && !host.equals(ip)) {
				url = url.replace(host, ip);
				Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + url);
			} else {
				Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + host + StringDecoder.decode("") + ip);
			}
			return url;
		} catch (Exception e) {
			Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + url + StringDecoder.decode("") + e.getMessage());
			return url;
		}
	}
}
