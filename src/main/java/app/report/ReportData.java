/*
 * Singleton queue for one kind of report. addReport builds a flat string map from the instance's
 * identity fields, the call's type, status and cost, and four named params. If appId, appKey or
 * the app context is missing, it parks the item in failedReports. Otherwise it hands a FlushTask
 * to a serial executor. flushReports merges reports saved in ReportStore, POSTs each pending item
 * with one retry after an exception, saves failures back to the store and clears the store once
 * all are sent. cacheEmpty records whether the store may still hold items.
 */
package app.report;

import android.os.Build;
import com.tencent.open.data.BundleMap;
import android.text.TextUtils;

import app.logging.Logger2;
import app.support.AsyncExecutor;
import app.text.StringDecoder;
import app.util.LogMessages;
import app.util2.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class ReportData {
	/**
	 * Created lazily by getInstance. The field is public, so other code can replace or reset it.
	 */
	public static ReportData instance = null;
	public String appId = "";
	public String appKey = "";
	public String packageName = "";
	public String sdkVersion = "";
    public String uin = "";
    public String extra = "";
    public String deviceId = "";

	/**
	 * Wrapped with Collections.synchronizedList, so single calls are thread-safe. FlushTask adds
	 * here and flushReports drains the list from the head.
	 */
	public List<Serializable> pendingReports = Collections
			.synchronizedList(new ArrayList<Serializable>());
	/**
	 * Receives items that addReport rejects for a missing appId, appKey or context. Nothing in
	 * this class sends them.
	 */
	public List<Serializable> failedReports = Collections
			.synchronizedList(new ArrayList<Serializable>());
	/**
	 * Starts false, so the first flush reads the store.
	 */
	public boolean cacheEmpty;

    /**
     * A serial executor, so flushes never overlap and only one thread drains pendingReports at a
     * time.
     */
    public Executor executor = AsyncExecutor.newSerialExecutor();

	public static synchronized ReportData getInstance() {
		if (instance == null)
			instance = new ReportData();
		return instance;
	}

	public static void flushReports(ReportData owner) {
		Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		if(!owner.cacheEmpty){
			// load must return a list, because isEmpty is called on the result directly.
			List<Serializable> cacheReports = ReportStore.getInstance().load(StringDecoder.decodeString(""));
			// An empty load marks the store empty, so later flushes skip reading it until a
			// failure is saved again.
			owner.cacheEmpty = cacheReports.isEmpty();
			owner.pendingReports.addAll(cacheReports);
			for(Serializable s:cacheReports){
				Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("")+s);
			}
		}
		List<Serializable> newfailedReports = new ArrayList<Serializable>();
		while (!owner.pendingReports.isEmpty()) {
			// Items are taken from the head and cast to BundleMap. Any other Serializable throws
			// ClassCastException, which FlushTask catches, and the remaining items stay in the
			// list.
			BundleMap item = (BundleMap) owner.pendingReports.remove(0);
			int i = 0;
			boolean send = false;
			// 仅在发生异常时重试一次
			do {
				i++;
				try{
					Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("")+item);
                    HttpResponse2 response = HttpClient.getInstance().httpPost(StringDecoder.decodeString(""), item.values);
                    if(response.statusCode==200){
						send = true;
					} else {
						send = false;
					}
					break;
				}catch(Exception e){
                    Logger2.getLogger().log(4, StringDecoder.decodeString(""),StringDecoder.decodeString(""), e);
					send = false;
				}
			}while(i<2);
			if(!send){
				newfailedReports.add(item);
			}
        }
		if(!newfailedReports.isEmpty()){
			Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + newfailedReports.size());
			for(Serializable s:newfailedReports){
				Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("")+(BundleMap)s);
			}
			// Failures are saved and cacheEmpty is set to false, so the next flush loads them
			// again.
			ReportStore.getInstance().save(StringDecoder.decodeString(""), newfailedReports);
			owner.cacheEmpty = false;
		}else{
            // All items were sent. The store is cleared only when it was thought to hold items,
            // which avoids a needless clear.
            if (!owner.cacheEmpty) {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                ReportStore.getInstance().clear(StringDecoder.decodeString(""));
                owner.cacheEmpty = true;
            }
		}
	}


	public void addReport(String type, String status, Object costtime,
			Map<String, Object> params) {
		
		long date = System.currentTimeMillis();
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		// The key comes from nested LogMessages.uniqueKey calls over the map while it is still
		// empty.
		String key = LogMessages.uniqueKey("", map, LogMessages.uniqueKey("", map, StringDecoder.decodeString(""), ""), "");
		
		StringBuilder m  = new StringBuilder();
		// The value is the timestamp, a decoded separator, appId through LogMessages.appendField,
		// and then the package name.
		m.append(date).append(StringDecoder.decodeString(""));
		LogMessages.appendField(m, appId, "");
		m.append(packageName);
		map.put(key,m.toString());
		
		map.put(StringDecoder.decodeString(""), String.valueOf(date));
		map.put(StringDecoder.decodeString(""), packageName);
		map.put(StringDecoder.decodeString(""), appId);
		map.put(StringDecoder.decodeString(""), appKey);
		map.put(StringDecoder.decodeString(""), sdkVersion);
		map.put(StringDecoder.decodeString(""), uin);
		// These keys go through uniqueKey with the map as filled so far, so they depend on the
		// entries put above.
		map.put(LogMessages.uniqueKey("", map, StringDecoder.decodeString(""), ""), Build.VERSION.RELEASE);
		map.put(LogMessages.uniqueKey("", map, StringDecoder.decodeString(""), ""), Build.MODEL);
		
		map.put(StringDecoder.decodeString(""), type);
		map.put(StringDecoder.decodeString(""), status);
		// A null cost is stored as an empty string rather than the text null.
		map.put(StringDecoder.decodeString(""), costtime == null ? "" : costtime.toString());
        map.put(StringDecoder.decodeString(""), extra);
		map.put(StringDecoder.decodeString(""), deviceId);
		
		// When params is non-null and non-empty, all four fixed keys are written, and a missing
		// value is stored as an empty string.
		if(params!=null && !params.isEmpty()){
			Object param1 = params.get(StringDecoder.decodeString(""));
			map.put(StringDecoder.decodeString(""), param1 == null ? "" : param1.toString());
			Object param2 = params.get(StringDecoder.decodeString(""));
			map.put(StringDecoder.decodeString(""), param2 == null ? "" : param2.toString());
			Object param3 = params.get(StringDecoder.decodeString(""));
			map.put(StringDecoder.decodeString(""), param3 == null ? "" : param3.toString());
			Object param4 = params.get(StringDecoder.decodeString(""));
			map.put(StringDecoder.decodeString(""), param4 == null ? "" : param4.toString());
		}
		
		BundleMap item = new BundleMap(map);
		// Without appId, appKey or an app context, the item is parked and nothing is sent.
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
				|| (AppUtils.getAppContext() == null)) {

			StringBuilder logText = new StringBuilder();
			logText.append(StringDecoder.decodeString(""));
			LogMessages.appendField(logText, appId, "");
            Logger2.info(StringDecoder.decodeString(""), logText.append(appKey).append(StringDecoder.decodeString("")).append(AppUtils.getAppContext()).append(StringDecoder.decodeString("")).append(item).toString());
			failedReports.add(item);
			return;
		}
		// Sending is queued rather than done inline, so the caller does not block on the network.
		executor.execute(new FlushTask(this, item));
		return;
	}

}
