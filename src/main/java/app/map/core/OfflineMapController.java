/*
 * Coordinates an offline map city catalogue and its download tasks as one shared instance. init
 * opens the cache database, loads province data from a cached file or a bundled asset, fills
 * cityList with one ax per city and starts a scanner thread; restoreDownloadStates then lays
 * persisted state over those entries. A download request finds a city by name, pinyin or code,
 * scheduleDownload runs a one-time version check on updatePool and acts on the city's current
 * state, and dispatchTask runs MapFileLoader on downloadPool and reports to the listener. destroy
 * shuts pools, stops registered tasks and clears shared singletons, after which getInstance
 * returns null.
 */
package app.map.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.mapcore.util.ax;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.data.util.DataUtils;
import app.text.StringDecoder;

public class OfflineMapController {
	/**
	 * Volatile so the unlocked first check in getInstance sees a fully built instance.
	 */
	public static volatile OfflineMapController instance = null;

	/// 缓存目录路径
	public static String cachePath = "";

	/**
	 * Cleared once a version check returns a result, so later downloads skip the check; destroy
	 * sets it back to true.
	 */
	public boolean needsUpdate = true;

	/// 是否已经释放
	public static boolean released = false;

	/// 上下文
	public Context appContext;

	/// 离线数据版本号
	public static String appVersion = "";

	/**
	 * A Vector locks single calls only, so every iteration below also holds
	 * synchronized(cityList).
	 */
	public List<ax> cityList = new Vector<ax>();

	public ExecutorService pausePool = null;
	public ExecutorService downloadPool = null;
	/**
	 * updatePool is created lazily by scheduleDownload and downloadPool by dispatchTask; destroy
	 * shuts down pausePool and updatePool.
	 */
	public ExecutorService updatePool = null;

	/// 下载辅助主线程
	public MainHandler mainHandler = null;

	/// 加载线程
	public OfflineCityScanner loaderThread = null;

	/// 用于数据库操作
	public MapCacheStore database;

	/// 省份数据
	public ProvinceStore provinceStore;

	/// 记录下载地址和下载任务的对应关系
	public TaskRegistry taskRegistry;

	///下载器
	public MapFileLoader downloader;

	///下载任务回调监听
	public DownloadListener listener;

	/**
	 * Double-checked locking keeps only the application context. Once destroy has set released,
	 * the inner check fails and null is returned for the rest of the process.
	 */
	public static OfflineMapController getInstance(Context context) {
		if (instance == null) {
			synchronized (OfflineMapController.class) {
				if (instance == null && !released) {
					instance = new OfflineMapController(context.getApplicationContext());
				}
			}
		}

		return instance;
	}

	public OfflineMapController(Context context) {
		appContext = context;
	}

	/**
	 * Callbacks come from different threads: onStateChanged from MainHandler on the main thread,
	 * onFinished from downloadPool workers or the caller of stopDownload, onLoaded from the caller
	 * of restoreDownloadStates.
	 */
	public interface DownloadListener {
		void onLoaded();
		void onStateChanged(ax city);
		void onStart(ax city);
		void onFinished(ax city);
	}

	/**
	 * Compares character by character over the length of base, and the first differing character
	 * decides. For "1.3.0" against "1.2.9", index 2 has '3' over '2', so true. Equal strings give
	 * false. A version shorter than base throws at charAt, which is caught and gives false, so
	 * "1.2" against "1.2.1" is false; a null argument also gives false.
	 */
	public static boolean isNewerVersion(String version, String base) {
		try {
			for (int i = 0; i < base.length(); i++) {
				if (version.charAt(i) > base.charAt(i)) {
					return true;
				} else if (version.charAt(i) < base.charAt(i)) {
					return false;
				}
			}
		} catch (Throwable throwable) {

		}

		return false;
	}

	/// 初始化离线地图管理器
	public final void init() {
		// Opened first because the key migration below reads and rewrites records in it.
		database = MapCacheStore.open(appContext.getApplicationContext());

		try {
			String oldKey = StringDecoder.decodeString("");

			// Moves a record from one key to another: find, remove the old row, then update with
			// the new key. Any failure is reported and init goes on.
			ParsedRecord deleted = database.find(oldKey);
			if (deleted != null) {
				database.remove(oldKey);
				deleted.key = StringDecoder.decodeString("");
				database.update(deleted);
			}
		} catch (Throwable e) {
			ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}

		// Bound to the main looper so handleMessage, and with it onStateChanged, runs on the UI
		// thread.
		mainHandler = new MainHandler(appContext.getMainLooper());
		provinceStore = new ProvinceStore(appContext);

		TaskRegistry registry;
		// Creates the registry singleton, or reattaches an executor to a surviving registry,
		// because destroy sets the executor to null.
		synchronized (TaskRegistry.class) {
			try {
				if (TaskRegistry.instance == null) {
					TaskRegistry.instance = new TaskRegistry();
				} else if (TaskRegistry.instance.executor == null) {
					TaskRegistry.instance.executor = DownloadExecutor.getInstance();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			registry = TaskRegistry.instance;
		}
		taskRegistry = registry;
		cachePath = ProjectionMath.getMapCacheDir(appContext);

		try {
			// Skips province loading when no cache directory is available.
			if(!"".equals(ProjectionMath.getMapCacheDir(appContext))){
				String filePath = ProjectionMath.getMapCacheDir(appContext) + StringDecoder.decodeString("");
				File destFile = new File(filePath);
				String content = null;

				// A cached file wins; the bundled asset is read only when that file is absent, and
				// a failed asset read leaves content null so nothing is parsed.
				if (destFile.exists() == false) { //缓存文件不存在，读取本地文件
					Context context = appContext;
					String assetName = StringDecoder.decodeString("");
					try {
						content = ProjectionMath.readStreamToString(AssetHelper.getAssets(context).open(assetName));
					} catch (Throwable e) {
						ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
						e.printStackTrace();
						content = null;
					}
				} else {
					content = DataUtils.readFileToString(destFile);
				}

				if (content != null) {
					try {
						Context context = appContext.getApplicationContext();
						List<OfflineMapProvince> list;
						// Empty content yields an empty list, and the size check then skips
						// update, so provinceStore keeps its current provinces.
						if ("".equals(content)) {
							list = new ArrayList<OfflineMapProvince>();
						} else {
							list = DataUtils.parseProvinces(new JSONObject(content), context);
						}

						if (list.size() != 0 && provinceStore != null) {
							provinceStore.update(list);
						}
					} catch (JSONException e) {
						// A malformed cached file is deleted so the next init falls back to the
						// asset.
						if (destFile.exists())
							destFile.delete();
						ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
						e.printStackTrace();
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		///根据省份内的各个城市信息初始化城市列表
		synchronized (cityList) {
			// One ax is built for each non-null city of every province the store holds, whether or
			// not the load above succeeded.
			for (OfflineMapProvince pro: provinceStore.getProvinces()) {
				List<OfflineMapCity> list = pro.getCityList();
				for (OfflineMapCity city: list) {
					if (city != null) {
						cityList.add(new ax(appContext, city));
					}
				}
			}
		}
		// Started last, after cityList is filled.
		loaderThread = new OfflineCityScanner(appContext);
		loaderThread.start();  //启动加载线程
	}

	/// 在主线程中处理城市状态消息
	public final class MainHandler extends Handler {
		public MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message message) {
			try {
				message.getData();
				Object o = message.obj;

				if (o instanceof ax) {
					final ax city = (ax) o;
					String logMessage = StringDecoder.decodeString("");
					logMessage = logMessage + city.getCity() + StringDecoder.decodeString("") + city.getcompleteCode() + StringDecoder.decodeString("") + city.getState();
					/// notify listener
					if (listener != null)
						listener.onStateChanged(city);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};
	/// 销毁资源
	public final void destroy() {
		if (pausePool != null && !pausePool.isShutdown()) {
			pausePool.shutdownNow();
		}

		if (updatePool != null && !updatePool.isShutdown()) {
			updatePool.shutdownNow();
		} 

		if (loaderThread != null) {
			if (loaderThread.isAlive())
				loaderThread.interrupt();
			loaderThread = null;
		}

		if (mainHandler != null) {
			// A null token removes every pending message and callback, so no state change is
			// delivered after destroy.
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}

		if (taskRegistry != null) {
			// Each registered task is stopped while holding the map's lock, then the map is
			// emptied; every value is cast to DownloadTask2.
			synchronized (taskRegistry.tasks) {
				if (taskRegistry.tasks.size() > 0) {
					Iterator<Map.Entry<String, AbstractTask>> iterator = taskRegistry.tasks.entrySet().iterator();

					while (iterator.hasNext()) {
						Map.Entry<String, AbstractTask> entry = iterator.next();
						String key = entry.getKey();
						DownloadTask2 processor = (DownloadTask2) entry.getValue();

						processor.stop();
					}

					taskRegistry.tasks.clear();
				}
			}
			// Every pending future is cancelled with interruption, the pool is shut down, and the
			// executor singleton is set to null so a later init has to attach a new one.
			synchronized (DownloadExecutor.class) {
				try {
					if (DownloadExecutor.instance != null) {
						DownloadExecutor executor = DownloadExecutor.instance;
						try {
							// 取消所有未完成的下载
							for (Map.Entry entry : executor.futures.entrySet()) {
								AbstractTask task = (AbstractTask) entry.getKey();
								Future future = executor.futures.get(task);
								if (future != null) {
									try {
										future.cancel(true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							executor.futures.clear();
							executor.pool.shutdown();
						} catch (Throwable e) {
							ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
							e.printStackTrace();
						}
						DownloadExecutor.instance = null;
					}
				} catch (Throwable e) {
					ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
					e.printStackTrace();
				}
			}
			taskRegistry.executor = null;
			TaskRegistry.instance = null;
		}

		if (provinceStore != null) {
			if (provinceStore.provinces != null) {
				synchronized (provinceStore.provinces) {
					provinceStore.provinces.clear();
				}
			}
			provinceStore.context = null;
			provinceStore.listener = null;
		}

		// released is never reset in this class, so no new controller can be made afterwards.
		instance = null;
		released = true;
		needsUpdate = true;

		// Cleared under the instance lock.
		synchronized (this) {
			listener = null;
		}
	}

	/**
	 * 根据cityname下载
	 * <br>如果任务列表中没有cityname城市，将抛出异常<br>
	 * @param cityName 城市名称
	 * @throws AMapException
	 */
	public final void startDownloadByName(String cityName) throws AMapException {
		// findCity returns null for a null or empty name, so the lookup may run before the checks
		// below.
		final ax city = findCity(cityName);

		if (cityName == null || cityName.length() <= 0 || city == null) {
			throw new AMapException(StringDecoder.decodeString(""));
		}

		scheduleDownload(city);
	}

	/**
	 * 根据citycode下载
	 * <br>如果任务列表中没有citycode城市，将抛出异常<br>
	 * @param cityCode 城市代码
	 * @throws AMapException
	 */
	public final void startDownloadByCode(String cityCode) throws AMapException {
		// Exact match on getCode; the first matching city wins.
		ax city = null;

		if (cityCode != null && cityCode.length() > 0) {
			synchronized(cityList) {
				Iterator<ax> iterator = cityList.iterator();
				while (iterator.hasNext()) {
					ax b = iterator.next();
					if (cityCode.equals(b.getCode())) {
						city = b;
						break;
					}
				}
			}
		}

		if (city == null) {
			throw new AMapException(StringDecoder.decodeString(""));
		}

		scheduleDownload(city);
	}

	/**
	 * 暂停城市任务
	 * @param citycode 数据项所在的城市
	 */
	public final void stopDownload(String citycode) {
		// The lookup matches on city name or pinyin.
		final ax city = findCity(citycode);

		// When nothing matches, onFinished is called with null and nothing is cancelled.
		if (city == null) {
			if (listener != null) {
				try {
					listener.onFinished(city);
				} catch (Throwable e) {
					ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				}
			}

			return;
		}

		// The registered task is stopped first; dispatching with finalAction true makes onFinished
		// fire even for states 7 and -1.
		cancelTask(city);
		dispatchTask(city, true);
	}

	/**
	 * 从数据库重载各个任务的最新状态
	 */
	public final void restoreDownloadStates() {
		Iterator<ParsedRecord> iterator = database.getAll().iterator();

		while (iterator.hasNext()) {
			DownloadRecord data = iterator.next();

			// Records without a file name or with an empty key are skipped.
			if (data == null || data.fileName == null || !(data.key.length() > 0)) {
				continue;
			}

			// Any state other than 4, 7 or a negative value becomes 3: a stored 0 becomes 3, while
			// 4 and -1 stay as they are.
			if (data.state != 4 && data.state != 7 && data.state >= 0) {
				data.state = 3;
			}

			ax city = findCity(data.fileName);

			if (city != null) {
				// When appVersion is newer than the stored version, the city gets state 7 and the
				// stored completeCode is not applied.
				if (data.version != null && isNewerVersion(appVersion, data.version)) {
					city.ᓹ(7);
				} else {
					city.ᓹ(data.state);
					city.setCompleteCode(data.completeCode);
				}

				if (data.version != null && data.version.length() > 0) 
					city.setVersion(data.version);

				//更新每个city单独的fileNames
				//先从数据库获取记录
				MapCacheStore store = database;
				ArrayList<String> tempNames = new ArrayList<String>();

				// File records are queried under the store's lock; if the store is not ready the
				// list stays empty and the city's file names become "".
				synchronized (store) {
					if (store.isReady()) {
						//获取当前city的所有数据项
						String selection = FileRecord.buildSelection(data.key);
						List records = MapCacheStore.dbHelper.query(selection, FileRecord.class);
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<FileRecord> tempRecords = (ArrayList<FileRecord>) records;
						if (tempRecords.size() > 0) {
							for (FileRecord record: tempRecords) {
								names.add(record.fileName);
							}
						}
						tempNames.addAll(names);
					}
				}

				// Each name is followed by the decoded separator, so a non-empty result ends with
				// one.
				StringBuffer fileNames = new StringBuffer();
				for (String fileName: tempNames) {
					fileNames.append(fileName).append(StringDecoder.decodeString(""));
				}

				city.㞛 = fileNames.toString();

				//更新列表显示数据
				if (provinceStore != null) {
					provinceStore.updateCity(city);
				}
			}
		}

		// Fired once, after all records are applied.
		if (listener != null) {
			try {
				listener.onLoaded();
			} catch (Throwable e) {
				ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			}
		}
	}

	/**
	 * Called on the caller's thread by scheduleDownload and again inside its worker.
	 */
	public final void checkNetworkAvailable() throws AMapException {
		boolean netAvailabel = ProjectionMath.isNetworkConnected(appContext);
		if (!netAvailabel)
			throw new AMapException(StringDecoder.decodeString(""));
	}

	/**
	 * Returns the first city whose name or pinyin equals the argument, or null.
	 */
	public final ax findCity(String cityName) {
		ax result = null;

		if (cityName != null && cityName.length() > 0) {
			synchronized(cityList) {
				for (ax city: cityList) {
					if (cityName.equals(city.getCity()) || cityName.equals(city.getPinyin())) {
						result = city;
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Tasks are keyed by the city's URL; a found task is stopped and removed under the map's lock.
	 */
	public final void cancelTask(ax city) {
		if (taskRegistry != null) {
			synchronized (taskRegistry.tasks) {
				DownloadTask2 task = (DownloadTask2) taskRegistry.tasks.get(city.getUrl());

				if (task != null) {
					task.stop();
					taskRegistry.tasks.remove(city.getUrl());
				}
			}
		}
	}

	/// 在线程池中分发调度下载任务
	public final void scheduleDownload(final ax city) throws AMapException {
		// Fails on the caller's thread before anything is queued.
		checkNetworkAvailable();
		if (city == null) {
			throw new AMapException(StringDecoder.decodeString(""));
		}

		if (updatePool == null) {
			// With an unbounded queue the pool never grows past its single core thread, so jobs
			// run one at a time in submission order. AbortPolicy rejects only after shutdown, and
			// that exception is reported below.
			updatePool = new ThreadPoolExecutor(1, 2, 1L, TimeUnit.SECONDS, 
					new LinkedBlockingQueue<Runnable>(),
					new NamedThreadFactory(StringDecoder.decodeString("")),
					new ThreadPoolExecutor.AbortPolicy());
		}

		try {
			updatePool.execute(new Runnable() {
				@Override
				public final void run() {	
					try {
						// needsUpdate is cleared only when the request returns a result, so a null
						// result means a retry on the next download. The city list is refreshed
						// only when the result is enabled.
						if (needsUpdate) {
							checkNetworkAvailable();
							FlagHolder result = (FlagHolder) new VersionCheckRequest(appContext, appVersion).execute();

							if (result != null) {
								needsUpdate = false;
								if (result.enabled) {
									refreshCityList();
								}
							}
						}

						// The city gets appVersion before its state is examined.
						city.setVersion(appVersion);
						String logMessage = StringDecoder.decodeString("");
						logMessage = logMessage + city.䈯.code;

						// One action is chosen by which of the city's fields equals 䈯: start,
						// pause, dispatch through the controller, finish, or else finish or cancel
						// depending on whether 㣁 and 䈯 share a code.
						if (city.䈯.equals(city.ᅁ)) {
							city.䈯.start();
						} else if (city.䈯.equals(city.䎞)) {
							city.䈯.pause();
						} else if (city.䈯.equals(city.ᄴ) || city.䈯.equals(city.د)) {
							// Goes through getInstance, so after destroy nothing is dispatched,
							// but 㾈 is still set to true.
							OfflineMapController controller = OfflineMapController.getInstance(city.㡚);

							if (controller != null) {
								controller.dispatchTask(city, false);
							}

							city.㾈 = true;
						} else if (city.䈯.equals(city.ᨊ) || city.䈯.equals(city.㸠)) {
							city.䈯.finish();
						} else {
							boolean state = (city.㣁.code == city.䈯.code);
							if (state) {
								city.䈯.finish();
							} else {
								city.䈯.cancel();
							}
						}
					} catch (AMapException e) {
						e.printStackTrace();
					} catch (Throwable e) {
						ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
						return;
					}
				}
			});
		} catch (Throwable e) {
			ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
	}

	public final void refreshCityList() throws AMapException {
		if (provinceStore == null)
			return;

		// The fetched list replaces the store's provinces before any city is matched.
		ProvinceListRequest request = new ProvinceListRequest(appContext, "");
		request.context = appContext;
		List<OfflineMapProvince> proList = (List) request.execute();

		if (cityList != null)
			provinceStore.update(proList);

		if (cityList != null) {
			synchronized (cityList) {
				Iterator<OfflineMapProvince> item = provinceStore.getProvinces().iterator(); 

				while (item.hasNext()) {
					OfflineMapProvince pro =  item.next();
					List<OfflineMapCity> list = pro.getCityList();

					for (OfflineMapCity city : list) {
						// Each fetched city is matched by pinyin against every entry.
						for (ax b: cityList) {
							if (city.getPinyin().equals(b.getPinyin())) {	
								String oriVersion  = b.getVersion();
								// A downloaded entry (state 4) is out of date when appVersion is
								// non-empty and newer than its version; only its URL changes then,
								// while other entries take every field from the fetched city.
								boolean outDated = (b.getState() == 4 && appVersion.length() > 0 && isNewerVersion(appVersion, oriVersion));
								if (outDated) {
									// 已下载的旧版本只更新下载地址
									b.䈯.equals(b.㞼);
									b.䈯.reset();

									b.setUrl(city.getUrl());
									b.䈯();
								} else {
									b.setCity(city.getCity());
									b.setUrl(city.getUrl());
									b.䈯();
									b.setAdcode(city.getAdcode());
									b.setVersion(city.getVersion());
									b.setSize(city.getSize());
									b.setCode(city.getCode());
									b.setJianpin(city.getJianpin());
									b.setPinyin(city.getPinyin());
								}
							}
						}
					}
				}
			}
		}
	}

	public final void dispatchTask(final ax city, final boolean finalAction) {
		// Loader and pool are created lazily, with the same one-thread-in-practice shape as
		// updatePool.
		if (downloader == null) {
			downloader = new MapFileLoader(appContext);
		}

		if (downloadPool == null) {
			downloadPool = new ThreadPoolExecutor(1, 2, 1L, TimeUnit.SECONDS, 
					new LinkedBlockingQueue<Runnable>(),
					new NamedThreadFactory(StringDecoder.decodeString("")),
					new ThreadPoolExecutor.AbortPolicy());
		}

		try {
			downloadPool.execute(new Runnable() {
				@Override
				public final void run() {
					try {
						// When 䈯 equals ᣓ, nothing is processed and only onFinished fires.
						if (city.䈯.equals(city.ᣓ)) {
							if (listener != null) {
								listener.onFinished(city);
							}
							return ;
						}

						// For states 7 and -1, onFinished fires only when finalAction is true;
						// every other state always gets it.
						if (city.getState() == 7 || city.getState() == -1) {
							downloader.processTask(city);

							if (finalAction && listener != null) {
								listener.onFinished(city);
							}
						} else {
							downloader.processTask(city);

							if (listener != null) {
								listener.onFinished(city);
							}
						}
					} catch (Throwable e) {
						ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
						return;
					}
				}
			});
		} catch (Throwable e) {
			// A rejected submission, such as after shutdown, is reported and the city is not
			// processed.
			ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			return;
		}
	}
}
