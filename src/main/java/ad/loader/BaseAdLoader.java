/*
 * Holds the shared state of one ad load: the ready, normal and bidding ad lists, the ad sources
 * from the last waterfall response, and the counters in adStats. It decides from that state when a
 * load counts as complete or failed. loadAds sends a waterfall request through the provider's
 * requester. Unless the loader was destroyed or cancelled, a response with sources replaces
 * pendingAds, regroups them by load sort in updateAds and calls retryLoad; a missing or empty
 * response records failures and then either ends the load or rechecks notifyLoadSuccess.
 * Subclasses supply startLoad, onLoadComplete and onLoadFailed, while the other methods read the
 * same lists to rank ads, build eCPM info, send bidding notices and tag ads with the cache id.
 */
package ad.loader;

import android.os.Handler;
import android.text.TextUtils;

import mediation.sdk.core.ad.SdkSettings;
import mediation.sdk.core.ad.cache.AdCacheManager;
import mediation.sdk.core.ad.config.ApnResolver;
import mediation.sdk.core.ad.config.Encryptor;
import mediation.sdk.core.ad.config.LoadErrorInfo;
import mediation.sdk.core.ad.config.SlotConfig;
import mediation.sdk.core.ad.request.AdNetworkGrouper;
import mediation.sdk.core.ad.request.WaterfallRequestParams;
import mediation.sdk.core.ad.request.WaterfallRequester;
import mediation.sdk.core.ad.request.WaterfallRequesterProvider;
import mediation.sdk.core.ad.request.WaterfallResponse;
import mediation.sdk.core.report.AesUtils;
import mediation.sdk.core.util.CollectionUtils;
import mediation.sdk.core.util.EcpmInfoUtils;
import mediation.sdk.core.util.StackTraceUtils;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告加载器基类
 */
public abstract class BaseAdLoader {

    /**
     * Only used here to drop pending messages 4, 1 and 3 once a waterfall response with sources
     * arrives; a null handler just skips that step.
     */
    public Handler handler;
    public String logTag;

    public AdSlot adSlot;

    public SlotConfig slotConfig;
    public boolean preloadEnabled;
    public boolean fallbackEnabled;
    public boolean reportEnabled;

    /**
     * Request state: -1 before any request, 0 once loadAds has handed a request to the requester,
     * 1 after a response carrying ad sources, 2 after a missing or empty response. isSuccessState
     * and hasLoadResult read it.
     */
    public int loadState = -1;
    /**
     * Ad sources from the latest successful waterfall response, cleared and refilled as a whole on
     * each one. Being copy-on-write, loops over it see a fixed snapshot even if a response
     * replaces it meanwhile.
     */
    public final List<ApnResolver> pendingAds = new CopyOnWriteArrayList<>();

    /**
     * Loaded waterfall ads; syncAdList removes entries whose source slot id is no longer in the
     * current source list.
     */
    public List<TTBaseAd> normalAds = new CopyOnWriteArrayList<>();
    public List<TTBaseAd> biddingAds = new CopyOnWriteArrayList<>();
    /**
     * Ads already taken as results; getAllAds puts them ahead of every other ad, and if their
     * count alone reaches getAdCount the load completes.
     */
    public List<TTBaseAd> readyAds = new CopyOnWriteArrayList<>();

    public Map<String, Object> extras = new HashMap<>();
    public GMAdSlotBase slotBase;
    public AdStatistics adStats = new AdStatistics();
    public int priority;
    public final AtomicBoolean isDestroyed = new AtomicBoolean(false);
    public final AtomicBoolean isCancelled = new AtomicBoolean(false);
    public final AtomicBoolean isReleased = new AtomicBoolean(false);
    public AtomicBoolean isRequestInFlight = new AtomicBoolean(false);
    public Encryptor requestInfo = new Encryptor();
    /**
     * Ad sources keyed by load sort, rebuilt by updateAds; null until the first call, in which
     * case isTopRankAd always answers false.
     */
    public Map<Integer, List<ApnResolver>> groupedAds;
    /**
     * Keys of groupedAds in the order DeviceUtils.sortIntegers gives them, rebuilt together with
     * groupedAds.
     */
    public List<Integer> sortKeys;
    /**
     * Once set, isLoadComplete reports completion even when fallback waiting is enabled and
     * adStats still has work outstanding.
     */
    public final AtomicBoolean isFinished = new AtomicBoolean(false);

    /**
     * 开始数据请求。
     *
     * @param sortType 排序方式
     * @param isFirst  是否是首次请求
     */
    public abstract void startLoad(int sortType, boolean isFirst);

    public abstract void onLoadComplete();

    /**
     * 通知本轮加载失败
     *
     * @param error  错误码
     * @param ignore 额外数据
     */
    public abstract void onLoadFailed(AdError error, LoadErrorInfo ignore);

    public boolean isReadyFull() {
        // Counts only readyAds; isEnoughAds also adds the normal ads. With no slot the target is
        // 1, so one ready ad is enough.
        return readyAds.size() >= getAdCount();
    }


    /**
     * 未开启等待时直接视为完成；否则在已结束或剩余计数为 0 时完成
     */
    public boolean isLoadComplete() {

        if (!isFallbackEnabled()) {
            return true;
        }

        if (isFinished.get()) {
            return true;
        }
        // Outstanding work as counted in adStats; reaching 0 means nothing is still expected to
        // report, so the wait ends.
        if (adStats.remainingCount.get() == 0) {
            return true;
        }
        return false;
    }

    public boolean isEnoughAds() {
        // Bidding ads are left out of the count. Example: adCount 3 with 1 ready and 2 normal ads
        // is enough, while 1 ready and 2 bidding ads is not.
        int readyCount = readyAds.size();
        int normalCount = normalAds.size();
        int totalCount = readyCount + normalCount;
        return totalCount >= getAdCount();
    }

    /**
     * 判断广告排序是否是第一
     */
    public boolean isTopRankAd(TTBaseAd ad) {
        if (ad == null || TextUtils.isEmpty(ad.getAdNetworkSlotId())) {
            return false;
        }

        // Only normal (waterfall) ads can rank first; any other kind of ad falls through to false.
        if (ad.isNormalAd()) {

            if (groupedAds == null) {
                return false;
            }
            // Looks up the group for the ad's own load sort, so the ad is compared only against
            // sources of the same sort level.
            List<ApnResolver> adNetworks = groupedAds.get(ad.getLoadSort());
            if (CollectionUtils.isEmpty(adNetworks)) {
                return false;
            }
            // Sorts a copy so the shared group list in groupedAds keeps its order; ApnResolver's
            // own ordering decides which entry comes first.
            List<ApnResolver> sortAll = new ArrayList<>();
            sortAll.addAll(adNetworks);
            Collections.sort(sortAll);
            if (CollectionUtils.isEmptyCollection(sortAll)) {
                return false;
            }
            ApnResolver appNetwork = sortAll.get(0);
            // Matching is by slot id only: the ad is top-ranked when its slot id equals that of
            // the first source after sorting.
            if (ad.getAdNetworkSlotId().equals(appNetwork.getSlotId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 预加载且请求成功时，判断该广告位是否不在当前广告源列表中
     */
    public boolean hasPendingNetwork(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        // Gives true only when preload is on, the last waterfall request returned sources, and no
        // source in that response has this slot id; in every other case it gives false.
        if (isPreloadEnabled()) {
            if (isSuccessState()) {
                for (ApnResolver next : pendingAds) {
                    if (placementId.equals(next.getSlotId())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 所有广告的竞价和瀑布流广告数据都在这里返回。
     */
    public List<TTBaseAd> getAllAds() {
        List<TTBaseAd> results = new ArrayList<>();
        if (!CollectionUtils.isEmpty(normalAds)) {
            results.addAll(normalAds);
        }
        if (!CollectionUtils.isEmpty(biddingAds)) {
            results.addAll(biddingAds);
        }

        // Normal and bidding ads are mixed and sorted together by the device comparator before
        // ready ads are put in front.
        DeviceUtils.sortAds(results, DeviceUtils.getAdComparator());

        if (!CollectionUtils.isEmpty(readyAds)) {
            // Ready ads go at index 0 in their existing order, ahead of the sorted rest. Example:
            // ready [R1], normal [N1], bidding [B1] gives [R1, then N1 and B1 in comparator
            // order].
            results.addAll(0, readyAds);
        }

        return results;
    }

    public boolean isSdkReady() {
        return SdkSettings.getInstance().isReady();
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public List<GMAdEcpmInfo> getAllEcpmInfo() {
        // A null result means eCPM info is switched off in settings, which callers can tell apart
        // from an empty list when no ads are held.
        if (!SdkSettings.getInstance().isEcpmInfoEnabled()) {
            return null;
        }
        List<TTBaseAd> allAds = getAllAds();
        List<GMAdEcpmInfo> result = new ArrayList<>();
        for (TTBaseAd ad : allAds) {
            if (ad != null) {
                // Null entries in the combined list are skipped, so the result may be shorter than
                // getAllAds.
                GMAdEcpmInfo ecpmInfo = EcpmInfoUtils.create(ad, false);
                result.add(ecpmInfo);
            }
        }
        return result;
    }

    public GMAdEcpmInfo getBestEcpmInfo() {
        if (!SdkSettings.getInstance().isEcpmInfoEnabled()) {
            return null;
        }
        List<TTBaseAd> allAds = getAllAds();
        if (allAds == null || allAds.size() == 0) {
            return null;
        }
        // Because getAllAds puts ready ads first, the best entry is the first ready ad when one
        // exists and the top sorted normal or bidding ad otherwise.
        TTBaseAd ad = allAds.get(0);
        return EcpmInfoUtils.create(ad, false);
    }

    public List<GMAdEcpmInfo> getBiddingEcpmInfo() {
        if (!SdkSettings.getInstance().isEcpmInfoEnabled()) {
            return null;
        }
        List<GMAdEcpmInfo> result = new ArrayList<>();
        // Reads biddingAds directly, in its stored order and without the sorting used by
        // getAllAds.
        for (TTBaseAd ad : biddingAds) {
            if (ad != null) {
                GMAdEcpmInfo ecpmInfo = EcpmInfoUtils.create(ad, false);
                result.add(ecpmInfo);
            }
        }
        return result;
    }
    /**
     * 手动重试加载
     */
    public void retryLoad() {
        // Restarts subclass loading with sort type 0 as a non-first request, then lets
        // notifyLoadSuccess complete at once if the ads already held meet the target.
        startLoad(0, false);

        // 重试后检查已有广告是否已满足回调条件
        notifyLoadSuccess();
    }

    public boolean needsRetry() {
        return false;
    }

    public void markFailed() {
        if (requestInfo != null) {
            // Result code 2 is stored on the request info; getResultCode reads it back, and a null
            // requestInfo leaves the call with no effect.
            requestInfo.resultCode = 2;
        }
    }

    public int getSortType() {
        return -1;
    }

    public int getAdCount() {
        if (adSlot == null) {
            // Without a slot the loader aims for a single ad.
            return 1;
        }
        return adSlot.getAdCount();
    }

    public String getCacheId() {
        if (requestInfo == null) {
            return null;
        }
        return requestInfo.cacheId;
    }

    public String getRequestId() {
        if (requestInfo != null) {
            return requestInfo.requestId;
        }
        return null;
    }

    public void setRequestId(String requestId) {
        if (requestInfo != null) {
            requestInfo.requestId = requestId;
        }
    }

    public int getResultCode() {
        if (requestInfo != null) {
            return requestInfo.resultCode;
        }

        return 0;
    }

    public String getLogTag() {
        return this.logTag;
    }

    public void notifyLoadSuccess() {
        // Stops early unless ready plus normal ads reach the ad count.
        if (!isEnoughAds()) {
            return;
        }
        // Ready ads alone fall short here, so completion also needs a top-ranked normal ad and
        // isLoadComplete. Example: adCount 2, 1 ready ad and 1 normal ad that is first in its sort
        // group, fallback off: the loop finds that ad and completes.
        if (readyAds.size() < getAdCount()) {
            for (TTBaseAd normalAd : normalAds) {
                if (!isTopRankAd(normalAd)) {
                    continue;
                }

                // isLoadComplete does not depend on the ad, so the loop completes on the first
                // top-ranked normal ad it meets or not at all.
                if (isLoadComplete()) {
                    Logger.d(StringDecoder.decodeString(""), LogMessages.appendAndBuild("", new StringBuilder().append(TTLogUtil.getTagSecondLevel(logTag))));
                    onLoadComplete();
                    return;
                }
            }
        } else {
            // Enough ready ads complete the load without any rank or fallback check.
            Logger.d(StringDecoder.decodeString(""), LogMessages.appendAndBuild("", new StringBuilder().append(TTLogUtil.getTagSecondLevel(logTag))));
            onLoadComplete();
        }
    }

    public boolean isSuccessState() {
        return loadState == 1;
    }

    public boolean hasLoadResult() {
        return loadState > 0;
    }

    public void loadAds(AdSlot adSlot, List<ApnResolver> adNetworks, boolean isFirstRequest) {
        WaterfallRequester loader = WaterfallRequesterProvider.get();
        // With no requester registered nothing is requested and loadState stays as it was.
        if (loader != null) {
            loadState = 0;

            if (requestInfo != null) {
                requestInfo.loadStarted = true;
            }

            WaterfallRequestParams requestParams = new WaterfallRequestParams();
            requestParams.adSlot = adSlot;
            requestParams.adNetworks = adNetworks;
            requestParams.slotConfig = slotConfig;
            requestParams.firstRequest = isFirstRequest;
            // Without a slot the request type falls back to 1.
            requestParams.reqType = (adSlot != null ? adSlot.getPrimeRitReqType() : 1);
            loader.request(requestParams, new WaterfallRequester.Callback() {
                @Override
                public void onResult(WaterfallResponse response) {
                    // An empty cache id in the response leaves the cache id stored from an earlier
                    // response in place.
                    if (requestInfo != null && response != null && !TextUtils.isEmpty(response.cacheId)) {
                        requestInfo.cacheId = response.cacheId;
                    }

                    String replyExtraInfo = null;
                    if (slotConfig != null) {
                        replyExtraInfo = slotConfig.getExtraInfo();
                    }

                    if (response != null) {
                        boolean isRetry = false;
                        // The report carries 1 when adStats.yes() is true and 0 otherwise, along
                        // with the response code, message and timing.
                        if (adStats.yes()) {
                            isRetry = true;
                        }
                        AesUtils.reportWaterfallResult(adSlot, response.code, response.message, replyExtraInfo,
                                response.cacheId, isRetry ? 1 : 0, response.startTime, response.endTime);
                    }

                    boolean isSuccess = true;
                    // A response with no ad sources is handled like a missing one: the failure
                    // path below.
                    if (response == null || CollectionUtils.isEmpty(response.adNetworks)) {
                        isSuccess = false;
                    }

                    if (isSuccess) {
                        // The state is set before the destroyed or cancelled check, so a stopped
                        // loader still records that the request succeeded.
                        loadState = 1;

                        // A destroyed or cancelled loader returns here, which also skips the cache
                        // clear at the end of this callback.
                        if (isDestroyed.get() || isCancelled.get()) {
                            return;
                        }

                        if (handler != null) {
                            handler.removeMessages(4);
                            handler.removeMessages(1);
                            handler.removeMessages(3);
                        }

                        // Replaces rather than merges, so pendingAds holds only the sources of
                        // this latest response.
                        pendingAds.clear();
                        if (response.adNetworks != null) {
                            pendingAds.addAll(response.adNetworks);
                        }

                        // Regroups the new sources, recounts pending sorts and slots in adStats,
                        // and drops normal ads whose sources are gone; slotConfig's useNewSort
                        // picks the grouping.
                        updateAds(pendingAds, slotConfig.useNewSort());

                        if (CollectionUtils.isEmpty(pendingAds)) {
                            Logger.e(StringDecoder.decodeString(""), LogMessages.buildTagMessage(logTag, new StringBuilder(), ""));
                            // 没有了广告源，但是当前已经有了广告数据，则直接回调成功
                            if (readyAds != null && readyAds.size() > 0
                                    || (normalAds != null && normalAds.size() > 0)
                                    || (biddingAds != null && biddingAds.size() > 0)) {

                                // With fallback waiting on, completion still waits for
                                // isLoadComplete; with it off, the ads already held are reported
                                // at once.
                                if (fallbackEnabled) {
                                    if (isLoadComplete()) {
                                        Logger.e(StringDecoder.decodeString(""), LogMessages.buildTagMessage(logTag, new StringBuilder(), ""));
                                        onLoadComplete();
                                    }
                                } else {
                                    Logger.e(StringDecoder.decodeString(""), LogMessages.buildTagMessage(logTag, new StringBuilder(), ""));
                                    onLoadComplete();
                                }
                            } else {
                                // 触发结束则会通知外层加载失败
                                AdError error = new AdError(20005, AdError.getMessage(20005));
                                // Error 20005 is sent with no extra data when there are no sources
                                // and no ads at all.
                                onLoadFailed(error, null);
                            }
                        } else {
                            Logger.e(StringDecoder.decodeString(""), LogMessages.buildTagMessage(logTag, new StringBuilder(), ""));
                            // New sources are in place, so loading restarts against them and the
                            // ads already held are checked against the target right away.
                            retryLoad();
                        }
                    } else {
                        // State 2 marks the failed request, set before the destroyed or cancelled
                        // check just like the success path.
                        loadState = 2;

                        if (isDestroyed.get() || isCancelled.get()) {
                            return;
                        }

                        Logger.e(StringDecoder.decodeString(""), LogMessages.buildTagMessage(logTag, new StringBuilder(), ""));

                        if (adNetworks != null) {
                            // Records one failure for each source sent in the request, so counters
                            // that expect a result per source still reach their end.
                            for (int i = 0; i < adNetworks.size(); i++) {
                                adStats.recordLoadFailure(null);
                            }
                        }
                        adStats.updateSortState(0, true);
                        // The load ends here only when adStats.yes() is false and the waterfall is
                        // finished; otherwise the ads held so far are only checked against the
                        // target.
                        if (!adStats.yes() && adStats.isWaterfallFinished()) {
                            Logger.e(StringDecoder.decodeString(""), LogMessages.buildTagMessage(logTag, new StringBuilder(), ""));

                            if ((readyAds == null || readyAds.size() <= 0)
                                    && (normalAds == null || normalAds.size() <= 0)
                                    && (biddingAds == null || biddingAds.size() <= 0)) {
                                // 当前没有广告
                                AdError error = new AdError(20005, AdError.getMessage(20005));
                                onLoadFailed(error, null);
                            } else {
                                Logger.e(StringDecoder.decodeString(""), LogMessages.buildTagMessage(logTag, new StringBuilder(), ""));
                                // 当前状态下有广告
                                onLoadComplete();
                            }
                        } else {
                            notifyLoadSuccess();
                        }
                    }

                    // A response flagged for refresh empties the shared ad cache, whether or not
                    // it carried sources.
                    if (response != null && response.shouldRefresh) {
                        AdCacheManager.getInstance(SdkSettings.getInstance()).getCache().clear();
                    }
                }
            });
        }
    }

    private void notifyBidWin(TTBaseAd ad) {
        if (ad == null || adSlot == null) {
            return;
        }
        // Win notices go out only when the slot enables bidding notices and the ad is a multi,
        // client or server bidding ad.
        if (!adSlot.isBidNotify()) {
            return;
        }
        if (ad.isMultiBiddingAd()
                || ad.isClientBiddingAd()
                || ad.isServerBiddingAd()) {
            ad.bidWinNotify(null);
        }
    }

    public void notifyBidLoss(TTBaseAd ad, GMAdConstant.BiddingLossReason reason) {
        if (ad == null || adSlot == null || reason == null) {
            return;
        }
        if (!adSlot.isBidNotify()) {
            return;
        }
        // Sends the loss reason to the ad in a one-entry map.
        Map<String, Object> info = new HashMap<>();
        info.put(StringDecoder.decodeString(""), reason);
        ad.bidLoseNotify(info);
    }

    /**
     * 上报低价竞败
     */
    public void reportLowPriceLosses(List<TTBaseAd> readyAds) {
        // The readyAds parameter hides the field of the same name, so winners and the comparison
        // below come from the argument.
        if (readyAds == null || readyAds.size() == 0) {
            return;
        }
        // Loops run over copies of the lists, so changes made to them during the notices do not
        // affect which ads are visited.
        ArrayList<TTBaseAd> readyAdsClone = new ArrayList<>();
        readyAdsClone.addAll(readyAds);
        for (TTBaseAd ad : readyAdsClone) {
            notifyBidWin(ad);
        }
        // With no bidding ads there is nothing to mark as lost, although win notices have already
        // been sent.
        if (biddingAds.size() == 0) {
            return;
        }
        ArrayList<TTBaseAd> biddingAdsClone = new ArrayList<>();
        biddingAdsClone.addAll(biddingAds);
        for (TTBaseAd biddingAd : biddingAdsClone) {
            // A bidding ad counts as lost unless some ad in the given list has the same non-empty
            // slot id. Example: winners with slot ids A and B and bidding ads with A and C: only
            // the C ad gets a LOW_PRICE loss notice.
            boolean isLoss = true;
            for (TTBaseAd readyAd : readyAds) {
                if (readyAd != null && biddingAd != null
                        && !TextUtils.isEmpty(readyAd.getAdNetworkSlotId())
                        && readyAd.getAdNetworkSlotId().equals(biddingAd.getAdNetworkSlotId())) {
                    isLoss = false;
                    break;
                }
            }
            if (isLoss) {
                notifyBidLoss(biddingAd, GMAdConstant.BiddingLossReason.LOW_PRICE);
            }
        }
    }

    public void updateAds(List<ApnResolver> placements, boolean isNewSort) {
        if (placements == null) {
            placements = new ArrayList<>();
        }

        Map<Integer, List<ApnResolver>> result;
        if (isNewSort) {
            result = AdNetworkGrouper.groupWithNewSort(placements);
        } else {
            result = AdNetworkGrouper.groupWithOldSort(placements);
        }
        // A null grouping becomes an empty map, so groupedAds is never null after this method.
        groupedAds = (result == null ? new HashMap<Integer, List<ApnResolver>>() : result);

        sortKeys = new ArrayList<>();
        sortKeys.addAll(groupedAds.keySet());
        DeviceUtils.sortIntegers(sortKeys);

        // 统计尚未完成的排序分组数
        if (sortKeys != null && sortKeys.size() != 0) {
            synchronized (adStats) {
                AtomicInteger pendingSorts = new AtomicInteger();
                for (Integer sortKey : sortKeys) {
                    Boolean loaded = adStats.loadedSorts.get(sortKey);
                    if (loaded != null && loaded) {
                        continue;
                    }
                    pendingSorts.incrementAndGet();
                }
                adStats.pendingSortCount.set(pendingSorts.get());
            }
        }

        List<ApnResolver> specialSlots = getSpecialSlots();
        List<ApnResolver> bidSlots = getBidSlots();
        // 统计尚未完成的广告位数，已完成的广告位不计入
        if (placements.size() != 0) {
            synchronized (adStats) {
                int size = placements.size();
                if (specialSlots != null) {
                    size += specialSlots.size();
                }
                if (bidSlots != null) {
                    size += bidSlots.size();
                }
                for (ApnResolver placement : placements) {
                    for (String slotId : adStats.finishedSlotIds) {
                        if (!TextUtils.isEmpty(slotId) && placement != null && slotId.equals(placement.getSlotId())) {
                            size--;
                            break;
                        }
                    }
                }
                if (!CollectionUtils.isEmpty(specialSlots)) {
                    for (ApnResolver placement : specialSlots) {
                        for (String slotId : adStats.finishedSlotIds) {
                            if (!TextUtils.isEmpty(slotId) && placement != null && slotId.equals(placement.getSlotId())) {
                                size--;
                                break;
                            }
                        }
                    }
                }
                if (!CollectionUtils.isEmpty(bidSlots)) {
                    for (ApnResolver placement : bidSlots) {
                        for (String slotId : adStats.finishedSlotIds) {
                            if (!TextUtils.isEmpty(slotId) && placement != null && slotId.equals(placement.getSlotId())) {
                                size--;
                                break;
                            }
                        }
                    }
                }
                // The count is kept at zero or above. With no sources the whole block is skipped
                // and the old pendingSlotCount stays.
                adStats.pendingSlotCount.set(size < 0 ? 0 : size);
            }
        }
        // Runs even for an empty source list, in which case every normal ad is dropped.
        syncAdList(placements);
    }

    public void syncAdList(List<ApnResolver> network) {
        if (network != null && network.size() != 0) {
            // Removing from normalAds while looping is allowed because the copy-on-write list
            // iterates over a snapshot.
            for (TTBaseAd normalAd : normalAds) {
                boolean isRemove = true;
                for (ApnResolver next : network) {
                    if (normalAd != null && next != null && normalAd.getAdNetworkSlotId().equals(next.getSlotId())) {
                        isRemove = false;
                        break;
                    }
                }
                if (isRemove) {
                    Logger.e(StringDecoder.decodeString(""), TTLogUtil.getTagSecondLevel(logTag) + StringDecoder.decodeString("") + normalAd.getAdNetworkSlotId() + StringDecoder.decodeString(""));
                    normalAds.remove(normalAd);
                }
            }

            StringBuilder builder = new StringBuilder();
            LogMessages.appendTagMessage(logTag, builder, "");
            Logger.e(StringDecoder.decodeString(""), LogMessages.appendListAndBuild(normalAds, builder));
        } else {
            // Without any sources no normal ad can match one, so all of them are dropped.
            normalAds.clear();
            StringBuilder builder = new StringBuilder();
            LogMessages.appendTagMessage(logTag, builder, "");
            Logger.e(StringDecoder.decodeString(""), LogMessages.appendListAndBuild(normalAds, builder));
        }
    }

    public List<ApnResolver> getBidSlots() {
        // Gives null when there is no config or it lists no networks, and an empty list when
        // networks exist but none has load type 1 or 3.
        if (slotConfig == null) {
            return null;
        }
        if (slotConfig.getAdNetworks() == null || slotConfig.getAdNetworks().size() == 0) {
            return null;
        }
        List<ApnResolver> bidSlots = new ArrayList<>();
        for (ApnResolver network : slotConfig.getAdNetworks()) {
            if (network == null) {
                continue;
            }
            if (network.getLoadType() == 1 || network.getLoadType() == 3) {
                bidSlots.add(network);
            }
        }
        return bidSlots;
    }

    public List<ApnResolver> getSpecialSlots() {
        // Same rules as getBidSlots, but collects networks whose load type is 100.
        if (slotConfig == null) {
            return null;
        }
        if (slotConfig.getAdNetworks() == null || slotConfig.getAdNetworks().size() == 0) {
            return null;
        }
        List<ApnResolver> specialSlots = new ArrayList<>();
        for (ApnResolver network : slotConfig.getAdNetworks()) {
            if (network == null) {
                continue;
            }
            if (network.getLoadType() == 100) {
                specialSlots.add(network);
            }
        }

        return specialSlots;
    }

    public void reportStack(boolean isBufferStack, StackTraceElement[] trace) {
        if (!isBufferStack) {
            return;
        }

        String stackStr = StackTraceUtils.format(trace);
        // Reported under type 3 with no ad; a false flag means nothing is formatted or reported.
        AesUtils.reportStackTrace(null, adSlot, stackStr, 3);
    }

    public void putEventParams() {
        // Cache ids are attached only for preloaded loads, and only once a response has supplied a
        // non-empty cache id.
        if (!isPreloadEnabled()) {
            return;
        }

        if (requestInfo == null || TextUtils.isEmpty(requestInfo.cacheId)) {
            return;
        }
        // Each held ad, whether ready, bidding or normal, gets the same cache id under one event
        // key.
        for (TTBaseAd ad : readyAds) {
            ad.putEventParam(StringDecoder.decodeString(""), requestInfo.cacheId);
        }

        for (TTBaseAd ad : biddingAds) {
            ad.putEventParam(StringDecoder.decodeString(""), requestInfo.cacheId);
        }

        for (TTBaseAd ad : normalAds) {
            ad.putEventParam(StringDecoder.decodeString(""), requestInfo.cacheId);
        }
    }

    public void reportAdEvent(TTBaseAd bannerAd) {
        if (!SdkSettings.getInstance().isStackReportEnabled()) {
            return;
        }
        // Captures the calling thread's stack at this point and reports it with the given ad under
        // type 2, only when stack reporting is enabled.
        StackTraceElement[] systemTraceInfo = Thread.currentThread().getStackTrace();
        String curStack = StackTraceUtils.format(systemTraceInfo);
        AesUtils.reportStackTrace(bannerAd, adSlot, curStack, 2);
    }
}
