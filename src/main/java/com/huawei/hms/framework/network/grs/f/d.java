/*
 * Parses JSON text into the same inherited fields as the object-based parser, but with groups
 * given as an array of objects instead of an object keyed by name. The constructor takes the app
 * config name from GrsApp, calls the inherited three-argument a with true and sets d only when it
 * returns 0. a(String) reads just the first element of the top-level array and passes its optional
 * entries array to the inherited b(JSONArray). b(String) rebuilds list b from a group array, and
 * e(String) forwards to the inherited d(String).
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsApp;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d extends a_2 {

	/**
	 * Loads the app config file, or the default file when no app config name is set.
	 */
	public d(Context paramContext, boolean isCountrySpecific) {
		this.e = isCountrySpecific;
		String appConfigFileName =  GrsApp.getInstance().getAppConfigName();
		String message = LogMessages.concat("", new StringBuilder(), appConfigFileName);
		Logger.i(StringDecoder.decode(""), message);
		// TextUtils.isEmpty treats null and empty alike, so either falls back to the decoded
		// default name.
		if (a(TextUtils.isEmpty(appConfigFileName) ? StringDecoder.decode("") : appConfigFileName, paramContext, true) == 0) {
			d = true;
		}
	}

	@Override
	public int a(String paramString) {
		a = new com.huawei.hms.framework.network.grs.local.model.a_2();
		try {
			JSONArray grs = new JSONObject(paramString).getJSONArray(StringDecoder.decode(""));
			// Only index 0 is read and later elements are ignored; an empty top-level array throws
			// JSONException, which yields -1.
			JSONObject jsonObject = grs.getJSONObject(0);
			String tmpStrVar = jsonObject.getString(StringDecoder.decode(""));
			a.b(tmpStrVar);
			JSONArray serviceJsonArray = jsonObject.getJSONArray(StringDecoder.decode(""));
			// The string is stored in a before this check, so an empty service array returns -1
			// with it kept; the entries array is optional and only read when present.
			if (serviceJsonArray == null || serviceJsonArray.length() == 0) {
				return -1;
			} else {
				if (jsonObject.has(StringDecoder.decode(""))) {
					JSONArray entries = jsonObject.getJSONArray(StringDecoder.decode(""));
					b(entries);
				}
			}
			return 0;
		} catch (JSONException e) {
			Object[] objects = { StringUtils.anonymizeMessage(e.getMessage()) };
			Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), objects);
		}
		return -1;
	}

	@Override
	public int b(String cacheContent) {
		JSONArray groupEntries = null;
		// b is replaced first, so it never keeps entries from an earlier call.
		b = new ArrayList<>(16);
		try {
			JSONObject joResult = new JSONObject(cacheContent);

			if(joResult.has(StringDecoder.decode(""))) {
				groupEntries = joResult.getJSONArray(StringDecoder.decode(""));
			}else if(joResult.has(StringDecoder.decode(""))) {
				groupEntries = joResult.getJSONArray(StringDecoder.decode(""));
			}else {
				Logger.e(StringDecoder.decode("") ,StringDecoder.decode(""));
			}

			// Neither key present gives -1; an empty array gives 0 with b left empty.
			if(groupEntries==null) {
				return -1;
			}

			if(groupEntries.length()==0) {
				return 0;
			}

			// Every element needs three string fields and a non-empty service array. The first
			// element lacking the array returns -1 with earlier entries left in b: for three
			// elements where the second has none, b holds one entry and the result is -1.
			for(int i=0;i<groupEntries.length();i++) {
				JSONObject subGroupEntry = groupEntries.getJSONObject(i);

				com.huawei.hms.framework.network.grs.local.model.b entry = new com.huawei.hms.framework.network.grs.local.model.b();
				String countryCodeTag = subGroupEntry.getString(StringDecoder.decode(""));
				entry.b(countryCodeTag);

				String store = subGroupEntry.getString(StringDecoder.decode(""));
	            entry.c(store);

	            String zone = subGroupEntry.getString(StringDecoder.decode(""));
	            entry.a(zone);
	            JSONArray serviceGroups = null;
	            if(subGroupEntry.has(StringDecoder.decode(""))) {
	            	serviceGroups = subGroupEntry.getJSONArray(StringDecoder.decode(""));
	            }else if(subGroupEntry.has(StringDecoder.decode(""))) {
	            	serviceGroups = subGroupEntry.getJSONArray(StringDecoder.decode(""));
	            }else {
	            	Logger.w(StringDecoder.decode(""), StringDecoder.decode(""));
	            }
	            HashSet<String> serviceName = new HashSet<String>(16);
	            if(serviceGroups==null||serviceGroups.length()==0) {
	            	return -1;
	            }

	            for (int j = 0; j < serviceGroups.length(); j++) {
	            	serviceName.add((String) serviceGroups.get(j));
	            }
	            entry.a(serviceName);
	            this.b.add(entry);
			}
		} catch (JSONException e) {
			Object[] objects = { StringUtils.anonymizeMessage(e.getMessage()) };
			Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), objects);
			return -1;
		}
		return 0;
	}

	@Override
	public int e(String paramString) {
		// Delegates the text unchanged to the inherited d(String).
		return d(paramString);
	}
}
