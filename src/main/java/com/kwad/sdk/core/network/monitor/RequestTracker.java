/*
 * Collects timing, status and identity data for one network request into a NetworkStats object and
 * hands it to ReportService when the request finishes. Each timing callback subtracts an earlier
 * mark, so the callbacks must come in order: request start before DNS end and total duration,
 * total duration before connect duration, connect start before response start, and response start
 * before read end. A step whose earlier mark is still -1 is skipped. onFinish drops ignored URLs,
 * sends non-200 responses down the error path, and reports 200 responses as performance data when
 * their elapsed time is 0 to 30000 ms.
 */
package com.kwad.sdk.core.network.monitor;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.NetworkInfo2;
import com.kwad.sdk.core.network.NetworkStats;
import com.kwad.sdk.core.network.ReportService;
import com.kwad.sdk.kwai.httpdns.HttpDnsManager;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.SdkConfigProvider;

import app.text.StringDecoder;

/**
 * Every callback returns this, so a caller can chain them. Timing marks are split between the
 * fields below (loadStart, connectStart, responseStart) and stats.requestStartTime.
 */
public final class RequestTracker implements RequestMonitor {

    public static boolean enabled = true;    // 静态开关，控制是否输出调试日志
    public NetworkStats stats = new NetworkStats();              // 实际存储统计数据
    /**
     * Set only by computeTotalDuration, and computeConnectDuration measures from it, so connect
     * duration stays unset unless onTotalDuration ran first.
     */
    public long loadStart = -1;              // 计算总耗时时记录的时间点
    public long connectStart = -1;           // 开始连接时间
    /**
     * Set by computeResponseDuration and read by computeReadDuration, so a read duration needs a
     * prior onResponseStart.
     */
    public long responseStart = -1;          // 开始响应时间

    @Override
    /**
     * 标记请求开始执行时间
     * @return 当前Tracker实例
     */
    public final RequestMonitor onRequestStart() {
        return markRequestStart();
    }

    @Override
    public final RequestMonitor onStatusCode(int statusCode) {
        return setStatusCode(statusCode);
    }

    @Override
    public final RequestMonitor onSendTime(long sendTime) {
        return setSendTime(sendTime);
    }

    @Override
    public final RequestMonitor onUrl(String url) {
        return setUrl(url);
    }

    @Override
    public final RequestMonitor onConnectStart() {
        return markConnectStart();
    }

    @Override
    public final RequestMonitor onRetryCount(int i) {
        // 固定记录为1，不使用传入值
        return setRetryCount(1);
    }

    @Override
    public final RequestMonitor onHost(String host) {
        return setHost(host);
    }

    @Override
    public final RequestMonitor onConnectDuration() {
        return computeConnectDuration();
    }

    @Override
    public final RequestMonitor onPayloadSize(int payloadSize) {
        return setPayloadSize(payloadSize);
    }

    @Override
    public final RequestMonitor onRequestTag(String requestTag) {
        return setRequestTag(requestTag);
    }

    @Override
    public final RequestMonitor onTotalDuration() {
        return computeTotalDuration();
    }

    /**
     * A nonzero result code marks the request as failed. A zero code leaves errorFlag as it was,
     * so an earlier failure flag is not cleared. toRequestInfo later copies the flag into the
     * error record.
     */
    @Override
    public final RequestMonitor onResultCode(int resultCode) {
        stats.resultCode = resultCode;
        if (stats.resultCode != 0) {
            stats.errorFlag = 1;
        }
        return this;
    }

    @Override
    public final RequestMonitor onClientId(String clientId) {
        return setClientId(clientId);
    }

    /**
     * DNS time is measured from requestStartTime to now: a start at 1000 ms and DNS end at 1040 ms
     * give 40. With no start mark, nothing is recorded.
     */
    @Override
    public final RequestMonitor onDnsEnd() {
        if (isTimeSet(stats.requestStartTime)) {
            stats.dnsDuration = SystemClock.elapsedRealtime() - stats.requestStartTime;
            logDebug(StringDecoder.decode("") + stats.dnsDuration);
        }
        return this;
    }

    @Override
    public final RequestMonitor onRemark(String remark) {
        return setRemark(remark);
    }

    @Override
    public final RequestMonitor onResponseStart() {
        return computeResponseDuration();
    }

    @Override
    public final RequestMonitor onReadEnd() {
        return computeReadDuration();
    }

    /**
     * 完成网络请求跟踪并提交统计结果
     * 会根据条件过滤数据或进行采样处理
     */
    @Override
    public final void onFinish() {
        // 1. 过滤忽略的请求
        if (isIgnoredUrl(stats)) {
            return;
        }

        // 2. 异常状态码直接上报
        if (stats.statusCode != 200) {
            // Any status other than 200 goes to the error path, which skips the timing and range
            // check below.
            reportRecord();
            return;
        }

        // 3. 计算请求总耗时
        final long currentTime = SystemClock.elapsedRealtime();
        // Elapsed time is -1 when no start mark exists. responseTime is stored even when the range
        // check below then discards the request.
        final long totalTime = isTimeSet(stats.requestStartTime) ? (currentTime - stats.requestStartTime) : -1;
        setResponseTime(totalTime);

        // 4. 过滤无效或超时请求
        if (totalTime <= 30000 && totalTime > -1) {
            // Sampling runs before the report so that the submitted stats already carry the ratio.
            applySampling(); // 应用采样率

            final ReportService reportService = ServiceProvider.get(ReportService.class);
            if (reportService != null) {
                reportService.reportPerformance(stats); // 提交统计数据
            }

            logDebug(StringDecoder.decode("") + stats.toString());
        }
    }

    /**
     * 应用采样率配置到统计数据
     * 将采样率换算为采样系数写入统计数据
     */
    private void applySampling() {
        // The ratio is the reciprocal of the performance rate, truncated to int: 0.25 gives 4 and
        // 0.3 gives 3. A rate of 0 or above 1 is only logged and leaves sampleRatio unchanged. A
        // missing config service also leaves it unchanged.
        SdkConfigProvider service = ServiceProvider.get(SdkConfigProvider.class);
        if (service != null) {
            float samplingRate = service.getPerformanceSampleRate();
            if (samplingRate == 0 || samplingRate > 1) {
                KsLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + samplingRate);
                return;
            }

            stats.sampleRatio = (int) (1 / samplingRate); // 设置采样系数
        }
    }

    /**
     * 上报异常状态的统计记录
     * 用于处理非200状态码的请求统计
     */
    private void reportRecord() {
        // Errors are reported as a reduced NetworkInfo2 copy. From this request, only the fields
        // copied by toRequestInfo plus the sample ratio are filled in.
        NetworkInfo2 info = toRequestInfo(stats);
        applySamplingRate(info); // 应用采样策略

        final ReportService reportService = ServiceProvider.get(ReportService.class);
        if (reportService != null) {
            reportService.reportError(info);
        }

        logDebug(StringDecoder.decode("") + info.toString());
    }

    /**
     * 应用采样率到请求信息
     * @param info 要处理的网络信息
     */
    public static void applySamplingRate(NetworkInfo2 info) {
        // Follows the same reciprocal rule as applySampling, but uses the error sample rate and
        // writes to the given info; 0.5 gives a ratio of 2. Being static, it needs no tracker
        // instance.
        SdkConfigProvider service = ServiceProvider.get(SdkConfigProvider.class);
        if (service != null) {
            float samplingRate = service.getErrorSampleRate();
            if (samplingRate == 0 || samplingRate > 1) {
                KsLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + samplingRate);
                return;
            }

            info.sampleRatio = (int) (1 / samplingRate);
        }
    }

    /**
     * 记录调试日志
     * @param message 日志内容
     */
    public static void logDebug(String message) {
        // The flag is static, so switching it turns debug logging on or off for every tracker at
        // once.
        if (enabled) {
            KsLogger.debug(StringDecoder.decode(""), message);
        }
    }


    /**
     * 判断时间戳是否已设置（不等于-1）
     * @param timestamp 待检查的时间戳
     * @return true表示时间戳已设置
     */
    public static boolean isTimeSet(long timestamp) {
        // Throughout this class, -1 is the value for a mark or duration that has not been set.
        return timestamp != -1;
    }

    /**
     * 标记请求发送时间
     * @return 当前Tracker实例
     */
    private RequestTracker setSendTime(long timestamp) {
        stats.sendTime = timestamp;
        logDebug(StringDecoder.decode("") + timestamp);
        return this;
    }

    /**
     * 标记开始连接时间
     * @return 当前Tracker实例
     */
    private RequestTracker markConnectStart() {
        // Only stores the mark. onConnectDuration measures up to it from loadStart, and
        // onResponseStart measures from it to the response.
        this.connectStart = SystemClock.elapsedRealtime();
        logDebug(StringDecoder.decode("") + this.connectStart);
        return this;
    }

    /**
     * 标记请求开始时间
     * @return 当前Tracker实例
     */
    private RequestTracker markRequestStart() {
        // Calling this again overwrites the start, so every later duration measures from the
        // newest call.
        stats.requestStartTime = SystemClock.elapsedRealtime();
        return this;
    }

    /**
     * 计算连接开始时间与总耗时记录时间点之差
     * @return 当前Tracker实例
     */
    private RequestTracker computeConnectDuration() {
        // Measures from the onTotalDuration mark to the connect mark: loadStart 1100 and
        // connectStart 1130 give 30. The result is negative if connect start was marked before
        // onTotalDuration.
        if (isTimeSet(loadStart) && isTimeSet(connectStart)) {
            stats.connectDuration = connectStart - loadStart;
            logDebug(StringDecoder.decode("") + stats.connectDuration);
        }
        return this;
    }

    /**
     * 设置请求总耗时
     * @param duration 请求总耗时
     * @return 当前Tracker实例
     */
    private RequestTracker setResponseTime(long duration) {
        stats.responseTime = duration;
        logDebug(StringDecoder.decode("") + duration);
        return this;
    }


    /**
     * 标记接收到响应时间
     * @return 当前Tracker实例
     */
    private RequestTracker computeResponseDuration() {
        // responseStart is set only when a connect mark exists, and it in turn gates
        // computeReadDuration. A connect mark at 1130 and a response at 1250 give 120.
        if (isTimeSet(connectStart)) {
            responseStart = SystemClock.elapsedRealtime();
            stats.responseDuration = responseStart - connectStart;
            logDebug(StringDecoder.decode("") + stats.responseDuration);
        }
        return this;
    }

    /**
     * 计算从响应开始到读取结束的耗时
     * @return 当前Tracker实例
     */
    private RequestTracker computeReadDuration() {
        // A response mark at 1250 and read end at 1400 give 150.
        if (isTimeSet(responseStart)) {
            stats.readDuration = SystemClock.elapsedRealtime() - responseStart;
            logDebug(StringDecoder.decode("") + stats.readDuration);
        }
        return this;
    }

    /**
     * 计算总耗时
     * @return 当前Tracker实例
     */
    private RequestTracker computeTotalDuration() {
        // The moment stored here also becomes loadStart, the base for connect duration. Start
        // 1000, a call at 1100 and DNS 40 give totalDuration 100 and durationWithoutDns 60. If
        // dnsDuration is -1, durationWithoutDns is left untouched.
        if (isTimeSet(stats.requestStartTime)) {
            loadStart = SystemClock.elapsedRealtime();
            stats.totalDuration = loadStart - stats.requestStartTime;

            if (isTimeSet(stats.dnsDuration)) {
                stats.durationWithoutDns = stats.totalDuration - stats.dnsDuration;
            }

            logDebug(StringDecoder.decode("") + stats.totalDuration);
            logDebug(StringDecoder.decode("") + stats.durationWithoutDns);
        }
        return this;
    }

    /**
     * 设置响应码
     * @param statusCode HTTP状态码
     * @return 当前Tracker实例
     */
    private RequestTracker setStatusCode(int statusCode) {
        // onFinish compares this value with 200 to choose the error or performance path.
        stats.statusCode = statusCode;
        logDebug(StringDecoder.decode("") + statusCode);
        return this;
    }

    /**
     * 设置重试次数
     * @param statusCode 重试次数
     * @return 当前Tracker实例
     */
    private RequestTracker setRetryCount(int statusCode) {
        stats.retryCount = statusCode;
        logDebug(StringDecoder.decode("") + statusCode);
        return this;
    }

    /**
     * 设置数据大小
     * @param length 数据大小
     * @return 当前Tracker实例
     */
    private RequestTracker setPayloadSize(int length) {
        stats.payloadSize = length;
        logDebug(StringDecoder.decode("") + length);
        return this;
    }

    /**
     * 设置请求地址
     * @param url 请求地址
     * @return 当前Tracker实例
     */
    private RequestTracker setUrl(String url) {
        // The URL is stored even when null or empty; only the log is skipped. isIgnoredUrl then
        // discards such a request at onFinish.
        stats.url = url;
        if (!TextUtils.isEmpty(url)) {
            logDebug(StringDecoder.decode("") + url);
        }
        return this;
    }

    /**
     * 从地址中解析并设置主机名
     * @param url 请求地址
     * @return 当前Tracker实例
     */
    private RequestTracker setHost(String url) {
        // Any exception raised while parsing is logged with its stack trace and leaves host
        // unchanged, and the method still returns this.
        try {
            final Uri u = Uri.parse(url);
            stats.host = u.getHost();
            logDebug(StringDecoder.decode("") + stats.host);
        } catch (Exception e) {
            KsLogger.warn(StringDecoder.decode(""), Log.getStackTraceString(e));
        }
        return this;
    }

    /**
     * 设置请求标记
     * @param tag 请求标记
     * @return 当前Tracker实例
     */
    private RequestTracker setRequestTag(String tag) {
        stats.requestTag = tag;
        logDebug(tag);
        return this;
    }

    /**
     * 设置客户端标识，并记录当前IP与设备网络指标
     * @param tag 客户端标识
     * @return 当前Tracker实例
     */
    private RequestTracker setClientId(String tag) {
        // Besides the id, this takes a snapshot of the current HttpDNS IP and the three latency
        // values at call time. Those fields are therefore filled only for requests that report a
        // client id.
        stats.clientId = tag;
        logDebug(StringDecoder.decode("") + tag);
        setNetworkTag(HttpDnsManager.getCurrentIp());
        recordDeviceMetrics();
        return this;
    }

    /**
     * 设置备注
     * @param tag 备注内容
     * @return 当前Tracker实例
     */
    private RequestTracker setRemark(String tag) {
        stats.remark = tag;
        logDebug(StringDecoder.decode("") + tag);
        return this;
    }

    /**
     * 记录设备网络性能指标
     * @return 当前Tracker实例
     */
    private RequestTracker recordDeviceMetrics() {
        // Each latency is narrowed to int by the cast.
        stats.recommendLatency = (int) HttpDnsManager.getRecommendLatency();
        stats.backUpLatency = (int) HttpDnsManager.getBackUpLatency();
        stats.otherLatency = (int) HttpDnsManager.getOtherLatency();
        return this;
    }

    /**
     * 设置当前IP
     * @param tag 当前IP
     * @return 当前Tracker实例
     */
    private RequestTracker setNetworkTag(String tag) {
        stats.ip = tag;
        return this;
    }

    /**
     * 判断是否要忽略该URL记录
     * @param stat 网络统计数据
     * @return 是否忽略
     */
    public static boolean isIgnoredUrl(@NonNull NetworkInfo2 stat) {
        // A null or empty URL is always ignored, so nothing is reported unless onUrl received a
        // non-empty value.
        if (TextUtils.isEmpty(stat.url)) {
            return true;
        }

        // Lowercasing makes the three substring checks case-insensitive, and a URL containing any
        // of them is skipped.
        final String check = stat.url.toLowerCase();
        return check.contains(StringDecoder.decode(""))
                || check.contains(StringDecoder.decode(""))
                || check.contains(StringDecoder.decode(""));
    }

    /**
     * 将网络统计数据转为请求信息对象
     * @param stats 网络统计数据
     * @return 请求信息对象
     */
    public static NetworkInfo2 toRequestInfo(NetworkStats stats) {
        // Only request tag, host, status code, client id, URL and error flag are copied. Timings,
        // sizes and sample ratio are not; the error path sets the ratio afterwards.
        NetworkInfo2 info = new NetworkInfo2();

        info.requestTag = stats.requestTag;
        info.host = stats.host;
        info.statusCode = stats.statusCode;
        info.clientId = stats.clientId;
        info.url = stats.url;
        info.errorFlag = stats.errorFlag;

        return info;
    }
}
