/*
 * Persists AdDownloadInfo models in a private SharedPreferences file, one entry per model, keyed
 * by the model id as a decimal string with the model's JSON as the value. Writes and removals are
 * queued on TaskExecutor and committed with apply, so they return before the data is stored.
 * loadAll reads synchronously on the caller's thread. ModelManager fills its in-memory map from
 * loadAll and calls save and remove as it adds and drops models.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.TaskExecutor;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 持久化存储类
 */
public class DownloadStorage {

    private DownloadStorage() {

    }

    /**
     * The single instance is created when this holder class is first initialized.
     */
    public static class InstanceHolder {

        public static DownloadStorage ins = new DownloadStorage();

        public static DownloadStorage getInstance() {
            return ins;
        }

    }

    public static DownloadStorage getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The preferences are fetched on each use rather than kept, and DownloadSdkHolder's context
     * must be non-null here or the call throws.
     */
    private SharedPreferences getPreferences() {
        return DownloadSdkHolder.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * 保存下载任务信息
     */
    public void saveModel(AdDownloadInfo model) {
        // Wraps one model in a list so single and bulk saves share one write path.
        List<AdDownloadInfo> models = new ArrayList<>();
        models.add(model);
        saveModels(models);
    }

    /**
     * 保存多个广告任务下载信息
     */
    public synchronized void saveModels(final Collection<AdDownloadInfo> models) {
        // synchronized covers only the scheduling; the write itself happens later on the executor
        // thread.
        if (models == null || models.isEmpty()) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPreferences().edit();

                for (AdDownloadInfo model : models) {
                    // Null models and id 0 are skipped, so id 0 is never stored; saving an id
                    // again overwrites its earlier JSON.
                    if (model == null || model.getModelId() == 0) {
                        continue;
                    }
                    editor.putString(String.valueOf(model.getModelId()), model.toJson().toString());
                }
                editor.apply();
            }
        }, true);
    }

    /**
     * The keys are the same decimal id strings that saveModels writes; removing a key that is
     * absent does nothing.
     */
    public void removeModels(final List<String> modelIds) {
        if (modelIds != null && !modelIds.isEmpty()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences.Editor editor = getPreferences().edit();
                    for (String modelId : modelIds) {
                        editor.remove(modelId);
                    }
                    editor.apply();
                }
            }, true);

        }
    }

    /**
     * 读取上次缓存的广告任务的信息
     */
    @NonNull
    public ConcurrentHashMap<Long, AdDownloadInfo> loadAll() {
        // Returns an empty map, never null, when nothing is stored.
        ConcurrentHashMap<Long, AdDownloadInfo> ret = new ConcurrentHashMap<>();
        Map<String, ?> data = getPreferences().getAll();
        if (data == null) {
            return ret;
        }
        Set<? extends Map.Entry<String, ?>> entrys = data.entrySet();
        JSONObject jsonObject;
        long id;
        for (Map.Entry<String, ?> entry : entrys) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                // A non-numeric key, invalid JSON or a failed parse throws, is printed and
                // skipped, so one bad entry does not stop the load; only ids above 0 with a parsed
                // model are kept.
                id = Long.valueOf(entry.getKey());
                jsonObject = new JSONObject(String.valueOf(entry.getValue()));
                AdDownloadInfo model = AdDownloadInfo.parseFromJson(jsonObject);

                if (id > 0 && model != null) {
                    ret.put(id, model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}
