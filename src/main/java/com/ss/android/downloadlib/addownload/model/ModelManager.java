/*
 * Holds download state in memory in concurrent maps keyed by id. The maps hold models, event
 * configs and controllers passed in by callers, plus AdDownloadInfo records that are also
 * persisted through DownloadStorage. loadCache fills the ad map from storage once, in the
 * background; until it finishes, lookups see only the ad models added in this process. The find
 * methods scan the ad map and return the first match, so when URLs or package names repeat, the
 * winner depends on iteration order. createBundle gathers the per-id pieces into one
 * DownloadTask2.
 */
package com.ss.android.downloadlib.addownload.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.download.api.download.PlainDownloadController;
import com.ss.android.download.api.download.PlainDownloadEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.TaskExecutor;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 下载任务管理类
 */
public class ModelManager {

    private ModelManager() {

    }

    /**
     * Volatile so that the double-checked test in loadCache sees a finished load from any thread.
     */
    public volatile boolean loaded = false;
    public final ConcurrentHashMap<Long, DownloadModel> downloadModels = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigs = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, DownloadController> controllers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, AdDownloadInfo> adModels = new ConcurrentHashMap<>();

    /**
     * 将持久化的广告任务信息加载到内存中
     */
    public void loadCache() {
        // putAll replaces any entry added earlier in this process under the same id with the
        // stored copy.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    // Locks the class object and checks again, so concurrent calls load only once.
                    synchronized (ModelManager.class) {
                        if (!loaded) {
                            adModels.putAll(DownloadStorage.getInstance().loadAll());
                            loaded = true;
                        }
                    }
                }
            }
        }, true);
    }

    public ConcurrentHashMap<Long, AdDownloadInfo> getAdModels() {
        return adModels;
    }

    public static class InstanceHolder {

        public static ModelManager ins = new ModelManager();

        public static ModelManager getInstance() {
            return ins;
        }

    }

    public static ModelManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 缓存 DownloadEventConfig
     *
     * @param id
     * @param config
     */
    public void putEventConfig(long id, DownloadEventConfig config) {
        if (config != null) {
            eventConfigs.put(id, config);
        }
    }

    /**
     * 缓存 DownloadController
     *
     * @param id
     * @param controller
     */
    public void putController(long id, DownloadController controller) {
        if (controller != null) {
            controllers.put(id, controller);
        }
    }

    /**
     * 缓存 DownloadModel
     *
     * @param model
     */
    public void addDownloadModel(DownloadModel model) {
        // When present, the deep link is given the model's id and package name.
        if (model != null) {
            downloadModels.put(model.getId(), model);
            if (model.getDeepLink() != null) {
                model.getDeepLink().setId(model.getId());
                model.getDeepLink().setPackageName(model.getPackageName());
            }
        }
    }

    /**
     * 缓存AdDownloadModel
     */
    public synchronized void addAdModel(AdDownloadInfo adDownloadInfo) {
        // Memory is updated at once, and the stored copy is written later on the executor.
        if (adDownloadInfo == null) {
            return;
        }
        adModels.put(adDownloadInfo.getModelId(), adDownloadInfo);
        DownloadStorage.getInstance().saveModel(adDownloadInfo);
    }

    /**
     * 获取 DownloadModel
     *
     * @param id
     * @return
     */
    public DownloadModel getDownloadModel(long id) {
        return downloadModels.get(id);
    }

    /**
     * 获取 DownloadEventConfig
     *
     * @param id
     * @return
     */
    public DownloadEventConfig getEventConfig(long id) {
        return eventConfigs.get(id);
    }

    /**
     * 获取 DownloadController
     *
     * @param id
     * @return
     */
    public DownloadController getController(long id) {
        return controllers.get(id);
    }

    public AdDownloadInfo getAdModel(long id) {
        return adModels.get(id);
    }

    /**
     * @param downloadId
     * @return 根据下载 id 组装模型、事件配置和控制器，缺失的配置和控制器使用默认实现
     */
    @NonNull
    public DownloadTask2 createBundle(long downloadId) {
        // model may be null when nothing was added for the id; event config and controller fall
        // back to plain defaults, so those two are never null.
        DownloadTask2 bundle = new DownloadTask2();
        bundle.downloadId = downloadId;
        bundle.model = getDownloadModel(downloadId);
        bundle.eventConfig = getEventConfig(downloadId);
        if (bundle.eventConfig == null) {
            bundle.eventConfig = new PlainDownloadEventConfig();
        }
        bundle.controller = getController(downloadId);
        if (bundle.controller == null) {
            bundle.controller = new PlainDownloadController();
        }
        return bundle;
    }

    /**
     * 清除任务管理的资源
     */
    public void removeDownload(long downloadId) {
        // Ad models are not touched here; they are dropped only through removeAdModels.
        downloadModels.remove(downloadId);
        eventConfigs.remove(downloadId);
        controllers.remove(downloadId);
    }

    /**
     * A null list throws. Each id is removed from memory now and from storage later, using the
     * same decimal string keys that DownloadStorage writes.
     */
    public synchronized void removeAdModels(List<Long> downloadIDs) {
        List<String> downloadIdStringList = new ArrayList<>();

        for (long downloadId : downloadIDs) {
            downloadIdStringList.add(String.valueOf(downloadId));
            adModels.remove(downloadId);
        }

        DownloadStorage.getInstance().removeModels(downloadIdStringList);
    }

    /**
     * @param url
     * @return 根据url查找对应的内存中的广告模型
     */
    public AdDownloadInfo findByUrl(String url) {
        // Returns the first ad model with an equal download URL, or null for an empty url or no
        // match.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (AdDownloadInfo adDownloadInfo : adModels.values()) {
            if (adDownloadInfo != null && url.equals(adDownloadInfo.getDownloadUrl())) {
                return adDownloadInfo;
            }
        }
        return null;
    }

    /**
     * @param packName
     * @return 根据packName查找内存中对应的广告模型数据
     */
    public AdDownloadInfo findByTag(String packName) {
        // Compares packName with each model's getPackageName and returns the first match, or null
        // when packName is empty or nothing matches.
        if (TextUtils.isEmpty(packName)) {
            return null;
        }
        for (AdDownloadInfo adDownloadInfo : adModels.values()) {
            if (adDownloadInfo != null && packName.equals(adDownloadInfo.getPackageName())) {
                return adDownloadInfo;
            }
        }
        return null;
    }

    /**
     * Only AdDownloadModel instances among the download models get the new package name; other
     * DownloadModel types are left unchanged.
     */
    public void updatePackageName(String url, String packageName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return;
        }
        for (DownloadModel downloadModel : downloadModels.values()) {
            if (downloadModel == null || !(downloadModel instanceof AdDownloadModel)) {
                continue;
            }
            if (TextUtils.equals(downloadModel.getDownloadUrl(), url)) {
                ((AdDownloadModel) downloadModel).setPackageName(packageName);
            }
        }
    }

    @NonNull
    public Map<Long, AdDownloadInfo> setPackageByUrl(String url, String packageName) {
        // Every ad model with this URL gets the package through setPackageName2 and is returned by
        // model id; the map is empty, never null, for empty input or no match.
        Map<Long, AdDownloadInfo> result = new HashMap<>();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return result;
        }
        for (AdDownloadInfo adDownloadInfo : adModels.values()) {
            if (adDownloadInfo == null) {
                continue;
            }
            if (TextUtils.equals(adDownloadInfo.getDownloadUrl(), url)) {
                adDownloadInfo.setPackageName2(packageName);
                result.put(adDownloadInfo.getModelId(), adDownloadInfo);
            }
        }
        return result;
    }

    /**
     * @param info
     * @return 根据下载信息查找对应的本地持有的AdDownloadModel
     */
    public AdDownloadInfo findByInfo(DownloadInfo info) {
        // Tries three keys in order: an ad model whose position equals the download id, then a
        // model id read from the info's extra JSON, then the download URL.
        if (info == null) {
            return null;
        }
        for (AdDownloadInfo adDownloadInfo : adModels.values()) {
            if (adDownloadInfo == null) {
                continue;
            }

            if (adDownloadInfo.getPosition() == info.getId()) {
                return adDownloadInfo;
            }
        }

        if (!TextUtils.isEmpty(info.getExtra())) {
            try {
                final long modelId = DownloadUtils.optLong(new JSONObject(info.getExtra()), StringDecoder.decode(""));
                // A model id of 0 skips the id search and goes straight to the URL search.
                if (modelId != 0) {
                    for (AdDownloadInfo adDownloadInfo : adModels.values()) {
                        if (adDownloadInfo == null) {
                            continue;
                        }

                        if (adDownloadInfo.getModelId() == modelId) {
                            return adDownloadInfo;
                        }
                    }

                    // A nonzero id with no matching model is logged, and the URL search still
                    // runs.
                    AppLogger.getInstance().logError(StringDecoder.decode(""));
                }
            } catch (Exception e) {
                // Malformed extra JSON is printed, and the URL search still runs.
                e.printStackTrace();
            }
        }

        for (AdDownloadInfo adDownloadInfo : adModels.values()) {
            if (adDownloadInfo == null) {
                continue;
            }

            if (TextUtils.equals(adDownloadInfo.getDownloadUrl(), info.getUrl())) {
                return adDownloadInfo;
            }
        }
        return null;
    }

    /**
     * Matches on position, the same key as the first step of findByInfo, and returns null when
     * nothing matches.
     */
    public AdDownloadInfo findByDownloadId(int downloadId) {
        for (AdDownloadInfo adDownloadInfo : adModels.values()) {
            if (adDownloadInfo == null) {
                continue;
            }

            if (adDownloadInfo.getPosition() == downloadId) {
                return adDownloadInfo;
            }
        }
        return null;
    }


}
