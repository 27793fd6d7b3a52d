/*
 * Picks a pre-measured IP address to use in place of the API host. updateHttpDnsInfo stores three
 * server-supplied IP lists (recommend, backup, other), starts one HandlerThread worker and posts
 * message 1. That message probes each IP's connect latency, keeps fast enough IPs as candidates,
 * and sets currentIp: a random recommend candidate, else a weight-proportional backup, else the
 * head of the other queue. resolveIp hands out currentIp only while every gate passes, and
 * scheduleReset posts message 2 to drop a failed IP and reselect. All state is static and shared
 * between callers' threads and the worker thread.
 */
package com.kwad.sdk.kwai.httpdns;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.ApiConfig;
import com.kwad.sdk.core.NetworkMonitor;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.HttpDnsInfo;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;
import com.kwad.sdk.service.kwai.SamplingConfigService;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpDnsManager {
    // 优选IP数据
    public static List<HttpDnsInfo.IpInfo> recommendIps = new ArrayList<>();
    /**
     * Like recommendIps, replaced by reference in updateHttpDnsInfo; removeIpEverywhere deletes a
     * failed IP from these lists in place, so later refreshes stop probing it.
     */
    public static List<HttpDnsInfo.IpInfo> backUpIps = new ArrayList<>();
    public static List<HttpDnsInfo.IpInfo> otherIps = new ArrayList<>();

    /**
     * Candidates that passed the probe in the latest refresh; clearCandidates empties them at the
     * start of each refreshCandidates call and scoreRecommendIps appends to them.
     */
    public static List<IpCandidate> recommendCandidates = new ArrayList<>();
    public static List<IpCandidate> backUpCandidates = new ArrayList<>();
    /**
     * Ordered by IpCandidate.compareTo, so peek returns the entry with the smallest latency;
     * filled only when neither recommend nor backup produced a candidate.
     */
    public static PriorityBlockingQueue<IpCandidate> candidateQueue = new PriorityBlockingQueue<>();

    /**
     * IP handed out by resolveIp; null until a selection finds a candidate, and set back to null
     * by removeCurrentIp.
     */
    public static IpCandidate currentIp;

    // 接口调用反馈
    public static volatile boolean enabled;
    /**
     * Incremented once per reset; canUseHttpDns refuses once it passes 3, and this class never
     * decrements it.
     */
    public static AtomicInteger failureCount = new AtomicInteger(0);

    // 网络变化
    public static volatile boolean disabled = false;
    /**
     * The first network change only sets this flag; the listener sets disabled on any later
     * change.
     */
    public static volatile boolean networkChanged = false;

    // 时延阈值
    public static int maxLatency = -1;

    // worker与refresh状态
    public static HandlerThread workerThread;
    /**
     * Created once by startWorker; messages 1 and 2 are handled one at a time on workerThread, so
     * probing blocks only that thread.
     */
    public static Handler workerHandler;

    /**
     * Prevents overlapping refreshes; set while refreshCandidates probes and cleared on each
     * return after it is set.
     */
    public static volatile boolean refreshing = false;

    // 耗时
    public static float recommendLatency = -1.0f;
    /**
     * Group averages from the last probe that produced candidates, -1 until measured; a later
     * refresh with no candidates leaves the old value in place.
     */
    public static float backUpLatency = -1.0f;
    public static float otherLatency = -1.0f;

    // 当前ip的来源
    public static int source = 0;

    /**
     * Where currentIp came from: 0 none or reset, 1 recommend, 2 backup, 3 other.
     */
    public static int getSource() { return source; }

    public static float getRecommendLatency() { return recommendLatency; }
    public static float getBackUpLatency() { return backUpLatency; }
    public static float getOtherLatency() { return otherLatency; }

    public static boolean isNetworkChanged() { return networkChanged; }

    /**
     * Returns an empty string when the feature is off, when host does not match the configured API
     * host, when canUseHttpDns refuses, or when no IP has been selected yet.
     */
    @Nullable
    public static String resolveIp(String host) {
        if (!enabled) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }

        if (isHostChanged(host)) {
            String suffix = StringDecoder.decode("");
            LogMessages.logBuilderAndReport(new StringBuilder(StringDecoder.decode("")), host, suffix);
            return "";
        }

        // 未被禁用并且优选ip失败次数不超过3次时，使用优选ip
        if (!canUseHttpDns()) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }

        // Empty if the worker has not yet finished a selection that found a candidate.
        String myhost = getCurrentIp();
        String suffix = StringDecoder.decode("");
        LogMessages.logBuilderAndReport(new StringBuilder(StringDecoder.decode("")), myhost, suffix);
        return myhost;
    }

    /**
     * A null info is ignored and keeps all previous state; otherwise enabled is overwritten from
     * sampling config on every call, so a later call can switch resolution off without clearing
     * currentIp.
     */
    public static void updateHttpDnsInfo(HttpDnsInfo httpDnsInfo) {
        if (httpDnsInfo == null) {
            return;
        }

        SamplingConfigService samplingConfigService = ServiceProvider.get(SamplingConfigService.class);
        if (samplingConfigService == null) {
            KsLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        boolean httpDnsEnabled = samplingConfigService.isHttpDnsEnabled();
        enabled = httpDnsEnabled;
        String suffix = StringDecoder.decode("");
        LogMessages.logBoolAndReport(new StringBuilder(StringDecoder.decode("")), httpDnsEnabled, suffix);

        if (!httpDnsEnabled) {
            return;
        }
        KsLogger.debug(StringDecoder.decode(""), httpDnsInfo.toString());

        // The lists are assigned before the emptiness check, so even an all-empty update replaces
        // the previous lists.
        recommendIps = httpDnsInfo.recommendList;
        backUpIps = httpDnsInfo.backUpList;
        otherIps = httpDnsInfo.otherList;

        if (recommendIps.isEmpty() && backUpIps.isEmpty() && otherIps.isEmpty()) {
            KsLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // startWorker returns early once the thread exists, so repeated updates reuse one worker
        // and only post another refresh message.
        startWorker();
        scheduleRefresh();
    }

    public static String getCurrentIp() {
        return currentIp != null ? currentIp.getHost() : "";
    }

    /**
     * Makes canUseHttpDns refuse from then on; this class never clears disabled.
     */
    public static boolean disable(boolean disabled) {
        HttpDnsManager.disabled = true;
        return true;
    }

    /**
     * Records that one network change has been seen; this class never clears the flag.
     */
    public static boolean markNetworkChanged(boolean changed) {
        networkChanged = true;
        return true;
    }

    /**
     * Appends probed candidates and sets recommendLatency to their plain mean; e.g. latencies 40
     * and 60 give 50.
     */
    public static void scoreRecommendIps(List<HttpDnsInfo.IpInfo> ips) {
        probeIps(ips, recommendCandidates);
        if (!recommendCandidates.isEmpty()) {
            float latency = 0;
            for (IpCandidate ipCandidate : recommendCandidates) {
                latency += ipCandidate.getLatency();
            }
            recommendLatency = latency / recommendCandidates.size();
        }
    }

    /**
     * Sets backUpLatency to the weight-weighted mean latency; e.g. weight 1 at 100 ms and weight 3
     * at 20 ms give (100 + 60) / 4 = 40.
     */
    public static void scoreBackUpIps(List<HttpDnsInfo.IpInfo> ips) {
        probeIps(ips, backUpCandidates);
        if (backUpCandidates.isEmpty()) {
            return;
        }

        int totalWeight = 0;
        float totalLatency = 0;
        for (IpCandidate ipCandidate : backUpCandidates) {
            totalWeight += ipCandidate.getWeight();
            totalLatency += ipCandidate.getWeight() * ipCandidate.getLatency();
        }

        // With all weights zero the division is skipped and backUpLatency keeps its previous
        // value.
        if (totalWeight == 0.0f) {
            return;
        }

        backUpLatency = totalLatency / totalWeight;
    }

    /**
     * Probes each non-empty IP in turn on the calling thread; each probe sleeps maxLatency plus a
     * fifth (240 ms when maxLatency is 200), so n entries take about n times that.
     */
    public static void probeIps(List<HttpDnsInfo.IpInfo> ips, List<IpCandidate> candidates) {
        if (ips == null) {
            return;
        }

        for (HttpDnsInfo.IpInfo ip : ips) {
            if (ip != null && !TextUtils.isEmpty(ip.ip)) {
                KsLogger.debug(StringDecoder.decode(""), ip.toString());
                IpCandidate ipCandidate = IpLatencyProber.probeLatency(ip.ip, maxLatency);
                // Weight is copied before the filter so the backup weighted pick can use it.
                ipCandidate.setWeight(ip.weight);
                // Keeps only IPs whose every connect attempt succeeded and whose mean is strictly
                // below maxLatency; at 200, 199.5 passes and 200.0 does not.
                if (ipCandidate.isAvailable() && ipCandidate.getLatency() < maxLatency) {
                    candidates.add(ipCandidate);
                }
            }
        }
    }

    /**
     * Creates the worker thread and handler only while workerThread is null, and registers the
     * network listener only when a ContextService is available.
     */
    public static void startWorker() {
        if (workerThread != null) {
            return;
        }

        workerThread = new HandlerThread(StringDecoder.decode(""));
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper()) {
            // 1：刷新候选ip并选择；2：当前ip失效后重置
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Message 1 re-probes and then selects; message 2 handles failure of the current
                // IP.
                switch (msg.what) {
                    case 1:
                        refresh();
                        selectIp();
                        break;
                    case 2:
                        reset();
                        break;
                    default:
                        break;
                }
            }
        };

        ContextService contextService = ServiceProvider.get(ContextService.class);
        if (contextService != null) {
            NetworkMonitor.getInstance().registerListener(contextService.getContext(), networkListener);
        }
    }

    /**
     * Posts message 1 unless a refresh is running; does nothing before startWorker has created the
     * handler.
     */
    public static void scheduleRefresh() {
        if (refreshing) {
            return;
        }

        if (workerHandler != null) {
            workerHandler.obtainMessage(1).sendToTarget();
        }
    }

    public static void refresh() {
        refreshCandidates();
    }

    public static void refreshCandidates() {
        // Must run before probing, since maxLatency is both the probe timeout and the cutoff.
        initThreshold();

        // Local copies of the references keep probing on the lists present at the start, even if
        // updateHttpDnsInfo swaps the fields meanwhile.
        List<HttpDnsInfo.IpInfo> recommendIps = HttpDnsManager.recommendIps;
        List<HttpDnsInfo.IpInfo> backUpIps = HttpDnsManager.backUpIps;

        // Clearing happens before the refreshing check, so a call that returns early there still
        // leaves the candidate lists empty.
        clearCandidates();

        if (refreshing) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

        refreshing = true;

        scoreRecommendIps(recommendIps);

        scoreBackUpIps(backUpIps);

        // The other list is probed only when neither group produced a candidate and sampling
        // config allows it.
        if (recommendCandidates.isEmpty() && backUpCandidates.isEmpty()) {
            SamplingConfigService samplingConfigService = ServiceProvider.get(SamplingConfigService.class);
            if (samplingConfigService == null) {
                refreshing = false;
                return;
            }

            if (!samplingConfigService.isProbeOtherIpsEnabled()) {
                KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                refreshing = false;
                return;
            }

            fillFromOther();
        }

        refreshing = false;
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Falls back to the other queue only when recommend and backup candidates are both empty; if
     * the queue is empty too, currentIp is left as it was.
     */
    public static void selectIpWithFallback() {
        if (pickFromRecommend()) {
            return;
        }

        pickBestOther();
    }

    public static void selectIp() {
        selectIpWithFallback();
    }

    /**
     * Any recommend candidate wins over all backups; among recommend candidates the pick is
     * uniform.
     */
    public static boolean pickFromRecommend() {
        List<IpCandidate> recommendCandidates = HttpDnsManager.recommendCandidates;
        List<IpCandidate> backUpCandidates = HttpDnsManager.backUpCandidates;
        if (!recommendCandidates.isEmpty()) {
            currentIp = recommendCandidates.get(new Random().nextInt(recommendCandidates.size()));
            KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(currentIp).toString());
            source = 1;
            return true;
        }

        if (!backUpCandidates.isEmpty()) {
            Random random = new Random();

            int totalWeight = 0;
            for (IpCandidate ipCandidate : backUpCandidates) {
                totalWeight += ipCandidate.getWeight();
            }

            // Weighted pick: weights 1 and 3 give totalWeight 4, a draw of 0 picks index 0 and
            // draws 1 to 3 pick index 1; with all weights zero the draw is 0, nothing goes
            // negative and idx stays 0.
            int randomWeight = totalWeight > 0 ? random.nextInt(totalWeight) : 0;
            int idx = 0;
            for (int i = 0; i < backUpCandidates.size(); i++) {
                int weight = backUpCandidates.get(i).getWeight();
                randomWeight -= weight;
                if (randomWeight < 0) {
                    idx = i;
                    break;
                }
            }

            currentIp = backUpCandidates.get(idx);
            KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(currentIp).toString());

            source = 2;
            return true;
        }

        return false;
    }

    public static void clearCandidates() {
        recommendCandidates.clear();
        backUpCandidates.clear();
        candidateQueue.clear();
    }

    /**
     * Unlike probeIps this applies no maxLatency cutoff and sets no weight; pickBestOther checks
     * the cutoff when it selects.
     */
    public static void fillFromOther() {
        List<HttpDnsInfo.IpInfo> otherIps = HttpDnsManager.otherIps;
        if (otherIps.isEmpty()) {
            return;
        }

        for (HttpDnsInfo.IpInfo ip : otherIps) {
            if (ip != null && !TextUtils.isEmpty(ip.ip)) {
                IpCandidate ipCandidate = IpLatencyProber.probeLatency(ip.ip, maxLatency);
                if (ipCandidate.isAvailable()) {
                    candidateQueue.offer(ipCandidate);
                }
            }
        }

        // otherLatency records only the queue head, the smallest latency by the queue's ordering.
        IpCandidate ipCandidate = candidateQueue.peek();
        if (ipCandidate != null) {
            otherLatency = ipCandidate.getLatency();
        }
    }

    /**
     * Peeks without removing, so the same head is chosen again on later selections until
     * removeCurrentIp polls it.
     */
    public static void pickBestOther() {
        if (candidateQueue.isEmpty()) {
            return;
        }

        IpCandidate ipCandidate = candidateQueue.peek();
        if (ipCandidate.getLatency() < maxLatency) {
            currentIp = ipCandidate;
            KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(currentIp).toString());
            source = 3;
        }
    }

    /**
     * Loads the threshold once; -1 marks it as not loaded, and 200 is used when the sampling
     * service is missing, so later config changes are not picked up.
     */
    public static void initThreshold() {
        if (maxLatency == -1) {
            SamplingConfigService samplingConfigService = ServiceProvider.get(SamplingConfigService.class);
            if (samplingConfigService == null) {
                maxLatency = 200;
            } else {
                maxLatency = samplingConfigService.getHttpDnsMaxLatency();
            }
        }
    }

    /**
     * Queues message 2, which handles failure of the current IP; does nothing while the feature is
     * off or when there is no current IP.
     */
    public static void scheduleReset() {
        if (!enabled) {
            return;
        }

        if (currentIp == null || TextUtils.isEmpty(currentIp.getHost())) {
            return;
        }

        if (workerHandler != null) {
            workerHandler.obtainMessage(2).sendToTarget();
        }
    }

    public static boolean canUseHttpDns() {
        if (disabled) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        int failureCount = HttpDnsManager.failureCount.get();
        String suffix = StringDecoder.decode("");
        LogMessages.logIntAndReport(new StringBuilder(StringDecoder.decode("")), failureCount, suffix);
        // Counts 0 to 3 pass and 4 or more refuse.
        return failureCount <= 3;
    }

    public static void incrementFailure() {
        failureCount.getAndIncrement();
        KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(failureCount.intValue()).toString());
    }

    /**
     * Both removal steps read currentIp, and removeCurrentIp clears it, so they must run in this
     * order; selection then uses the remaining candidates, and refreshCandidates re-probes without
     * reselecting, so the new lists are used only at the next selection.
     */
    public static void reset() {
        incrementFailure();

        removeIpEverywhere();
        removeCurrentIp();

        source = 0;

        selectIpWithFallback();
        refreshCandidates();
    }

    public static boolean isHostChanged(String host) {
        // Prepends a decoded prefix to host before comparing it with ApiConfig.getApiHost(); any
        // difference makes resolveIp return empty.
        String oriHost = StringDecoder.decode("") + host;
        boolean changed = !TextUtils.equals(oriHost, ApiConfig.getApiHost());
        if (changed) {
            KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(ApiConfig.getApiHost()).append(StringDecoder.decode("")).append(host).toString());
        }
        return changed;
    }

    /**
     * Removes only the first matching entry from each of the three source lists, so further
     * entries for the same IP stay.
     */
    public static void removeIpEverywhere() {
        String ip = currentIp == null ? "" : currentIp.getHost();
        if (TextUtils.isEmpty(ip)) {
            return;
        }

        HttpDnsInfo.IpInfo recommendCandidate = null;
        for (HttpDnsInfo.IpInfo candidate : recommendIps) {
            if (candidate != null && TextUtils.equals(ip, candidate.ip)) {
                recommendCandidate = candidate;
                break;
            }
        }
        if (recommendCandidate != null) {
            recommendIps.remove(recommendCandidate);
        }

        HttpDnsInfo.IpInfo backUpCandidate = null;
        for (HttpDnsInfo.IpInfo candidate : backUpIps) {
            if (candidate != null && TextUtils.equals(ip, candidate.ip)) {
                backUpCandidate = candidate;
                break;
            }
        }
        if (backUpCandidate != null) {
            backUpIps.remove(backUpCandidate);
        }

        HttpDnsInfo.IpInfo otherCandidate = null;
        for (HttpDnsInfo.IpInfo candidate : otherIps) {
            if (candidate != null && TextUtils.equals(ip, candidate.ip)) {
                otherCandidate = candidate;
                break;
            }
        }
        if (otherCandidate != null) {
            otherIps.remove(otherCandidate);
        }
    }

    /**
     * IpCandidate does not override equals, so contains and remove match by identity; backup is
     * then searched again by host, which also drops another entry with the same host.
     */
    public static void removeCurrentIp() {
        if (currentIp == null) {
            return;
        }

        if (recommendCandidates != null && !recommendCandidates.isEmpty() && recommendCandidates.contains(currentIp)) {
            recommendCandidates.remove(currentIp);
            KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(currentIp).toString());
        }

        if (backUpCandidates != null && !backUpCandidates.isEmpty()) {
            if (backUpCandidates.contains(currentIp)) {
                backUpCandidates.remove(currentIp);
                KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(currentIp).toString());
            }

            IpCandidate value = null;
            for (IpCandidate ipCandidate : backUpCandidates) {
                if (ipCandidate != null && TextUtils.equals(ipCandidate.getHost(), currentIp.getHost())) {
                    value = ipCandidate;
                    KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(ipCandidate.getHost()).toString());
                    break;
                }
            }

            if (value != null) {
                backUpCandidates.remove(value);
                KsLogger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(value).toString());
            }
        }

        // The queue entry is polled only when currentIp is the head object itself; a current IP
        // taken from recommend or backup leaves the queue unchanged.
        IpCandidate value = candidateQueue.peek();
        if (value != null && value == currentIp) {
            candidateQueue.poll();
        }

        // Cleared last because every step above reads it.
        currentIp = null;
    }

    /**
     * The first callback marks the network as changed; any later callback disables resolution for
     * good.
     */
    public static NetworkMonitor.NetworkStateListener networkListener = new NetworkMonitor.NetworkStateListener() {
        @Override
        public void onNetworkStateChange(NetworkMonitor.NetworkState networkState) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            if (HttpDnsManager.isNetworkChanged()) {
                HttpDnsManager.disable(true);
                KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                HttpDnsManager.markNetworkChanged(true);
            }
        }
    };

    /**
     * Runs refresh without selecting an IP afterwards.
     */
    public static Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            HttpDnsManager.refresh();
        }
    };
}
