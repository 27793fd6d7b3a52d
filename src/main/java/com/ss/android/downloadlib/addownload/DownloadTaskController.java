/*
 * Drives one download entry from its UI binding through to the downloader. The setters store the
 * model, event config, controller and listeners, and register the config and controller in
 * ModelManager under downloadId. start() then launches InfoLoadTask, which looks up an existing
 * DownloadInfo off the main thread and publishes the result to listeners on the main thread.
 * onButtonClick picks one of three paths: open a quick app, start a new download through the
 * permission and checker steps, or act on the existing task through performAction. Later status
 * updates arrive as handler messages with what == 3 and are applied only while active is true.
 * Removing the last status listener deactivates the controller and clears its cached info.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.download.api.config.DefaultStatusChangeListener;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.config.PermissionCallback2;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.PlainDownloadController;
import com.ss.android.download.api.download.PlainDownloadEventConfig;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.handler.DownloadCallback;
import com.ss.android.downloadlib.addownload.handler.DownloadHandlerChain;
import com.ss.android.downloadlib.addownload.compliance.DownloadComplianceManager;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.addownload.model.DurationReporter;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.VersionCheck;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.downloadlib.handler.DownloadActionScheduler;
import com.ss.android.socialbase.downloader.task.WeakHandler;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.downloadlib.launch.IntentLauncher;
import com.ss.android.downloadlib.TaskExecutor;
import com.ss.android.downloadlib.utils.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.api.AppInstallListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProxy;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadTaskController implements DownloadTaskApi, WeakHandler.HandlerCallback {
	public static final String TAG = "";

	/**
	 * Handler bound to the main looper that routes messages back to handleMessage, so status
	 * updates from the download listener and the checker are applied on the main thread.
	 */
	public final WeakHandler eventHandler = new WeakHandler(Looper.getMainLooper(), this);
	/**
	 * Each value is the listener itself or a SoftReference to it, as addStatusListener chooses;
	 * DownloadStatusHelper.copyListeners reads the map, and the key Integer.MIN_VALUE holds the
	 * default listener that start() may add.
	 */
	public final Map<Integer, Object> statusListeners = new ConcurrentHashMap<>();
	public WeakReference<Context> contextRef;
	public SoftReference<OnItemClickListener> itemClickListenerRef;
	public SoftReference<IDownloadButtonClickListener> buttonClickListenerRef;
	public final IDownloadListener downloadListener;
	/**
	 * Stays -1 until setModel or setDownloadId assigns a model id, so configs registered earlier
	 * land under -1.
	 */
	public long downloadId = -1L;
	/**
	 * Time in milliseconds when the last status listener was removed; isActive and getIdleSince
	 * expose it to the caller.
	 */
	public long idleSince;
	public DownloadModel downloadModel = null;
	public DownloadEventConfig eventConfig = null;
	public DownloadController downloadController = null;
	public DownloadInfo downloadInfo;
	public DownloadShortInfo shortInfo;
	public DownloadStatusHelper statusHelper;
	public DownloadTaskChecker dispatcher;
	public InfoLoadTask loadTask;
	/**
	 * Set by start() and cleared when the last listener is removed; while it is false,
	 * handleMessage drops every status message.
	 */
	public boolean active;
	/**
	 * True when the event config's download scene is 0. setEventConfig recomputes it, and
	 * resumeOrStart uses it to pick between the compliance-dialog path and the ad compliance
	 * check.
	 */
	public boolean isDefaultScene;
	/**
	 * Read once when the controller is built; it picks which overload of setMainThreadListener
	 * InfoLoadTask uses.
	 */
	public final boolean optionEnabled = DownloadSettings.getEmptyInstance().getBoolean(app.text.StringDecoder.decodeString(""));

	/**
	 * The download listener and the checker share eventHandler, so both post their results back
	 * into handleMessage; statusHelper keeps a reference to this controller.
	 */
	public DownloadTaskController() {
		downloadListener = new DownloadStatusHelper.StatusDownloadListener(eventHandler);
		statusHelper = new DownloadStatusHelper(this);
		dispatcher = new DownloadTaskChecker(eventHandler);
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public long getIdleSince() {
		return idleSince;
	}

	private Context getContext() {
		// Falls back to the SDK-wide context when none was attached or the attached one has been
		// collected.
		WeakReference<Context> ref = contextRef;
		if (ref != null && ref.get() != null) {
			return contextRef.get();
		}
		return DownloadSdkHolder.getContext();
	}

	public boolean handleComplianceDialog2(boolean isInstalledStatusAndNotHandQuickApp) {
		// Consumes the button-click listener once: false shows the general compliance dialog, true
		// the market-failure one, and the reference is then cleared. Returns false when no
		// listener is attached or when it throws.
		if (buttonClickListenerRef != null && buttonClickListenerRef.get() != null) {
			try {
				if (!isInstalledStatusAndNotHandQuickApp) {
					buttonClickListenerRef.get().handleComplianceDialog(true);
				} else {
					buttonClickListenerRef.get().handleMarketFailedComplianceDialog();
				}

				buttonClickListenerRef = null;
				return true;
			} catch (Exception e) {
				AppLogger.getInstance().logError(app.text.StringDecoder.decodeString(""));
				return false;
			}
		} else {
			AppLogger.getInstance().logError(app.text.StringDecoder.decodeString(""));
			return false;
		}
	}

	private void dispatchDownload(boolean isInstalledStatusAndNotHandQuickApp) {
		// Starts the checker with a zero task id and zero byte counts for a new download; onReady
		// is ignored once the checker is marked finished, for example by resumeOrStart's
		// pause-capable branch.
		dispatcher.setAdInfo(new DownloadTask2(downloadId, downloadModel, getEventConfig(), getDownloadController()));
		dispatcher.start(0, 0L, 0L, new ReadyCallback() {
			@Override
			public void onReady() {
				if (!dispatcher.isFinished()) {
					notifyDownloadStartAll(isInstalledStatusAndNotHandQuickApp);
				}
			}
		});
	}

	private void dispatchItemClick() {
		// The item-click listener is also one-shot; without one, the SDK's global event config
		// handles the download with the current context and configs.
		if (itemClickListenerRef != null && itemClickListenerRef.get() != null) {
			itemClickListenerRef.get().onItemClick(downloadModel, getEventConfig(), getDownloadController());
			itemClickListenerRef = null;
		}else {
			DownloadSdkHolder.getEventConfig().handleDownload(getContext(), downloadModel, getDownloadController(), getEventConfig());
		}
	}

	@NonNull
	private DownloadEventConfig getEventConfig() {
		// A null eventConfig yields a fresh default on every call and is never stored, unlike
		// getDownloadController, which keeps the default it creates.
		return eventConfig == null ? (new PlainDownloadEventConfig.Builder().build()) : eventConfig;
	}

	@NonNull
	private DownloadController getDownloadController() {
		if (downloadController == null) {
			downloadController = new PlainDownloadController();
		}

		return downloadController;
	}

	private void tryStartDownload() {
		Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
		// If statusHelper says the current info should restart, the existing task is resumed or
		// started; otherwise the click goes to the item-click listener.
		if (statusHelper.shouldRestart(downloadInfo)) {
			Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
			resumeOrStart(false);
		} else {
			Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
			dispatchItemClick();
		}

	}

	/**
	 * Decides whether a new download must be created rather than acting on the existing task; a
	 * null downloadInfo always yields true, which is why resumeOrStart can dereference it in its
	 * else branch.
	 */
	private boolean needsRedownload() {
		boolean should = false;
		// With the setting on: status -3 with no bytes is true, status 0 or -4 is true, and any
		// other status is true only if the file is missing. An exception from that file check
		// counts as false.
		if (DownloadSettings.getEmptyInstance().getBoolean(app.text.StringDecoder.decodeString(""))) {
			if (downloadInfo == null) {
				should = true;
			} else if (downloadInfo.getStatus() == -3 && downloadInfo.getCurBytes() <= 0L) {
				should = true;
			} else if (downloadInfo.getStatus() != 0 && downloadInfo.getStatus() != -4) {
				try {
					if (DownloadUtils.isFileMissing(downloadInfo.getStatus(), downloadInfo.getSavePath(), downloadInfo.getName())) {
						should = true;
					}
				} catch (Exception ignored) {
				}
			} else {
				should = true;
			}

			return should;
		} else {
			if (downloadInfo == null) {
				return true;
			} else {
				// With the setting off: status 0 is true, status -3 is false, and any other status
				// is true only when the downloader cannot resume the task id.
				if (downloadInfo.getStatus() != -3 && !Downloader.getInstance(DownloadSdkHolder.getContext()).canResume(downloadInfo.getId())) {
					should = true;
				}

				if (downloadInfo.getStatus() == 0) {
					should = true;
				}

				return should;
			}
		}
	}

	private void resumeOrStart(boolean isInstalledStatusAndNotHandQuickApp) {
		Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
		// On true, the download starts afresh (subject to compliance checks); on false,
		// downloadInfo is non-null and its status chooses how the existing task is driven.
		if (needsRedownload()) {
			DownloadTask2 downloadTask2 = ModelManager.getInstance().createBundle(downloadId);
			// In the default scene, an ad whose button listener handles clicks first gets the
			// compliance dialog, and the download starts only if the dialog was shown and the
			// controller auto-downloads on card show.
			if (isDefaultScene) {
				if (isButtonClickHandled()) {
					if (handleComplianceDialog2(false)) {
						DownloadController controller = downloadTask2.controller;
						if (controller != null && controller.isAutoDownloadOnCardShow()) {
							startDownloadIfNeeded(isInstalledStatusAndNotHandQuickApp, true);
						}
					}
				} else {
					startDownloadIfNeeded(isInstalledStatusAndNotHandQuickApp, true);
				}

			} else {
				if (downloadModel.isAd()) {
					DownloadController controller = downloadTask2.controller;
					// A non-default ad scene stops here without starting when the controller
					// enables compliance dialogs, the deep link is blocked and checkCompliance
					// returns true.
					if (controller != null && controller.enableShowComplianceDialog() && downloadTask2.model != null && DownloadComplianceManager.getInstance().isDeepLinkBlocked(downloadTask2.model) && DownloadComplianceManager.getInstance().checkCompliance(downloadTask2)) {
						return;
					}
				}

				startDownloadIfNeeded(isInstalledStatusAndNotHandQuickApp, true);
			}
		} else {
			// downloadInfo cannot be null here because needsRedownload returns true for null, so
			// the null check below only guards downloadModel.
			Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + downloadInfo.getStatus());
			if (downloadInfo != null && downloadModel != null) {
				downloadInfo.setOnlyWifi(downloadModel.isNeedWifi());
			}

			int status = downloadInfo.getStatus();
			// This int task id shadows the long model id field; the code below uses
			// this.downloadId for ModelManager and checker lookups, and this local for downloader
			// calls.
			int downloadId = downloadInfo.getId();
			AdDownloadInfo adInfo = ModelManager.getInstance().findByInfo(downloadInfo);
			// Statuses -1 and -2 go through the checker below; every other status is driven
			// directly, through the handler chain when WifiResumeManager supports the status.
			if (status != -2 && status != -1) {
				if (WifiResumeManager.isSupportedStatus(status)) {
					// When the model does not allow pausing, a supported status leaves the task as
					// it is and nothing happens.
					if (!downloadModel.enablePause()) {
						return;
					}

					// Marks the checker finished so that an onReady still pending from an earlier
					// dispatch does not also act on this task.
					dispatcher.setFinished(true);
					DownloadActionScheduler.getInstance().scheduleInstall(ModelManager.getInstance().getAdModel(this.downloadId));
					DownloadHandlerChain.getInstance().dispatch(adInfo, status, new DownloadCallback() {
						@Override
						public void onHandled(AdDownloadInfo handledInfo) {
							// The callback may run after removeStatusListener has nulled
							// downloadInfo; with the setting on, the info is reloaded by task id
							// before use.
							if (downloadInfo == null && DownloadSettings.getEmptyInstance().getBoolean(app.text.StringDecoder.decodeString(""))) {
								downloadInfo = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(downloadId);
							}

							statusHelper.prepareStart(downloadInfo, isInstalledStatusAndNotHandQuickApp);
							// On Wi-Fi, a task that reserved its pause for Wi-Fi only has that
							// reservation stopped and an event sent; otherwise performAction
							// controls the task.
							if (downloadInfo != null && DownloadUtils.isWifiConnected(DownloadSdkHolder.getContext()) && downloadInfo.isPauseReserveOnWifi()) {
								downloadInfo.stopPauseReserveOnWifi();
								DownloadEventReporter.getInstance().sendEvent(app.text.StringDecoder.decodeString(""), adInfo);
							} else {
								performAction(downloadId, status, downloadInfo);
							}

						}
					});
				} else {
					statusHelper.prepareStart(downloadInfo, isInstalledStatusAndNotHandQuickApp);
					performAction(downloadId, status, downloadInfo);
				}

			} else {
				statusHelper.prepareStart(downloadInfo, isInstalledStatusAndNotHandQuickApp);
				if (adInfo != null) {
					adInfo.setFirstOpenTime(System.currentTimeMillis());
					adInfo.setInstallFinishTime(downloadInfo.getCurBytes());
				}

				downloadInfo.setDownloadFromReserveWifi(false);
				dispatcher.setAdInfo(new DownloadTask2(this.downloadId, downloadModel, getEventConfig(), getDownloadController()));
				// Unlike dispatchDownload, the checker gets the real task id and byte counts;
				// performAction runs only if nothing marked the checker finished in the meantime.
				dispatcher.start(downloadId, downloadInfo.getCurBytes(), downloadInfo.getTotalBytes(), new ReadyCallback() {
					@Override
					public void onReady() {
						if (!dispatcher.isFinished()) {
							performAction(downloadId, status, downloadInfo);
						}

					}
				});
			}
		}
	}

	private boolean tryOpenQuickApp(int act) {
		// Maps action 1 to funnel mode 5 and action 2 to mode 4, and any other action to -1.
		// Returns false without side effects when a quick app can't be opened.
		if (!canOpenQuickApp()) {
			return false;
		} else {
			int mode = -1;
			String link = downloadModel.getQuickAppModel().getOpenUrl();
			if (act == 1) {
				mode = 5;
			} else if (act == 2) {
				mode = 4;
			}

			// Ad models are tagged with funnel type 3 before the launch.
			if (downloadModel instanceof AdDownloadModel) {
				((AdDownloadModel)downloadModel).setFunnelType(3);
			}

			boolean result = IntentLauncher.startViewUri(DownloadSdkHolder.getContext(), link);
			// On a successful launch, a click event is sent and the funnel is started; on failure,
			// only the quick-app failure event is sent.
			if (result) {
				DownloadEventReporter.getInstance().sendClickEvent(downloadId, act);
				Message msg = Message.obtain();
				msg.what = mode;
				msg.obj = downloadModel.getId();
				DownloadActionHandler.getInstance().startFunnel(this, mode, downloadModel);
			} else {
				DownloadEventReporter.getInstance().sendQuickAppEvent(downloadId, false, 0);
			}

			return result;
		}
	}

	public boolean canOpenQuickApp() {
		// A nonzero value under this extra-JSON key disables quick apps. Otherwise a non-empty
		// open URL, an idle download status and an activity that resolves the view intent are all
		// required.
		if (DownloadSdkHolder.getExtraJson().optInt(app.text.StringDecoder.decodeString(""), 0) != 0) {
			return false;
		} else {
			return downloadModel.getQuickAppModel() != null && !TextUtils.isEmpty(downloadModel.getQuickAppModel().getOpenUrl()) && DownloadActionHandler.isIdleStatus(downloadInfo) && com.ss.android.downloadlib.launch.DownloadUtils.isResolvable(getContext(), new Intent(app.text.StringDecoder.decodeString(""), Uri.parse(downloadModel.getQuickAppModel().getOpenUrl())));
		}
	}

	// Delivers the info through the handler as a status update message.
	private void sendInfoMessage(DownloadInfo info) {
		Message msg = Message.obtain();
		// 3 is the only what value handleMessage accepts, so the info is applied only while the
		// controller is active.
		msg.what = 3;
		msg.obj = info;
		eventHandler.sendMessage(msg);
	}

	private void startInfoLoad() {
		// Cancels an unfinished earlier lookup so that only the newest one applies its result,
		// since handleLoadedInfo returns early when cancelled.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}

		// Passes the URL and package name; loadDownloadInfo reads only the URL.
		TaskExecutor.execute(loadTask = new InfoLoadTask(), new String[]{downloadModel.getDownloadUrl(), downloadModel.getPackageName()});

	}

	private DownloadShortInfo obtainShortInfo() {
		// Created lazily and reused; removeStatusListener nulls it, so the next call starts a
		// fresh instance.
		if (shortInfo == null) {
			shortInfo = new DownloadShortInfo();
		}

		return shortInfo;
	}

	private void notifyDownloadStartAll(boolean isInstalledStatusAndNotHandQuickApp) {
		// Every listener gets onDownloadStart before the status is resolved, so they see the start
		// even if resolution fails.
		Iterator iterator = DownloadStatusHelper.copyListeners(statusListeners).iterator();
		while (iterator.hasNext()) {
			DownloadStatusChangeListener listener = (DownloadStatusChangeListener) iterator.next();
			listener.onDownloadStart(downloadModel, getDownloadController());
		}

		int curStatus = statusHelper.resolveStatus(DownloadSdkHolder.getContext(), downloadListener);
		Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + curStatus);
		// A nonzero status with existing info and the setting off re-prepares that info; without
		// info, startNow runs only when the caller's flag is true.
		if (curStatus != 0) {
			if (downloadInfo != null && !DownloadSettings.getEmptyInstance().getBoolean(app.text.StringDecoder.decodeString(""))) {
				statusHelper.prepareStart(downloadInfo, false);
			} else if (isInstalledStatusAndNotHandQuickApp) {
				statusHelper.startNow();
			}
		} else {
			// A zero status means no task was created: a placeholder info with status -1 is sent
			// through the handler so listeners see a failure, and an error event with code 2 is
			// reported.
			DownloadInfo info = new DownloadInfo.Builder(downloadModel.getDownloadUrl()).build();
			info.setStatus(-1);
			sendInfoMessage(info);
			DownloadEventReporter.getInstance().sendDownloadErrorEvent(downloadId, new BaseException(2, app.text.StringDecoder.decodeString("")));
			AppLogger.getInstance().logError(app.text.StringDecoder.decodeString(""));
		}

		// When statusHelper reports idle, given whether a task is active, the click falls through
		// to the item-click handling.
		if (statusHelper.handleIdle(isTaskActive())) {
			Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + curStatus);
			dispatchItemClick();
		}
	}

	public void notifyIdle() {
		// Does nothing when no listener is registered; otherwise status -4 marks the info so that
		// handleLoadedInfo drops it and needsRedownload (with its setting on) asks for a new
		// download.
		if (statusListeners.size() != 0) {
			Iterator iterator = DownloadStatusHelper.copyListeners(statusListeners).iterator();
			while (iterator.hasNext()) {
				DownloadStatusChangeListener listener = (DownloadStatusChangeListener) iterator.next();
				listener.onIdle();
			}

			if (downloadInfo != null) {
				downloadInfo.setStatus(-4);
			}

		}
	}

	public void notifyInstalled() {
		// Posted to the main-thread handler, so onInstalled runs on the main thread whichever
		// thread calls this.
		eventHandler.post(new Runnable() {
			@Override
			public void run() {
				Iterator iterator = DownloadStatusHelper.copyListeners(statusListeners).iterator();
				while (iterator.hasNext()) {
					DownloadStatusChangeListener listener = (DownloadStatusChangeListener) iterator.next();
					listener.onInstalled(obtainShortInfo());
				}

			}
		});
	}

	public boolean isButtonClickHandled() {
		if (buttonClickListenerRef == null) {
			return false;
		} else {
			// True only when a button listener is still referenced and AdDownloadUtils accepts it
			// together with the model.
			return AdDownloadUtils.isAdWithClickListener(downloadModel, buttonClickListenerRef.get());
		}
	}

	@Override
	public DownloadTaskApi attachContext(Context context) {
		return setContext(context);
	}

	@Override
	public DownloadTaskApi attachEventConfig(DownloadEventConfig eventConfig) {
		return setEventConfig(eventConfig);
	}

	@Override
	public DownloadTaskApi attachModel(DownloadModel downloadModel) {
		return setModel(downloadModel);
	}

	@Override
	public DownloadTaskApi attachController(DownloadController downloadController) {
		return setController(downloadController);
	}

	@Override
	public DownloadTaskApi attachStatusListener(int statusListenerId, DownloadStatusChangeListener listener) {
		return addStatusListener(statusListenerId, listener);
	}

	public DownloadTaskController addStatusListener(int statusListenerId, DownloadStatusChangeListener listener) {
		// A null listener is ignored, and a repeated id replaces the earlier listener. When the
		// extra-JSON key is 1 the listener is held strongly, otherwise only through a
		// SoftReference that the garbage collector may clear.
		if (listener != null) {
			if (DownloadSdkHolder.getExtraJson().optInt(app.text.StringDecoder.decodeString("")) == 1) {
				statusListeners.put(statusListenerId, listener);
			} else {
				statusListeners.put(statusListenerId, new SoftReference<>(listener));
			}
		}

		return this;
	}

	@Override
	public boolean removeStatusListener(int statusListenerId) {
		// Id 0 removes every listener rather than one with key 0.
		if (statusListenerId == 0) {
			statusListeners.clear();
		} else {
			statusListeners.remove(statusListenerId);
		}

		// Once no listener remains, the controller goes inactive, detaches from the downloader,
		// cancels any lookup, drops queued handler messages and clears its info. Only then does it
		// return true.
		if (statusListeners.isEmpty()) {
			active = false;
			idleSince = System.currentTimeMillis();
			if (downloadInfo != null) {
				Downloader.getInstance(DownloadSdkHolder.getContext()).removeTaskMainListener(downloadInfo.getId());
			}

			if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
				loadTask.cancel(true);
			}

			statusHelper.releaseInfo(downloadInfo);
			// Logged before downloadInfo is nulled below, so the URL can still be read.
			Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + (downloadInfo == null ? "" : downloadInfo.getUrl()));
			eventHandler.removeCallbacksAndMessages(null);
			shortInfo = null;
			downloadInfo = null;
			return true;
		} else {
			// When only the default listener under Integer.MIN_VALUE is left, statusHelper is told
			// so through notifyBound.
			if (statusListeners.size() == 1 && statusListeners.containsKey(Integer.MIN_VALUE)) {
				statusHelper.notifyBound(downloadInfo);
			}

			return false;
		}
	}

	@Override
	public DownloadTaskApi setButtonClickListener(IDownloadButtonClickListener listener) {
		// A null argument clears the listener; it is otherwise held softly and consumed on first
		// use by handleComplianceDialog2.
		if (listener == null) {
			buttonClickListenerRef = null;
		} else {
			buttonClickListenerRef = new SoftReference<>(listener);
		}

		return this;
	}

	@Override
	public DownloadTaskApi setItemClickListener(OnItemClickListener listener) {
		if (listener == null) {
			itemClickListenerRef = null;
		} else {
			itemClickListenerRef = new SoftReference<>(listener);
		}

		return this;
	}

	@Override
	public DownloadTaskApi setDownloadId(long downloadId) {
		// Id 0 is only logged. An id unknown to ModelManager is ignored, which keeps the previous
		// model and id.
		if (downloadId != 0L) {
			DownloadModel model = ModelManager.getInstance().getDownloadModel(downloadId);
			if (model != null) {
				downloadModel = model;
				this.downloadId = downloadId;
				statusHelper.bindDownloadId(downloadId);
			}
		} else {
			AppLogger.getInstance().logErrorMessage(false, app.text.StringDecoder.decodeString(""));
		}

		return this;
	}

	@Override
	public void cancelDownload(boolean showConfirmDialog) {
		// Does nothing when no info is loaded. With true, the install callback gets the info
		// before a direct cancel; with false, the cancel goes through DownloadHandlerService with
		// the task id.
		if (downloadInfo != null) {
			if (showConfirmDialog) {
				AppInstallListener callback = AppDownloadManager.getInstance().getDownloadCallback();
				if (callback != null) {
					callback.onDownloadFinished(downloadInfo);
				}

				Downloader.getInstance(DownloadManager.getAppContext()).cancel(downloadInfo.getId(), true);
			} else {
				Intent intent = new Intent(DownloadSdkHolder.getContext(), DownloadHandlerService.class);
				intent.setAction(app.text.StringDecoder.decodeString(""));
				intent.putExtra(app.text.StringDecoder.decodeString(""), downloadInfo.getId());
				DownloadSdkHolder.getContext().startService(intent);
			}
		}

	}

	public boolean isTaskActive() {
		// True only for loaded info whose status is not 0.
		return downloadInfo != null && downloadInfo.getStatus() != 0;
	}

	@Override
	public void start() {
		// Marks active before the lookup starts so that status messages it causes are accepted.
		// Configs are registered under downloadId, so setModel should come before start.
		active = true;
		ModelManager.getInstance().putEventConfig(downloadId, getEventConfig());
		ModelManager.getInstance().putController(downloadId, getDownloadController());
		statusHelper.bindDownloadId(downloadId);
		startInfoLoad();
		// The key defaults to 1 here, so a default listener is added unless the setting turns it
		// off or one is already registered.
		if (DownloadSdkHolder.getExtraJson().optInt(app.text.StringDecoder.decodeString(""), 1) == 1 && statusListeners.get(Integer.MIN_VALUE) == null) {
			addStatusListener(Integer.MIN_VALUE, new DefaultStatusChangeListener());
		}

	}

	@Override
	public void onButtonClick(int action) {
		// Only actions 1 and 2 are accepted; any other value throws IllegalArgumentException.
		if (action != 1 && action != 2) {
			throw new IllegalArgumentException(app.text.StringDecoder.decodeString(""));
		} else {
			statusHelper.bindDownloadId(downloadId);
			// An invalid bundle is only logged; the click still proceeds.
			if (ModelManager.getInstance().createBundle(downloadId).isInvalid()) {
				AppLogger.getInstance().logInfo(app.text.StringDecoder.decodeString(""));
			}

			// If statusHelper does not take over with a prompt, a quick app is tried first. If
			// that fails, action 1 starts with a click record and action 2 resumes or starts the
			// existing task.
			if (!statusHelper.tryStartWithPrompt(getContext(), action, isDefaultScene)) {
				boolean opened = tryOpenQuickApp(action);
				if (action == 1) {
					if (!opened) {
						Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + downloadId + app.text.StringDecoder.decodeString(""));
						startWithRecord(true);
					}
				} else if (action == 2 && !opened) {
					Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + downloadId + app.text.StringDecoder.decodeString(""));
					prepareDownload(true);
				}
			}

		}
	}

	@Override
	public void removeRecord() {
		ModelManager.getInstance().removeDownload(downloadId);
	}

	public void startWithRecord(boolean giveStartEvent) {
		// Click event type 1 is sent before tryStartDownload decides between resuming and the
		// item-click path.
		if (giveStartEvent) {
			DownloadEventReporter.getInstance().sendClickEvent(downloadId, 1);
		}

		tryStartDownload();
	}

	public void prepareDownload(boolean giveStartEvent) {
		prepareAndStart(giveStartEvent);
	}

	public void startDownloadIfNeeded(boolean isInstalledStatusAndNotHandQuickApp, boolean forcePermission) {
		// Click event type 2 is sent only when the caller's flag is set; performAction passes
		// false, so its restarts send no click.
		if (isInstalledStatusAndNotHandQuickApp) {
			DownloadEventReporter.getInstance().sendClickEvent(downloadId, 2);
		}

		// Without the checked permission, and when the controller doesn't use a new activity, the
		// model's file path is switched to statusHelper's save path.
		if (!DownloadUtils.hasPermission(DownloadSdkHolder.getContext(), app.text.StringDecoder.decodeString("")) && !getDownloadController().enableNewActivity()) {
			downloadModel.setFilePath(statusHelper.getSavePath());
		}

		// Models with flags 0 start only after the permission check grants access; a denial logs
		// and stops. Note that the second argument, not the first, is passed on to
		// dispatchDownload.
		if (DownloadSettingsUtils.getModelFlags(downloadModel) == 0) {
			Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
			statusHelper.checkPermission(new PermissionCallback2() {
				@Override
				public void onGranted() {
					Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
					dispatchDownload(forcePermission);
				}

				@Override
				public void onDenied(String msg) {
					Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
				}
			});
		} else {
			dispatchDownload(forcePermission);
		}

	}

	private void prepareAndStart(boolean interceptFlag) {
		// When the model setting is 1, the existing task's notification is removed and cancelled
		// before resuming.
		if (DownloadSettingsUtils.getModelSettings(downloadModel).getInt(app.text.StringDecoder.decodeString("")) == 1 && downloadInfo != null) {
			NotificationDispatcher.getInstance().removeAndCancel(downloadInfo.getId());
		}

		resumeOrStart(interceptFlag);
	}

	public DownloadTaskController setContext(Context context) {
		// A null context keeps the previous reference, but it is still passed on to
		// ensureAppContext.
		if (context != null) {
			contextRef = new WeakReference<>(context);
		}

		DownloadSdkHolder.ensureAppContext(context);
		return this;
	}

	public DownloadTaskController setModel(DownloadModel downloadModel) {
		if (downloadModel != null) {
			if (downloadModel.isAd()) {
				// An ad model with no positive id or no log extra is only logged and still
				// registered.
				if (downloadModel.getId() <= 0L || TextUtils.isEmpty(downloadModel.getLogExtra())) {
					AppLogger.getInstance().logInfo(app.text.StringDecoder.decodeString(""));
				}
			} else if (downloadModel.getId() == 0L && downloadModel instanceof AdDownloadModel) {
				AppLogger.getInstance().logErrorMessage(false, app.text.StringDecoder.decodeString(""));
				// A non-ad AdDownloadModel with id 0 gets, with the setting on, the hash code of
				// its download URL as id, so the same URL always maps to the same id.
				if (DownloadSettings.getEmptyInstance().getBoolean(app.text.StringDecoder.decodeString(""))) {
					AdDownloadModel adDownloadModel = (AdDownloadModel)downloadModel;
					adDownloadModel.setId(downloadModel.getDownloadUrl().hashCode());
				}
			}

			ModelManager.getInstance().addDownloadModel(downloadModel);
			// Read after the possible reassignment above, so downloadId matches the id the model
			// was registered with.
			downloadId = downloadModel.getId();
			this.downloadModel = downloadModel;
			// Ad models are tagged with 3, and a stored ad info whose value differs is updated and
			// stored again.
			if (AdDownloadUtils.isAdDownloadModel(downloadModel)) {
				((AdDownloadModel)downloadModel).setExtraValue(3L);
				AdDownloadInfo adInfo = ModelManager.getInstance().getAdModel(downloadId);
				if (adInfo != null && adInfo.getExtraValue() != 3L) {
					adInfo.setExtraValue2(3L);
					ModelManager.getInstance().addAdModel(adInfo);
				}
			}
		}

		return this;
	}

	public DownloadTaskController setController(DownloadController downloadController) {
		// A null controller is allowed; getDownloadController then creates and stores a plain
		// default.
		this.downloadController = downloadController;
		if (DownloadSettingsUtils.getModelSettings(downloadModel).getInt(app.text.StringDecoder.decodeString("")) == 1) {
			getDownloadController().setLinkMode(1);
		}

		// This reads downloadModel's extra JSON, so a model must already be set when the setting
		// is on.
		if (DownloadSettings.getEmptyInstance().getBoolean(app.text.StringDecoder.decodeString(""))) {
			JSONObject extra = downloadModel.getExtra();
			if (extra != null && extra.optInt(app.text.StringDecoder.decodeString("")) > 0) {
				getDownloadController().setEnableNewActivity(false);
			}
		}

		ModelManager.getInstance().putController(downloadId, getDownloadController());
		return this;
	}

	public DownloadTaskController setEventConfig(DownloadEventConfig eventConfig) {
		this.eventConfig = eventConfig;
		// A null config takes its scene from a fresh default config.
		isDefaultScene = getEventConfig().getDownloadScene() == 0;
		ModelManager.getInstance().putEventConfig(downloadId, getEventConfig());
		return this;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what == 3 is handled, and only while active; the message's info replaces
		// downloadInfo before statusHelper notifies the listeners.
		if (msg != null && active && msg.what == 3) {
			downloadInfo = (DownloadInfo)msg.obj;
			statusHelper.dispatchMessage(msg, obtainShortInfo(), statusListeners);
		}

	}

	private void performAction(int downloadId, int curStatus, @NonNull DownloadInfo info) {
		// With the setting on, a status -3 task or one still downloading is controlled directly,
		// and any other status starts a fresh download. With it off, every status is controlled
		// directly.
		if (DownloadSettings.getEmptyInstance().getBoolean(app.text.StringDecoder.decodeString(""))) {
			if (curStatus == -3 || DownloadManagerProxy.getInstance().isDownloading(downloadId)) {
				AppDownloadManager.getInstance().controlDownload(DownloadSdkHolder.getContext(), downloadId, curStatus);
				return;
			}

			startDownloadIfNeeded(false, false);
		} else {
			AppDownloadManager.getInstance().controlDownload(DownloadSdkHolder.getContext(), downloadId, curStatus);
		}

	}

	public interface IdCallback {
		void onDownloadId(long id);
	}

	/**
	 * Passed to dispatcher.start; onReady runs once the checker is ready, and callers skip their
	 * action if the checker was marked finished.
	 */
	public interface ReadyCallback {
		void onReady();
	}

	/**
	 * Looks up an existing DownloadInfo on a background thread and applies it on the main thread
	 * through the AsyncTask callbacks.
	 */
	public class InfoLoadTask extends AsyncTask<String, Void, DownloadInfo> {
		private InfoLoadTask() {
		}

		public DownloadInfo loadDownloadInfo(String... params) {
			DownloadInfo info = null;
			// Returns null for null params or an empty URL. A model file path makes the
			// URL-and-path lookup run first, with the app download manager's URL lookup as
			// fallback.
			if (params == null || params.length >= 1 && TextUtils.isEmpty(params[0])) {
				return null;
			} else {
				String url = params[0];
				if (downloadModel != null && !TextUtils.isEmpty(downloadModel.getFilePath())) {
					info = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(url, downloadModel.getFilePath());
				}

				if (info == null) {
					info = AppDownloadManager.getInstance().findDownloadInfo(DownloadSdkHolder.getContext(), url);
				}

				return info;
			}
		}

		public void handleLoadedInfo(DownloadInfo info) {
			super.onPostExecute(info);
			// Skipped when cancelled by a newer lookup or when no model is set.
			if (!isCancelled() && downloadModel != null) {
				try {
					VersionCheck checkVersion = ToolUtils.checkVersion(downloadModel.getPackageName(), downloadModel.getVersionCode(), downloadModel.getVersionName());
					DurationReporter.getInstance().reportDuration(downloadModel.getVersionCode(), checkVersion.getMinVersion(), ModelManager.getInstance().findByInfo(info));
					boolean forceUpdate = checkVersion.isForced();
					// A found task is adopted when the version check forces an update, or when the
					// download is not in the success-but-file-missing state.
					if (info != null && info.getId() != 0 && (forceUpdate || !Downloader.getInstance(DownloadSdkHolder.getContext()).isDownloadSuccessAndFileNotExist(info))) {
						Downloader.getInstance(DownloadSdkHolder.getContext()).removeTaskMainListener(info.getId());
						// Info that notifyIdle marked -4 is dropped instead of being replaced, and
						// the listeners are then updated with null.
						if (downloadInfo != null && downloadInfo.getStatus() == -4) {
							downloadInfo = null;
						} else {
							downloadInfo = info;
							if (optionEnabled) {
								Downloader.getInstance(DownloadSdkHolder.getContext()).setMainThreadListener(downloadInfo.getId(), downloadListener, false);
							} else {
								Downloader.getInstance(DownloadSdkHolder.getContext()).setMainThreadListener(downloadInfo.getId(), downloadListener);
							}
						}

						statusHelper.updateStatus(downloadInfo, obtainShortInfo(), DownloadStatusHelper.copyListeners(statusListeners));
					} else {
						// A successful download whose file is gone has its notification cancelled
						// and the current info dropped.
						if (info != null && Downloader.getInstance(DownloadSdkHolder.getContext()).isDownloadSuccessAndFileNotExist(info)) {
							NotificationDispatcher.getInstance().removeAndCancel(info.getId());
							downloadInfo = null;
						}

						if (downloadInfo != null) {
							Downloader.getInstance(DownloadSdkHolder.getContext()).removeTaskMainListener(downloadInfo.getId());
							if (optionEnabled) {
								Downloader.getInstance(getContext()).setMainThreadListener(downloadInfo.getId(), downloadListener, false);
							} else {
								Downloader.getInstance(getContext()).setMainThreadListener(downloadInfo.getId(), downloadListener);
							}
						}

						// A forced update replaces the info with a placeholder of status -3 for
						// the model URL. Otherwise the listeners go idle and no info is kept.
						if (forceUpdate) {
							downloadInfo = (new DownloadInfo.Builder(downloadModel.getDownloadUrl())).build();
							downloadInfo.setStatus(-3);
							statusHelper.updateStatus(downloadInfo, obtainShortInfo(), DownloadStatusHelper.copyListeners(statusListeners));
						} else {
							Iterator iterator = DownloadStatusHelper.copyListeners(statusListeners).iterator();
							while (iterator.hasNext()) {
								DownloadStatusChangeListener listener = (DownloadStatusChangeListener) iterator.next();
								listener.onIdle();
							}

							downloadInfo = null;
						}
					}

					// Runs with whichever info the branches above left, which may be null.
					statusHelper.refreshInfo(downloadInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public DownloadInfo doInBackground(String... params) {
			return this.loadDownloadInfo(params);
		}

		@Override
		public void onPostExecute(DownloadInfo info) {
			this.handleLoadedInfo(info);
		}
	}
}
