/*
 * Sets up one shared instance (held by InstanceHolder) that starts a background HandlerThread,
 * initialises the identity, init and task-scheduling services, and then queues work onto that
 * thread. Every public method posts a Runnable to the handler, so plugin updates, callback
 * registration and cached-config removal run one at a time, in posting order, on that thread.
 * Failures are logged and not thrown. The constructor's first posted task builds this SDK's own
 * SdkInfo from the identity manager's app id and gtc id plus a server address, and hands it to the
 * plugin manager.
 */
package com.getui.gtc.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.entity.StubConfig;
import com.getui.gtc.identity.GtcIdManager;
import com.getui.gtc.plugin.PluginManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.task.TaskScheduler;
import com.getui.gtc.util.init.InitManager;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

import java.util.Arrays;
import java.util.Map;

/**
 * SDK初始化引导类
 */
public final class SdkBootstrap {

	 /** 子线程handler */
	public final Handler handler;
	/**
	 * Plugin manager taken from its holder; each call this class makes on it happens inside a
	 * posted task on the handler thread.
	 */
	public final PluginManager sdk; // 插件管理服务

	public static final class InstanceHolder {
		/**
		 * Created when InstanceHolder is first loaded, so the constructor's thread start and
		 * service initialisation happen once.
		 */
		public static final SdkBootstrap instance = new SdkBootstrap();

		public static SdkBootstrap getInstance() {
			return instance;
		}
	}

	public SdkBootstrap() {
		// 启动子线程
		HandlerThread thread = new HandlerThread(StringDecoder.decodeString(""));
		thread.start();
		// Bound to the new thread's looper; posted runnables run there in FIFO order, so a
		// registerSdk posted after construction runs after the self-registration task.
		handler = new Handler(thread.getLooper());

		sdk = PluginManager.Holder.getInstance();
		// Runs on the calling thread before anything is posted, ahead of the posted task that
		// reads GtcIdManager.appId and gtcId.
		GtcIdManager.init();
		InitManager.Holder.getInstance();
		TaskScheduler.start();
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					SdkInfo.Builder builder = new SdkInfo.Builder()
							.moduleName(StringDecoder.decodeString(""))
							.version(StringDecoder.decodeString("")).appid(GtcIdManager.appId)
							.cid(GtcIdManager.gtcId) // gtc id
							.psUrl(String.format(StringDecoder.decodeString(""), ServerManager.getServer(StringDecoder.decodeString(""))));

					// 仅当对应类存在时才添加stub，第一个类缺失时跳过其余
					try {
						// If only the second lookup fails, the first stub stays added.
						Class.forName(StringDecoder.decodeString(""));
						builder.addStub(StringDecoder.decodeString(""), false);
						Class.forName(StringDecoder.decodeString(""));
						builder.addStub(StringDecoder.decodeString(""), false);
					} catch (ClassNotFoundException e) {
					}

					// Any throwable from the builder, ServerManager or update is caught below and
					// only logged, so the plugin manager then gets no info for this SDK.
					sdk.update(builder.build());
				} catch (Throwable e) {
					AppLog.warn(e);
				}
			}
		});
	}

	/**
	 * 在子线程中注册gtc id回调，并立即返回当前已知的gtc id
	 *
	 * @param callback
	 *            gtcid获得后，回调callback
	 */
	public final String requestClientId(final GtcIdCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					GtcIdManager.registerCallback(callback);
				} catch (Exception e) {
					AppLog.error(e);
				}
			}
		});
		// Read at once on the caller's thread, without waiting for the posted registration to run.
		return GtcIdManager.gtcId;
	}

	/**
	 * 注册sdk信息
	 *
	 * @param info sdk信息
	 */
	public final void registerSdk(final SdkInfo info) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					sdk.update(info);
				} catch (Throwable e) {
					AppLog.warn(e);
				}
			}
		});
	}

	/**
	 * 删除给定id对应的插件，并从动态配置中移除相应条目
	 *
	 * @param ids id数组
	 */
	public final void removeCachedEntries(final int[] ids) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A null array is ignored on the handler thread, not in the caller.
					if (ids == null)
						return;
					AppLog.debug(new StringBuilder(StringDecoder.decodeString("")).append(Arrays.toString(ids)).toString());
					for (int id : ids) {
						// Fetched again for each id; a null result ends processing of this id and
						// all remaining ids.
						Map<String, Map<String, String>> cachedConfig = ConfigApi.getAllConfigs(GtcProvider.context());
						if (cachedConfig == null)
							return;
						// 查找包含该id的配置
						for (Map.Entry<String, Map<String, String>> cacheConfig : cachedConfig.entrySet()) {
							Map<String, String> confMap = cacheConfig.getValue();
							if (confMap == null)
								continue;
							// Entries whose map is null, that fail to parse, or that hold no stub
							// with this id are skipped.
							StubConfig config = StubConfig.parse(confMap);
							if (config == null)
								continue;
							StubConfig.StubItem stubItem = config.getStubById(id);
							if (stubItem == null)
								continue;

							// 删除插件
							AppLog.debug(new StringBuilder(StringDecoder.decodeString("")).append(id).append(StringDecoder.decodeString("")).toString());
							// For ids {3, 7}: the first config holding stub 3 gets its plugin file
							// deleted, its stub removed and its JSON rewritten and saved; then 7
							// is handled the same way.
							sdk.deletePlugin(stubItem.fileName);
							config.stubs.remove(id);
							confMap.put(StringDecoder.decodeString(""), config.toJson());
							ConfigApi.saveConfig(GtcProvider.context(), cacheConfig.getKey(), confMap);
							// Only the first matching config is changed for each id.
							break;
						}
					}
				} catch (Throwable e) {
					AppLog.warn(e);
				}
			}
		});
	}
}
