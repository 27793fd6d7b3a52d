/*
 * Builds and drives one network location fix on Android. The constructor keeps the application
 * context, checks a permission, creates the WiFi and cell scanners, takes the process-wide
 * RequestBuilder and a ConnectivityManager, and registers a receiver for two broadcast actions.
 * setOption pushes scan and HTTP settings into the scanner and the shared RequestBuilder.
 * getLocation throttles repeat calls, starts both scanners, calls requestLocation and passes the
 * result through the shared LocationCache. requestLocation fills and encodes a reusable payload,
 * sends it, and turns the reply into a kp by a JSON-error, service-error or decrypted binary path,
 * carrying a cache key from one reply to the next request.
 */
package app.map.core;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.mapcore.util.ir;
import com.amap.api.mapcore.util.kp;
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONObject;

import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * 定位核心。
 *
 * <p>负责：
 * <ul>
 *   <li>管理 WiFi / 基站扫描器的生命周期与 BroadcastReceiver 注册</li>
 *   <li>将 Application Context、RequestBuilder 等依赖组装到一起</li>
 *   <li>驱动单次 HTTP 定位请求，并解析响应</li>
 *   <li>返回最终的 {@link Inner_3dMap_location}</li>
 * </ul>
 * </p>
 */
public final class LocationClient {

    // -------------------------------------------------------------------------
    // 公共常量
    // -------------------------------------------------------------------------

    /** 上一次定位缓存的最大有效时长（毫秒） */
    private static final long MAX_CACHE_ACCURACY_MS = 10000L;

    // -------------------------------------------------------------------------
    // 实例字段
    // -------------------------------------------------------------------------

    /** 系统广播接收器 */
    public LocationBroadcastReceiver receiver = null;

    /** Application Context */
    public Context context = null;

    /** WiFi 扫描器 */
    public WifiScanner wifiScanner = null;

    /** 基站信息收集器 */
    public CellScanner cellScanner = null;

    /** HTTP 请求配置（单例） */
    public RequestBuilder httpConfig = null;

    /** 系统连接管理器 */
    public ConnectivityManager connectivityManager = null;

    /** 请求载荷对象 */
    public WifiReportPayload mainPayload = null;

    /** 权限检查是否通过 */
    public boolean permissionGranted = false;

    /** 错误详情缓冲区 */
    public StringBuilder errorDetail = new StringBuilder();

    /** 定位参数配置（由调用方设置） */
    public Inner_3dMap_locationOption locationOption = null;

    /** 上一次解析结果里的缓存标识，供下一次请求携带 */
    public String lastCacheKey = null;

    /** 上一次定位的结果（用于频率限制时返回缓存） */
    public kp latestPosition = null;

    /** 上一次触发定位的系统时间（毫秒，elapsedRealtime） */
    public long latestPositionTime = 0L;

    /** 响应中包含此关键词时按 JSON 错误响应处理 */
    public final String JSON_ERROR_HINT = StringDecoder.decodeString("");

    /** 响应中包含此关键词时按服务错误处理 */
    public final String SERVICE_ERROR_HINT = StringDecoder.decodeString("");

    // -------------------------------------------------------------------------
    // 构造
    // -------------------------------------------------------------------------

    /**
     * 创建定位客户端，完成所有核心组件的初始化。
     *
     * @param ctx Android Context（内部会弱化为 ApplicationContext）
     */
    public LocationClient(Context ctx) {
        // All construction runs inside one outer try, so a failure part way leaves the later
        // fields null and is only logged. Callers get a partly built client; for example, a null
        // ctx leaves context null, and getLocation then returns error code 1.
        try {
            // Keeping the application context means the receiver registered below is bound to the
            // process rather than to the caller's component, and destroy unregisters it from the
            // same context.
            context = ctx.getApplicationContext();

            // 设备信息预热
            AppInfoUtil.getAppVersionInfo(context);

            // 检查权限
            try {
                // permissionGranted stays false when the check throws or the permission is denied.
                // It gates the settings write below, and destroy resets it.
                if (context.checkCallingOrSelfPermission(
                        StringUtil2.decodeKey(StringDecoder.decodeString("")))
                        == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                }
            } catch (Throwable ignored) {}

            // 初始化定位参数（默认值）
            locationOption = new Inner_3dMap_locationOption();

            // 初始化 WiFi 扫描器（只初始化一次）
            if (wifiScanner == null) {
                // getSystemServiceSafe may yield null; WifiScanner takes it as is, and the block
                // below checks wifiScanner.wifiManager before any reflective call.
                WifiManager wm = (WifiManager)
                    AppInfoUtil.getSystemServiceSafe(context, StringDecoder.decodeString(""));
                wifiScanner = new WifiScanner(context, wm);

                // 满足条件时通过反射检查系统设置，值为 0 时写入 1
                boolean granted = permissionGranted;
                Context scannerContext = wifiScanner.context;
                // The reflective settings step runs only when all six conditions hold: the global
                // ScanConfig flag, scanningEnabled on the new scanner, a non-null WifiManager, a
                // non-null scanner context, the permission granted above, and an SDK level above
                // 17.
                if (ScanConfig.enabled && wifiScanner.scanningEnabled && wifiScanner.wifiManager != null
                        && scannerContext != null && granted && AppInfoUtil.getSdkVersion() > 17) {
                    ContentResolver resolver = scannerContext.getContentResolver();
                    String targetClass = StringDecoder.decodeString("");
                    Object[] checkArgs = {resolver, StringDecoder.decodeString("")};
                    Class[] checkTypes = {ContentResolver.class, String.class};
                    try {
                        // An integer setting is read through a static method looked up by name,
                        // and a second call writing 1 happens only when that read returns 0. A
                        // null or non-Integer return throws during the cast or unboxing and is
                        // logged by the catch, leaving the setting untouched.
                        if (((Integer) DeviceUtils.invokeStaticMethodByName(targetClass, StringDecoder.decodeString(""),
                                checkArgs, checkTypes)).intValue() == 0) {
                            Object[] updateArgs = {resolver, StringDecoder.decodeString(""), 1};
                            Class[] updateTypes = {ContentResolver.class, String.class, int.class};
                            DeviceUtils.invokeStaticMethodByName(targetClass, StringDecoder.decodeString(""),
                                updateArgs, updateTypes);
                        }
                    } catch (Throwable t) {
                        Constants.logException(t, StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""));
                    }
                }
            }

            // 初始化基站扫描器（只初始化一次）
            if (cellScanner == null) {
                // The scanner is created here but started only at the end of the constructor,
                // after the receiver is registered.
                cellScanner = new CellScanner(context);
            }

            // 初始化 HTTP 请求配置（单例）
            if (httpConfig == null) {
                // RequestBuilder.instance is shared by the whole process, so a second
                // LocationClient reuses the first one's builder, and setOption on either client
                // changes timeout and protocol for both.
                NetConfigManager.init(context);
                if (RequestBuilder.instance == null) {
                    RequestBuilder.instance = new RequestBuilder(context);
                }
                httpConfig = RequestBuilder.instance;
            }

            // 获取 ConnectivityManager
            if (connectivityManager == null) {
                // The manager may stay null; it is passed on to the payload fill and to canScan in
                // the service-error path.
                connectivityManager = (ConnectivityManager)
                    AppInfoUtil.getSystemServiceSafe(context, StringDecoder.decodeString(""));
            }

            // 构建请求载荷对象（每次 requestLocation 会复用）
            mainPayload = new WifiReportPayload();

            // 注册广播接收器，并设置扫描器初始状态
            try {
                // An existing receiver object is reused, but registerReceiver is still called
                // again with a fresh filter.
                if (receiver == null) {
                    receiver = new LocationBroadcastReceiver();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction(StringDecoder.decodeString(""));
                filter.addAction(StringDecoder.decodeString(""));
                // Registration pairs with destroy, which unregisters and then nulls receiver so
                // that a second destroy skips the unregister call.
                context.registerReceiver(receiver, filter);
                // WiFi scanning starts switched off here; getLocation switches it on at each call,
                // while the cell scanner is started now and again on each call.
                wifiScanner.setScanning(false);
                cellScanner.start();
            } catch (Throwable t) {
                Constants.logException(t, StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            }

        } catch (Throwable t) {
            // Logs any failure from the steps above; the fields already assigned keep their
            // values.
            Constants.logException(t, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        }
    }

    // -------------------------------------------------------------------------
    // 定参配置
    // -------------------------------------------------------------------------

    /**
     * 应用定位参数配置。
     *
     * <p>参数分发到各组件：
     * <ul>
     *   <li>locationOption → {@link WifiScanner}</li>
     *   <li>locationOption → {@link RequestBuilder}（超时时间 + HTTP/HTTPS 协议）</li>
     * </ul>
     * </p>
     *
     * @param option 调用方配置，传 null 则使用默认值
     */
    public final void setOption(Inner_3dMap_locationOption option) {
        // A null option is replaced by a fresh default object, so locationOption is non-null after
        // this method returns.
        locationOption = option;
        if (option == null) {
            locationOption = new Inner_3dMap_locationOption();
        }

        // 将参数分发给 WiFi 扫描器
        try {
            locationOption.isWifiActiveScan();
            // scanWifi follows the option, while scanningEnabled and a dutyCycleMs of 30000 are
            // set on every call regardless of the option.
            wifiScanner.scanWifi       = locationOption.isWifiScan();
            wifiScanner.scanningEnabled = true;
            wifiScanner.dutyCycleMs     = 30000L;
        } catch (Throwable ignored) {}

        // 将 HTTP 参数写入 RequestBuilder
        try {
            // The long timeout is narrowed with intValue, so a value such as 30000 passes through
            // unchanged, but a value above Integer.MAX_VALUE would wrap.
            long    timeout = locationOption.getHttpTimeOut();
            // If getLocationProtocol returns null, equals throws, the outer catch swallows it, and
            // the RequestBuilder keeps its previous protocol, timeout and mode.
            boolean isHttps = locationOption.getLocationProtocol()
                .equals(Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationProtocol.HTTPS);
            try {
                // These three fields live on the shared RequestBuilder, so they take effect for
                // every client holding the singleton; mode is set back to 0 on each call.
                httpConfig.httpProtocolEnabled = isHttps;
                httpConfig.timeout = Long.valueOf(timeout).intValue();
                httpConfig.mode = 0;
            } catch (Throwable t) {
                Constants.logException(t, StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            }
        } catch (Throwable ignored) {}
    }

    // -------------------------------------------------------------------------
    // 执行定位
    // -------------------------------------------------------------------------

    /**
     * 执行一次定位，返回定位结果。
     *
     * <p>执行流程：
     * <ol>
     *   <li>频率检查：距上次定位 < 800ms 且结果时间差 <= 10s 则直接返回缓存</li>
     *   <li>调用 {@link #requestLocation()} 发起 HTTP 请求并解析</li>
     *   <li>对结果进行二级缓存处理（{@link LocationCache}）</li>
     * </ol>
     * </p>
     *
     * @return 定位结果
     */
    public final Inner_3dMap_location getLocation() {

        // ---- 清空错误详情缓冲 ----
        if (errorDetail.length() > 0) {
            // errorDetail collects text across one whole getLocation call, including the steps of
            // requestLocation, so it is emptied first; otherwise an earlier call's text would
            // prefix the new detail.
            errorDetail.delete(0, errorDetail.length());
        }

        // ---- 频率限制 ----
        boolean hitCache = false;
        // Call spacing uses elapsedRealtime, which is not affected by wall-clock changes, while
        // the fix's age uses currentTimeMillis against the fix's own time. Example: a call 300 ms
        // after the last one, with a fix stamped 4 s ago, gives fixAge 4000, which is at most
        // 10000, so the cached fix is returned without new scans.
        long elapsedMs = SystemClock.elapsedRealtime() - latestPositionTime;
        if (elapsedMs < 800L) {
            // For an invalid or null latestPosition fixAge stays 0 and hitCache becomes true, but
            // the second isValidInfo check below still prevents returning it.
            long fixAge = 0L;
            if (MapLocationUtil.isValidInfo(latestPosition)) {
                fixAge = System.currentTimeMillis() - latestPosition.getTime();
            }
            hitCache = fixAge <= MAX_CACHE_ACCURACY_MS;
        }
        if (hitCache && MapLocationUtil.isValidInfo(latestPosition)) {
            return latestPosition;
        }

        // ---- 记录本次调用时间戳 ----
        latestPositionTime = SystemClock.elapsedRealtime();

        // context 为空是严重错误，直接返回
        if (context == null) {
            // Error code 1 is returned before any scanner is touched and without changing
            // latestPosition; the call timestamp has already been updated.
            errorDetail.append(StringDecoder.decodeString(""));
            Inner_3dMap_location earlyErr = new Inner_3dMap_location("");
            earlyErr.setErrorCode(1);
            earlyErr.setLocationDetail(errorDetail.toString());
            return earlyErr;
        }

        // ---- 启动基站扫描 ----
        try { cellScanner.start(); } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        }

        // ---- 启动 WiFi 扫描 ----
        try {
            // Each call re-enables WiFi scanning, which the constructor left off; a failure is
            // only logged and the request still goes ahead.
            wifiScanner.setScanning(true);
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        }

        // ---- 发起 HTTP 请求并解析 ----
        try {
            // latestPosition first takes the raw reply and is then replaced by the cache's resolve
            // result. If requestLocation throws, latestPosition keeps its earlier value; if
            // resolve throws, it keeps the raw reply; either is returned, possibly null on a first
            // call.
            kp positionResult = latestPosition = requestLocation();
            LocationCache cache;
            // The lazy LocationCache singleton is created under a lock on its class, so concurrent
            // callers get one shared instance.
            synchronized (LocationCache.class) {
                if (LocationCache.instance == null) {
                    LocationCache.instance = new LocationCache();
                }
                cache = LocationCache.instance;
            }
            latestPosition = cache.resolve(positionResult);
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        }

        // The returned kp may carry a non-zero error code from requestLocation; callers need to
        // check it rather than rely on coordinates.
        return latestPosition;
    }

    // -------------------------------------------------------------------------
    // 内部：构建请求 & 解析响应
    // -------------------------------------------------------------------------

    /**
     * 发起 HTTP 定位请求并解析响应，返回解析后的 {@link kp}。
     *
     * <p>流程：
     * <ol>
     *   <li>采集 WiFi/基站信息</li>
     *   <li>序列化为二进制请求体</li>
     *   <li>构建 {@link ir} 并调用 {@link HttpRequestExecutor#requestWithFallback}</li>
     *   <li>按响应内容分别处理：JSON 错误响应、服务错误或二进制定位数据</li>
     *   <li>填充地址字段与定位类型</li>
     * </ol>
     * </p>
     *
     * @return 解析后的定位结果，失败时 errorCode 非 0
     * @throws Exception 网络/协议异常
     */
    public final kp requestLocation() throws Exception {

        // This object serves only the early exits; paths A and C build their own kp objects.
        kp result = new kp("");

        // ---- WiFi 扫描器被禁用时直接返回 ----
        if (wifiScanner != null && wifiScanner.disabled) {
            // Code 15 is returned before any payload work or network request when the scanner
            // reports itself disabled.
            result.setErrorCode(15);
            return result;
        }

        // ---- 采集 WiFi / 基站数据 ----
        try {
            // The payload is normally built in the constructor and reused; it is recreated here if
            // that step did not complete.
            if (mainPayload == null) {
                mainPayload = new WifiReportPayload();
            }
            // fill reads the address and offset flags from locationOption and sends back
            // lastCacheKey from the previous parsed reply, which is null on the first call and
            // after destroy.
            mainPayload.fill(
                context,
                locationOption.isNeedAddress(),
                locationOption.isOffset(),
                cellScanner,
                wifiScanner,
                connectivityManager,
                lastCacheKey  // 携带上次缓存的 cacheKey
            );
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
            errorDetail.append(
                new StringBuilder(StringDecoder.decodeString(""))
                    .append(t.getMessage()).toString()
            );
            // Code 3 marks a failure while collecting data; the exception message was appended to
            // errorDetail just above.
            result.setErrorCode(3);
            result.setLocationDetail(errorDetail.toString());
            return result;
        }

        // ---- 序列化请求体 ----
        StringBuilder sb = new StringBuilder();
        byte[] requestBody;
        // Encoding failures also give code 3, separated from collection failures only by the
        // decoded prefix in the detail text.
        try {
            requestBody = mainPayload.encode();
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
            result.setErrorCode(3);
            errorDetail.append(
                new StringBuilder(StringDecoder.decodeString(""))
                    .append(t.getMessage()).toString()
            );
            result.setLocationDetail(errorDetail.toString());
            return result;
        }

        // ---- 构建 ir 并发送 ----
        HttpPayload httpResult;
        byte[] responseBody;
        String contentType;
        try {
            // The HTTPS switch is applied before isHttps is read, so preferHttps reflects the
            // option chosen in setOption and is handed to requestWithFallback with the request.
            ir httpRequest = httpConfig.buildRequest(context, requestBody,
                Constants.primaryHost, Constants.looseCheckKey);
            if (httpConfig.httpProtocolEnabled) {
                httpRequest.setHttpProtocol(ir.c.b);
            }
            boolean preferHttps = httpRequest.isHttps();
            httpResult = HttpRequestExecutor.requestWithFallback(httpRequest, preferHttps);
            responseBody = httpResult.body;
            contentType  = httpResult.contentType;
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
            // Code 4 covers a thrown network or build error; the empty-body case below reuses the
            // same code with different detail text.
            result.setErrorCode(4);
            errorDetail.append(StringDecoder.decodeString(""));
            result.setLocationDetail(errorDetail.toString());
            return result;
        }

        // A null or zero-length body is code 4; the content type, when present, is appended to
        // help tell the two cases apart.
        if (responseBody == null || responseBody.length == 0) {
            result.setErrorCode(4);
            errorDetail.append(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(contentType)) {
                errorDetail.append(StringDecoder.decodeString("").concat(String.valueOf(contentType)));
            }
            result.setLocationDetail(errorDetail.toString());
            return result;
        }

        // ---- 路径 A：JSON 错误响应 ----
        String responseStr = new String(responseBody, StringDecoder.decodeString(""));
        // The body is decoded as text only to search for the two hints; a reply containing neither
        // falls through to path C, which works on the original bytes.
        if (responseStr.contains(JSON_ERROR_HINT)) {

            // Path A returns its own kp with code 7 and reports through the local sb rather than
            // errorDetail.
            kp jsonPos = new kp("");
            jsonPos.setErrorCode(7);

            try {
                JSONObject json = new JSONObject(responseStr);
                // Missing keys only add a note here; getString below then throws JSONException,
                // and the catch appends its message, so code 7 is returned either way.
                boolean keysMissing = !json.has(StringDecoder.decodeString(""))
                    || !json.has(StringDecoder.decodeString(""));
                if (keysMissing) {
                    sb.append(StringDecoder.decodeString("").concat(responseStr));
                }
                String resultCode = json.getString(StringDecoder.decodeString(""));
                String msg        = json.getString(StringDecoder.decodeString(""));
                // The server message is appended only when the result code equals one decoded
                // value.
                if (resultCode.equals(StringDecoder.decodeString(""))) {
                    sb.append(StringDecoder.decodeString("").concat(String.valueOf(msg)));
                }
            } catch (Throwable t) {
                sb.append(
                    new StringBuilder(StringDecoder.decodeString(""))
                        .append(t.getMessage()).toString()
                );
                Constants.logException(t, StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            }

            try {
                sb.append(StringDecoder.decodeString(""));
                sb.append(AppInfoUtil.getAppVersionInfo(context));

                // A null or empty header list throws here, and the silent catch skips the rest of
                // this block, dropping the request id and content type if they were not yet
                // appended.
                String rid = httpResult.headers.get(StringDecoder.decodeString("")).get(0);
                if (!TextUtils.isEmpty(rid)) {
                    sb.append(StringDecoder.decodeString(""));
                    sb.append(rid);
                }

                String ct = httpResult.contentType;
                if (!TextUtils.isEmpty(ct)) {
                    sb.append(StringDecoder.decodeString("").concat(String.valueOf(ct)));
                }
            } catch (Throwable ignored) {}

            // The detail comes only from sb, so anything already in errorDetail for this call is
            // not shown in this result.
            jsonPos.setLocationDetail(sb.toString());

            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
            return jsonPos;
        }

        // ---- 路径 B：服务错误提示 ----
        if (responseStr.contains(SERVICE_ERROR_HINT)) {
            // Code 5 is used for path B; the two detail texts depend on whether canScan reports
            // that scanning is possible with the current ConnectivityManager.
            result.setErrorCode(5);

            if (wifiScanner != null && wifiScanner.canScan(connectivityManager)) {
                errorDetail.append(StringDecoder.decodeString(""));
            } else {
                errorDetail.append(StringDecoder.decodeString(""));
            }
            if (!TextUtils.isEmpty(contentType)) {
                errorDetail.append(StringDecoder.decodeString("").concat(String.valueOf(contentType)));
            }
            result.setLocationDetail(errorDetail.toString());
            return result;
        }

        // ---- 路径 C：解码二进制响应 ----
        byte[] decodedBytes = AesDecryptor.decrypt(responseBody);
        // A null result from AesDecryptor.decrypt is also code 5, told apart from path B only by
        // its detail text.
        if (decodedBytes == null) {
            result.setErrorCode(5);
            errorDetail.append(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(contentType)) {
                errorDetail.append(StringDecoder.decodeString("").concat(String.valueOf(contentType)));
            }
            result.setLocationDetail(errorDetail.toString());
            return result;
        }

        // buf is declared outside the try so that finally can reach it after a partial read.
        ByteBuffer buf = null;
        kp parsed;
        try {
            parsed = new kp("");
            buf = ByteBuffer.wrap(decodedBytes);

            // 首字节为 0 时只携带错误码，不含定位数据
            int statusByte = buf.get();
            // A leading 0 byte means the record carries only a big-endian short status, kept in ま
            // as text; for example bytes 00 00 07 give "7". ま is read again as the error detail in
            // the code 6 branch.
            if (statusByte == 0) {
                parsed.ま = String.valueOf(buf.getShort());
            } else {

                // ---- 基本坐标 / 精度 / 定位类型 ----
                double longitude = (long)((double) buf.getInt() / 1000000.0d * 1000000.0d);
                // The raw int is in millionths of a degree; after the cast the value is divided by
                // 1000000, so a raw 116397428 yields about 116.397428 degrees. Latitude below is
                // handled the same way.
                parsed.setLongitude(longitude / 1000000.0d);

                double latitude = (long)((double) buf.getInt() / 1000000.0d * 1000000.0d);
                parsed.setLatitude(latitude / 1000000.0d);

                // Accuracy is a signed big-endian short, so raw values above 32767 would read as
                // negative.
                parsed.setAccuracy(buf.getShort());

                // The type byte is turned into its decimal text, so byte 5 gives "5" and a
                // negative byte gives text such as "-3". A provider match or the first decoded
                // value gives 0, the second gives 1, and anything else gives -1.
                String rawType = String.valueOf(buf.get());
                if (!TextUtils.isEmpty(rawType)) {
                    if (parsed.getProvider().equals(StringDecoder.decodeString(""))
                            || rawType.equals(StringDecoder.decodeString(""))) {
                        parsed.䎞 = 0;
                    } else if (rawType.equals(StringDecoder.decodeString(""))) {
                        parsed.䎞 = 1;
                    } else {
                        parsed.䎞 = -1;
                    }
                } else {
                    parsed.䎞 = -1;
                }

                // ᅁ keeps the next byte as text; it later chooses location type 5 or 6 and is
                // added to the detail text on both success and failure.
                parsed.ᅁ = (String.valueOf(buf.get()));

                // ---- 地址字段 ----
                byte hasAddr = buf.get();
                // The address block is ten length-prefixed strings in fixed order: country,
                // province, city, district, street, number, POI, AOI, adcode and city code. Each
                // length is one byte masked to 0 to 255, so a prefix byte 0xC8 reads as 200 rather
                // than -56.
                if (hasAddr == 1) {
                    int len;

                    len = buf.get() & 0xFF;
                    byte[] tmp = new byte[len];
                    buf.get(tmp);
                    // A charset failure drops only this field; its bytes were already consumed, so
                    // the buffer stays aligned for the next field. The fields below follow the
                    // same pattern.
                    try { parsed.setCountry(new String(tmp, StringDecoder.decodeString(""))); } catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    String province = "";
                    try {
                        province = new String(tmp, StringDecoder.decodeString(""));
                        parsed.setProvince(province);
                    } catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    String city = "";
                    try {
                        city = new String(tmp, StringDecoder.decodeString(""));
                        parsed.setCity(city);
                    } catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    String district = "";
                    try {
                        district = new String(tmp, StringDecoder.decodeString(""));
                        parsed.setDistrict(district);
                    } catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    String street = "";
                    try {
                        street = new String(tmp, StringDecoder.decodeString(""));
                        parsed.setStreet(street);
                        // The street text is stored both as street and as road.
                        parsed.setRoad(street);
                    } catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    try { parsed.setNumber(new String(tmp, StringDecoder.decodeString(""))); }
                    catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    String poiName = "";
                    try {
                        poiName = new String(tmp, StringDecoder.decodeString(""));
                        parsed.setPoiName(poiName);
                    } catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    try { parsed.setAoiName(new String(tmp, StringDecoder.decodeString(""))); }
                    catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    String adCode = "";
                    try {
                        adCode = new String(tmp, StringDecoder.decodeString(""));
                        parsed.setAdCode(adCode);
                    } catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    try { parsed.setCityCode(new String(tmp, StringDecoder.decodeString(""))); }
                    catch (Throwable ignored) {}

                    // ---- 拼装详细地址描述 ----
                    StringBuilder addrSb = new StringBuilder();

                    // The description is built from province, city, district, street and POI, each
                    // followed by a space and skipped when empty.
                    if (!TextUtils.isEmpty(province)) {
                        addrSb.append(province).append(" ");
                    }
                    if (!TextUtils.isEmpty(city)) {
                        // When the province contains the decoded marker and equals the city, the
                        // city is not repeated, so a province P with city P and district D gives
                        // "P D " rather than "P P D ".
                        boolean municipality =
                            province.contains(StringDecoder.decodeString(""))
                                && province.equals(city);
                        if (!municipality) {
                            addrSb.append(city).append(" ");
                        }
                    }
                    if (!TextUtils.isEmpty(district)) {
                        addrSb.append(district).append(" ");
                    }
                    if (!TextUtils.isEmpty(street)) {
                        addrSb.append(street).append(" ");
                    }

                    // The decoded separator goes before the POI name only when an adcode is
                    // present.
                    if (!TextUtils.isEmpty(poiName)) {
                        if (!TextUtils.isEmpty(adCode)) {
                            addrSb.append(StringDecoder.decodeString(""));
                        }
                        addrSb.append(poiName).append(" ");
                    }

                    // The city code, the spaced description and the adcode are also exposed
                    // through the extras bundle under decoded keys.
                    Bundle extras = new Bundle();
                    extras.putString(StringDecoder.decodeString(""),  parsed.getCityCode());
                    extras.putString(StringDecoder.decodeString(""), addrSb.toString());
                    extras.putString(StringDecoder.decodeString(""), parsed.getAdCode());
                    parsed.setExtras(extras);
                    // desc keeps the spaced form, while the address set below may have its spaces
                    // removed.
                    parsed.desc = addrSb.toString();

                    // With a non-blank adcode every space is removed, so "A B C " becomes "ABC";
                    // without one the spaced text, including its trailing space, is used as the
                    // address.
                    if (parsed.getAdCode() != null && parsed.getAdCode().trim().length() > 0) {
                        parsed.setAddress(addrSb.toString().replace(" ", ""));
                    } else {
                        parsed.setAddress(addrSb.toString());
                    }
                }

                // ---- 跳过的变长字段 ----
                int skipLen = buf.get() & 0xFF;
                // The field is read and thrown away only to move past it; leaving out any of these
                // skip reads would misalign every field after it.
                if (skipLen > 0) {
                    byte[] skipTmp = new byte[skipLen];
                    buf.get(skipTmp);
                }

                // ---- 跳过的定长字段 ----
                if (buf.get() == 1) {
                    // A flag of 1 is followed by ten bytes, two ints and a short, which are read
                    // and dropped.
                    buf.getInt();
                    buf.getInt();
                    buf.getShort();
                }

                // ---- 楼层 / 楼宇信息 ----
                if (buf.get() == 1) {
                    int len;

                    // Building id and floor are two more length-prefixed strings, present only
                    // when the flag byte is 1.
                    len = buf.get() & 0xFF;
                    byte[] tmp = new byte[len];
                    buf.get(tmp);
                    try { parsed.setBuildingId(new String(tmp, StringDecoder.decodeString(""))); }
                    catch (Throwable ignored) {}

                    len = buf.get() & 0xFF;
                    tmp = new byte[len];
                    buf.get(tmp);
                    try { parsed.setFloor(new String(tmp, StringDecoder.decodeString(""))); }
                    catch (Throwable ignored) {}
                }

                // ---- 跳过的定长字段 ----
                if (buf.get() == 1) {
                    // A flag of 1 is followed by six bytes, a byte, an int and a byte, which are
                    // skipped.
                    buf.get();
                    buf.getInt();
                    buf.get();
                }

                // ---- 时间戳 ----
                if (buf.get() == 1) {
                    // The time is read as an 8-byte big-endian long and set only when the flag is
                    // 1; otherwise setTime is not called here.
                    parsed.setTime(buf.getLong());
                }

                // ---- 缓存标识 ----
                short extraLen = buf.getShort();
                // extraLen is a signed short, so a length above 32767 reads as negative, the
                // allocation throws, and the catch turns the record into code 5. The decoded text
                // becomes ᣓ, the next cache key.
                byte[] extraTmp = new byte[extraLen];
                buf.get(extraTmp);
                try {
                    parsed.ᣓ = (new String(extraTmp, StringDecoder.decodeString("")));
                } catch (Throwable ignored) {}
            }

        } catch (Throwable t) {

            // Any underflow or other exception discards everything parsed so far; a short buffer
            // raises BufferUnderflowException, and a fresh kp with code 5 is returned, so the
            // cache key below is taken from this fresh object.
            parsed = new kp("");
            parsed.setErrorCode(5);
            sb.append(
                new StringBuilder(StringDecoder.decodeString(""))
                    .append(t.getMessage()).toString()
            );
            parsed.setLocationDetail(sb.toString());

        } finally {
            // clear only resets position and limit; the decrypted bytes stay in the backing array.
            if (buf != null) {
                ((Buffer) buf).clear();
            }
        }

        if (sb.length() > 0) {
            sb.delete(0, sb.length());
        }

        // ---- 缓存处理 ----
        lastCacheKey = (parsed.ᣓ);

        // ---- 返回错误码时，若有 contentType 则一并记录 ----
        if (parsed.getErrorCode() != 0) {
            // lastCacheKey has already been overwritten from the parsed record before this check,
            // so an error reply also changes the key sent with the next request.
            if (!TextUtils.isEmpty(contentType)) {
                String existing = parsed.getLocationDetail();
                parsed.setLocationDetail(
                    existing + StringDecoder.decodeString("") + contentType
                );
            }
            return parsed;
        }

        // ---- 补全定位类型（未设置时根据 ᅁ 字段推断） ----
        if (MapLocationUtil.isValidInfo(parsed)) {
            // Only a valid fix with code 0 and no type yet gets one: 5 when ᅁ equals any of the
            // six decoded constants, otherwise 6. A type already set is kept, and the fix is
            // returned with its detail unchanged.
            if (parsed.getErrorCode() == 0 && parsed.getLocationType() == 0) {
                int locationType;
                if (StringDecoder.decodeString("").equals(parsed.ᅁ)
                        || StringDecoder.decodeString("").equals(parsed.ᅁ)
                        || StringDecoder.decodeString("").equals(parsed.ᅁ)
                        || StringDecoder.decodeString("").equals(parsed.ᅁ)
                        || StringDecoder.decodeString("").equals(parsed.ᅁ)
                        || StringDecoder.decodeString("").equals(parsed.ᅁ)) {
                    locationType = 5;
                } else {
                    locationType = 6;
                }
                parsed.setLocationType(locationType);

                // Even on success the location detail is built in errorDetail from ᅁ and, when
                // present, the content type.
                errorDetail.append(parsed.ᅁ);
                if (!TextUtils.isEmpty(contentType)) {
                    errorDetail.append(StringDecoder.decodeString("").concat(String.valueOf(contentType)));
                }
                parsed.setLocationDetail(errorDetail.toString());
            }
            return parsed;
        }

        // ---- 解析失败：设置错误码 ----
        String errDetail = parsed.ま;
        // Code 6 marks a reply that parsed without error but did not pass the validity check; the
        // detail joins a decoded prefix, ᅁ and the status text from ま.
        parsed.setErrorCode(6);

        StringBuilder errSb = new StringBuilder(StringDecoder.decodeString(""));
        LogMessages.appendMessage(errSb, parsed.ᅁ, "");
        // When the record had no status, as in the non-zero first-byte branch, a decoded default
        // text stands in for ま.
        if (errDetail == null) {
            errDetail = StringDecoder.decodeString("");
        }
        errSb.append(errDetail);
        errorDetail.append(errSb.toString());

        if (!TextUtils.isEmpty(contentType)) {
            errorDetail.append(StringDecoder.decodeString("").concat(String.valueOf(contentType)));
        }
        parsed.setLocationDetail(errorDetail.toString());
        return parsed;
    }


    // -------------------------------------------------------------------------
    // 销毁
    // -------------------------------------------------------------------------

    /**
     * 停止所有扫描器，注销广播接收器，释放资源。
     */
    public final void destroy() {
        // permissionGranted and lastCacheKey are cleared before anything that can throw, so the
        // next request after destroy sends no cache key.
        permissionGranted = false;
        lastCacheKey = null;
        try {
            if (context != null && receiver != null) {
                // If unregisterReceiver throws, for instance because registration failed in the
                // constructor, the catch skips the scanner stops that follow; receiver is still
                // set to null in finally.
                context.unregisterReceiver(receiver);
            }
            if (cellScanner != null) {
                cellScanner.stop();
            }
            if (wifiScanner != null) {
                wifiScanner.stop();
                // The scanner's cached results are cleared so that no earlier scan data is kept
                // after destroy.
                wifiScanner.cachedResults.clear();
            }
        } catch (Throwable ignored) {
        } finally {
            receiver = null;
        }
    }

    // -------------------------------------------------------------------------
    // BroadcastReceiver
    // -------------------------------------------------------------------------

    /**
     * 内部广播接收器，处理两类系统事件：
     * <ul>
     *   <li>第一类：更新 wifiScanner 的扫描时间戳</li>
     *   <li>第二类：标记 wifiChanged=true</li>
     * </ul>
     */
    public final class LocationBroadcastReceiver extends BroadcastReceiver {

        /**
         * Handles the two actions registered in the constructor; each branch acts only when
         * wifiScanner and its WifiManager are both non-null.
         */
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            // Null arguments and an empty action return at once; any exception further in is
            // logged instead of being thrown to the system.
            if (ctx == null || intent == null) return;
            try {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;

                // WifiScanner.lastScanTime is static, so the 4900 ms gate applies to every scanner
                // in the process. Events at 0, 3000 and 6000 ms, with the first one updating,
                // update the stamp only at 0 and 6000, since 3000 is not above 4900.
                if (action.equals(StringDecoder.decodeString(""))) {
                    // 距上次记录超过 4900ms 时更新时间戳
                    if (wifiScanner != null) {
                        if (wifiScanner.wifiManager != null) {
                            long sinceLast = SystemClock.elapsedRealtime()
                                - WifiScanner.lastScanTime;
                            if (sinceLast > 4900L) {
                                WifiScanner.lastScanTime = SystemClock.elapsedRealtime();
                            }
                        }
                    }
                } else if (action.equals(StringDecoder.decodeString(""))) {
                    // 标记 wifiChanged
                    if (wifiScanner != null) {
                        if (wifiScanner.wifiManager != null) {
                            // Only sets the flag here; clearing it is left to the scanner.
                            wifiScanner.wifiChanged = true;
                        }
                    }
                }
            } catch (Throwable t) {
                // Errors are logged, so a failing broadcast leaves the scanner state as it was.
                Constants.logException(t, StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            }
        }
    }
}
