/*
 * Decides how an ad request for a position is served (network, local cache or both) from that
 * position's CacheConfig. dispatch looks up the settings and hands the request to one of three
 * strategies kept in a SparseArray by strategy value. Value 0 loads from the network, 2 tries the
 * cache first on a TaskExecutor thread, and 1 loads from the network and folds cached ads into
 * empty or bidding results. Every network load goes through CacheResultCallback, which saves a
 * successful result to CacheDatabase in the background and then delivers it through
 * RequestConfig.loadAdResult, unless a subclass's isHandled has already taken over delivery.
 */
package com.kwad.components.core.cache;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kwad.components.core.request.AdRequest;
import com.kwad.components.core.info.kwai.RequestConfig;
import com.kwad.components.core.response.model.AdResultData;
import com.kwad.sdk.core.network.BaseRequestData;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.RequestListener;
import com.kwad.sdk.core.network.ResultRequestCallback;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.function.Supplier;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class CacheDispatcher implements CacheStrategy {
    public static volatile CacheDispatcher instance;

    // Strategies keyed by the cache strategy value of a CacheConfig.
    @NonNull
    public SparseArray<CacheStrategy> strategies = new SparseArray<>();

    /**
     * Orders templates by price, highest first; on equal price, templates
     * not taken from the cache come before cached ones.
     */
    public static final class TemplateOrderComparator implements Comparator {
        public TemplateOrderComparator() {
        }

        public TemplateOrderComparator(byte b) {
            this();
        }

        public static int compareTemplates(AdTemplate adTemplate, AdTemplate adTemplate2) {
            // Example: prices 5 and 8 give 8 - 5 = 3, a positive value, so the template priced 8
            // sorts first.
            int priceDiff = AdTemplateHelper.getPrice(adTemplate2) - AdTemplateHelper.getPrice(adTemplate);
            if (priceDiff != 0) {
                return priceDiff;
            }
            if (adTemplate.fromCache && adTemplate2.fromCache) {
                return 0;
            }
            return !adTemplate.fromCache ? -1 : 1;
        }

        @Override
        public final int compare(Object o1, Object o2) {
            return compareTemplates((AdTemplate) o1, (AdTemplate) o2);
        }
    }

    /** Called when no cached ad is available. */
    public interface CacheTask {
        void execute();
    }

    /**
     * Strategy 0 (network only), used when stored settings exist but their switch is off.
     */
    private CacheStrategy getDefaultStrategy() {
        return this.strategies.get(0);
    }

    @Nullable
    @WorkerThread
    public static AdResultData queryCachedAd(RequestConfig requestConfig) {
        CacheDatabase cacheDatabase = CacheDatabase.getInstance();
        if (cacheDatabase == null) {
            return null;
        }
        int adNum = requestConfig.getAdNum();
        String posId = String.valueOf(requestConfig.getPosId());
        CacheConfig config = CacheConfig.getConfig(requestConfig.getPosId());
        // Current time in whole seconds, the same unit as the expire time that createEntries
        // stores.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        int cacheSize = config.getCacheSize();
        // The position's cacheSize is passed along with the current time as the record limit for
        // this query.
        List queryRecentRecords = cacheDatabase.queryRecentRecords(posId, currentTimeSeconds, cacheSize);
        if (queryRecentRecords != null && queryRecentRecords.size() > 0) {
            // Sorts with CacheEntry.compareTo (highest price first, then highest order), then
            // keeps at most adNum. With 3 records, adNum 2 keeps the best two and adNum 5 keeps
            // all 3.
            Collections.sort(queryRecentRecords);
            return CacheEntry.buildAdResultFromList(queryRecentRecords.subList(0, Math.min(queryRecentRecords.size(), adNum)));
        }
        return null;
    }

    /** Merges the lists, sorts by price and drops duplicate templates. */
    public static List<AdTemplate> mergeTemplates(List<AdTemplate>... listArr) {
        // A null varargs array gives null. All lists are joined before sorting, so the same
        // template arriving in two lists is compared by price.
        if (listArr != null) {
            ArrayList arrayList = new ArrayList();
            for (List<AdTemplate> list : listArr) {
                arrayList.addAll(list);
            }
            Collections.sort(arrayList, new TemplateOrderComparator((byte) 0));
            ArrayList arrayList2 = new ArrayList();
            HashSet hashSet = new HashSet();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                AdTemplate adTemplate = (AdTemplate) it.next();
                long templateId = AdTemplateHelper.getTemplateId(adTemplate);
                // After sorting, only the first template seen for each template id is kept, so the
                // copy that sorts earlier survives. For example, id 7 at price 9, id 7 at price 4
                // and id 3 become id 7 at price 9 and id 3.
                if (!hashSet.contains(Long.valueOf(templateId))) {
                    hashSet.add(Long.valueOf(templateId));
                    arrayList2.add(adTemplate);
                }
            }
            return arrayList2;
        }
        return null;
    }

    /**
     * Builds a one-off ResultRequestCallback. createRequest wraps the config in a new AdRequest,
     * and parseData turns the response body into an AdResultData for the request's scene. The
     * listener passed to request receives the outcome; every strategy here passes a
     * CacheResultCallback.
     */
    public static void requestAd(final RequestConfig requestConfig, @NonNull RequestListener<AdRequest, AdResultData> requestListener) {
        new ResultRequestCallback() {
            @Override
            @NonNull
            public final BaseRequestData createRequest() {
                // The supplier defers building the AdRequest until obtainRequest calls get.
                AdRequest adRequest = CacheDispatcher.fetchAd(new Supplier() {
                    private AdRequest createAdRequest() {
                        return new AdRequest(requestConfig);
                    }

                    @Override
                    public final Object get() {
                        return createAdRequest();
                    }
                });
                return adRequest;
            }

            @Override
            @NonNull
            public final BaseResultData parseData(String json) throws JSONException {
                return AdResultData.createFromResponseJson(json, requestConfig.sceneInfo.scene);
            }
        }.request(requestListener);
    }

    public static final class DefaultCacheStrategy implements CacheStrategy {
        public DefaultCacheStrategy() {
        }

        @Override
        public final void dispatch(RequestConfig requestConfig) {
            CacheDispatcher.loadAd(requestConfig, new CacheResultCallback(requestConfig));
        }
    }

    public static final class CacheFirstStrategy implements CacheStrategy {
        public CacheFirstStrategy() {
        }

        @Override
        public final void dispatch(final RequestConfig requestConfig) {
            // Runs on a TaskExecutor thread because queryCachedAd reads the database.
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    AdResultData queryCachedAd = CacheDispatcher.queryAdResult(requestConfig);
                    // A non-empty cached result is delivered and no network request is made;
                    // otherwise the normal network load runs.
                    if (queryCachedAd != null && !queryCachedAd.isAdResultDataEmpty()) {
                        RequestConfig.loadAdResult(requestConfig, queryCachedAd, true);
                        return;
                    }
                    CacheDispatcher.loadAd(requestConfig, new CacheResultCallback(requestConfig));
                }
            });
        }
    }

    public static final class MergeCacheStrategy implements CacheStrategy {
        public MergeCacheStrategy() {
        }

        @Override
        public final void dispatch(final RequestConfig requestConfig) {
            // Loads from the network and overrides isHandled and onRequestError on the callback so
            // that cached ads are blended into the outcome.
            CacheDispatcher.loadAd(requestConfig, new CacheResultCallback(requestConfig) {
                @WorkerThread
                private void mergeCachedResult(SceneImpl sceneImpl, @Nullable AdResultData adResultData, int adNum, CacheTask cacheTask) {
                    AdResultData queryCachedAd = CacheDispatcher.queryAdResult(requestConfig);
                    if (queryCachedAd != null && !queryCachedAd.isAdResultDataEmpty()) {
                        List<AdTemplate> mergeAdTemplates = CacheDispatcher.mergeAdTemplates(new List[]{queryCachedAd.getProceedTemplateList()});
                        List<AdTemplate> subList = mergeAdTemplates.subList(0, Math.min(adNum, mergeAdTemplates.size()));
                        if (subList.size() > 0) {
                            AdResultData baseResult = adResultData == null ? new AdResultData(sceneImpl) : adResultData;
                            RequestConfig.loadAdResult(requestConfig, new AdResultData(baseResult, sceneImpl, subList), false);
                        }
                    } else if (cacheTask != null) {
                        cacheTask.execute();
                    }
                }

                @Override
                public final boolean isHandled(final RequestConfig requestConfig2, final AdResultData adResultData) {
                    final SceneImpl adScene = adResultData.getAdScene(requestConfig2.getPosId());
                    final int adNum = adScene.getAdNum();
                    // For an empty result, the work moves to a background thread because the cache
                    // query reads the database. True is returned at once because delivery will
                    // happen from that thread.
                    if (adResultData.isAdResultDataEmpty()) {
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public final void run() {
                                mergeCachedResult(adScene, adResultData, adNum, new CacheTask() {
                                    @Override
                                    public final void execute() {
                                        RequestConfig.loadAdResult(requestConfig2, adResultData, false);
                                    }
                                });
                            }
                        });
                        return true;
                    }
                    // For a bidding result, cached and fresh templates are merged, deduplicated
                    // and trimmed to adNum; for example, 2 cached plus 3 fresh with adNum 3 keeps
                    // the 3 that sort first. If the cache yields nothing, returning false lets the
                    // base class deliver the fresh result unchanged.
                    if (adResultData.isBidding()) {
                        AdResultData queryCachedAd = CacheDispatcher.queryAdResult(requestConfig2);
                        if (queryCachedAd != null && !queryCachedAd.isAdResultDataEmpty()) {
                            List<AdTemplate> mergeAdTemplates = CacheDispatcher.mergeAdTemplates(new List[]{queryCachedAd.getProceedTemplateList(), adResultData.getProceedTemplateList()});
                            List<AdTemplate> subList = mergeAdTemplates.subList(0, Math.min(adNum, mergeAdTemplates.size()));
                            if (subList != null && subList.size() > 0) {
                                RequestConfig.loadAdResult(requestConfig2, new AdResultData(adResultData, adScene, subList), true);
                                return true;
                            }
                        }
                        return false;
                    }
                    // Non-empty, non-bidding results are delivered as received.
                    return false;
                }

                @Override
                public final void onRequestError(@NonNull final AdRequest adRequest, final int errorCode, final String errorMsg) {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            deliverRequestError(adRequest, errorCode, errorMsg);
                        }
                    });
                }

                // Lets the Runnable above reach the base class implementation, because super
                // inside the anonymous Runnable would refer to the Runnable's own superclass.
                private void deliverRequestError(AdRequest adRequest, int errorCode, String errorMsg) {
                    super.onRequestError(adRequest, errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * This and the four static helpers below only forward to the method each one calls.
     */
    public static AdRequest fetchAd(Supplier supplier) {
        return obtainRequest(supplier);
    }

    public static <T extends AdRequest> T obtainRequest(Supplier<T> supplier) {
        return supplier.get();
    }

    public static List mergeAdTemplates(List[] lists) {
        return mergeTemplates(lists);
    }

    public static void loadAd(RequestConfig requestConfig, RequestListener requestListener) {
        requestAd(requestConfig, requestListener);
    }

    public static AdResultData queryAdResult(RequestConfig requestConfig) {
        return queryCachedAd(requestConfig);
    }

    /**
     * Registers strategy values 1 (merge), 2 (cache first) and 0 (network only). Key 0 is appended
     * after larger keys, and SparseArray.append handles that by falling back to an ordered insert,
     * so lookups by key still work.
     */
    public CacheDispatcher() {
        this.strategies.append(1, new MergeCacheStrategy());
        this.strategies.append(2, new CacheFirstStrategy());
        this.strategies.append(0, new DefaultCacheStrategy());
    }

    /**
     * Double-checked lazy singleton. The field is volatile, so other threads see a fully built
     * instance.
     */
    public static CacheDispatcher getInstance() {
        if (instance == null) {
            synchronized (CacheDispatcher.class) {
                if (instance == null) {
                    instance = new CacheDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Base listener for every strategy's network load; request is the config that both delivery
     * and error reporting go back to.
     */
    public static class CacheResultCallback extends RequestListener {
        public RequestConfig request;

        public CacheResultCallback(RequestConfig requestConfig) {
            this.request = requestConfig;
        }

        @WorkerThread
        public static void saveToCache(AdResultData adResultData) {
            List<AdTemplate> proceedTemplateList = adResultData.getProceedTemplateList();
            CacheDatabase cacheDatabase = CacheDatabase.getInstance();
            if (cacheDatabase != null && proceedTemplateList.size() > 0) {
                AdTemplate adTemplate = proceedTemplateList.get(0);
                // Read before the insert below, so the new entries' lifetime comes from the
                // settings stored before this response, not from the ones this response carries.
                CacheConfig config = CacheConfig.getConfig(adResultData.getPosId());
                cacheDatabase.deleteExpired();
                cacheDatabase.insertRecords(CacheEntry.createEntries(config, adResultData));
                // Stores settings built from the first template's ad info for this position, which
                // getConfig can return on later requests.
                cacheDatabase.insert(CacheConfig.fromTemplate(adTemplate));
            }
        }

        /**
         * Subclasses return true when they deliver the result themselves; this base version never
         * does.
         */
        public boolean isHandled(RequestConfig requestConfig, AdResultData adResultData) {
            return false;
        }

        @Override
        public void onError(@NonNull BaseRequestData baseRequestData, int errorCode, String errorMsg) {
            onRequestError((AdRequest) baseRequestData, errorCode, errorMsg);
        }

        @Override
        public void onSuccess(@NonNull BaseRequestData baseRequestData, @NonNull BaseResultData baseResultData) {
            onRequestSuccess((AdRequest) baseRequestData, (AdResultData) baseResultData);
        }

        public void onRequestError(@NonNull AdRequest adRequest, int errorCode, String errorMsg) {
            // The error goes to the parent listener and is also reported to the request config.
            super.onError(adRequest, errorCode, errorMsg);
            RequestConfig.loadWithParams(this.request, errorCode, errorMsg, false);
        }

        private void onRequestSuccess(@NonNull AdRequest adRequest, @NonNull final AdResultData adResultData) {
            // Saving runs on a TaskExecutor thread and is not waited for, so the delivery below
            // does not wait for the database write.
            super.onSuccess(adRequest, adResultData);
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    saveToCache(adResultData);
                }
            });
            if (isHandled(this.request, adResultData)) {
                return;
            }
            RequestConfig.loadAdResult(this.request, adResultData, false);
        }
    }

    @Override
    public void dispatch(RequestConfig requestConfig) {
        CacheConfig config = CacheConfig.getConfig(requestConfig.getPosId());
        DevelopLog.logAdId(config);
        // The stored strategy is used only for the shared default or when the switch is on; stored
        // settings with the switch off fall back to strategy 0. An unregistered value such as 5
        // finds no strategy, and the merge strategy (1) is used instead.
        CacheStrategy strategy = (config.isDefault() || config.isCacheSwitchOn()) ? this.strategies.get(config.getCacheStrategy()) : getDefaultStrategy();
        if (strategy == null) {
            strategy = this.strategies.get(1);
        }
        strategy.dispatch(requestConfig);
    }
}
