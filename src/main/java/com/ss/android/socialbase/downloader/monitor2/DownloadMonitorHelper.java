/*
 * Turns download state, failures and transfer measurements into JSON records and hands them to
 * reporting sinks obtained from DownloadManager. reportDownloadStatus handles status changes: it
 * checks the status against the built-in monitor statuses and then against extra status lists,
 * calls the task's status depend, and passes the same status to reportToMonitorDepend and
 * reportToSdkMonitor, which share the payload from buildMonitorJson. reportDownloadError and
 * sendSpeedStats (reached through reportDownloadSpeed and reportDownloadSpeedBrief) build their
 * own payloads from URL parts, error codes and per-download settings, then route them by an
 * integer mode: 1 goes to the DownloadMonitor, 2 to the EventReporter, 3 to both. No state is kept
 * between calls; each call reads DownloadManager and DownloadSettings afresh, and most reporting
 * methods catch and print failures so the caller does not see them.
 */
package com.ss.android.socialbase.downloader.monitor2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadStatusDepend;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.depend.MonitorStatusProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadEnvInfo;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.options.DownloadSegment;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpConnectionWrapper;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.text.StringDecoder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载监控辅助类
 * 负责下载状态上报、下载异常上报、下载速度上报等
 */
public class DownloadMonitorHelper {

    /**
     * 检查状态是否在指定的状态数组中
     */
    public static boolean containsStatus(int[] statuses, int status) {
        // A null or empty array gives false. Otherwise this is a linear scan, and duplicate
        // entries do no harm: for statuses {-3, 6}, a status of 6 matches on the second element
        // and returns true.
        if (statuses != null && statuses.length > 0) {
            for (int expectedStatus : statuses) {
                if (status == expectedStatus) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 上报下载状态
     * @param task    下载任务
     * @param baseException 下载异常，可能为null
     * @param status  下载状态码
     */
    public static void reportDownloadStatus(DownloadTask task, BaseException baseException, int status) {
        // A null task produces no callbacks and no reports.
        if (task == null) {
            return;
        }

        // The outer catch covers the whitelist check, both monitor reports and everything else
        // here, so a failure while reporting never reaches the download code that called this.
        try {
            final DownloadInfo downloadInfo = task.getDownloadInfo();
            if (downloadInfo == null) {
                return;
            }
            final MonitorDepend monitorDepend = task.getMonitorDepend();

            // The whitelist is checked in a fixed order: built-in monitor statuses first, then the
            // DownloadInfo's extra list. The MonitorDepend's list is consulted only when the
            // depend implements MonitorStatusProvider and the DownloadInfo list did not match.
            boolean canReport = DownloadStatus.isMonitorStatus(status);
            if (!canReport) {
                // 检查 DownloadInfo 中的额外监听状态
                if (containsStatus(downloadInfo.getExtraMonitorStatus(), status)) {
                    canReport = true;
                } else if (monitorDepend != null && monitorDepend instanceof MonitorStatusProvider) {
                    // 检查 MonitorDepend 中的额外监听状态
                    canReport = containsStatus(((MonitorStatusProvider) monitorDepend).getExtraMonitorStatus(), status);
                }
            }
            if (canReport) {
                // This inner catch means a throwing status depend callback still lets both monitor
                // reports below run.
                try {
                    final DownloadStatusDepend downloadStatusDepend = task.getDepend();
                    if (downloadStatusDepend != null) {
                        downloadStatusDepend.onStatusChanged(downloadInfo, baseException, status);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // MonitorDepend回调
                reportToMonitorDepend(monitorDepend, downloadInfo, baseException, status);
                // 通过SDKMonitor上报
                reportToSdkMonitor(DownloadManager.getDownloadMonitor(), downloadInfo, baseException, status);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    
    /**
     * 通过 MonitorDepend 回调上报下载状态
     */
    public static void reportToMonitorDepend(MonitorDepend monitorDepend, DownloadInfo downloadInfo,
                                                     BaseException baseException, int status) {
        // With no depend there is no event name and no sink, so nothing is sent.
        if (monitorDepend == null) {
            return;
        }
        try {
            // A null or empty event name from the depend is replaced by a decoded default. The
            // result becomes the scene field of the payload.
            String downloadStatusMonitorKey = monitorDepend.getEventName();
            if (TextUtils.isEmpty(downloadStatusMonitorKey)) {
                downloadStatusMonitorKey = StringDecoder.decodeString("");
            }
            final JSONObject jsonObject = buildMonitorJson(downloadStatusMonitorKey, downloadInfo, baseException, status);
            // buildMonitorJson always returns the object it created, and this fallback keeps
            // sendMonitorLog from ever receiving null.
            monitorDepend.sendMonitorLog(jsonObject != null ? jsonObject : new JSONObject());
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * 通过 SDKMonitor 上报下载状态
     */
    public static void reportToSdkMonitor(DownloadMonitor downloadMonitor, DownloadInfo downloadInfo,
                                            BaseException baseException, int status) {
        // Reporting needs a global monitor, a per-download opt-in and a non-empty scene. The scene
        // is written into the payload as its scene field.
        if (downloadMonitor == null || !downloadInfo.isNeedSDKMonitor()) {
            return;
        }
        final String monitorScene = downloadInfo.getMonitorScene();
        if (TextUtils.isEmpty(monitorScene)) {
            return;
        }
        try {
            final JSONObject jsonObject = buildMonitorJson(monitorScene, downloadInfo, baseException, status);

            // 构建 metric 指标数据
            final JSONObject metricObject = jsonObject != null ? jsonObject : new JSONObject();
            
            // 根据不同下载状态设置事件类型
            String eventName = StringDecoder.decodeString("");
            // Status -1 is sent under its own event name and carries the exception's error code.
            // Every other status keeps the default event name and gets a status label from
            // putStatusDetail.
            if (status == -1) {
                metricObject.put(StringDecoder.decodeString(""), baseException.getErrorCode());
                eventName = StringDecoder.decodeString("");
                downloadMonitor.monitorEvent(eventName, metricObject, null, null);
            } else {
                putStatusDetail(status, metricObject, downloadInfo);
                downloadMonitor.monitorEvent(eventName, metricObject, null, null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Maps the seven status codes -5, -4, -3, -2, 0, 2 and 6 to decoded labels. Any other code
     * stores an empty label, because the label field is always written at the end. A JSONException
     * is thrown to the caller; reportToSdkMonitor catches it together with everything else.
     */
    public static void putStatusDetail(int status, JSONObject metricObject, DownloadInfo downloadInfo) throws JSONException {
        String statusDetail = "";
        switch (status) {
            case -5:
                statusDetail = StringDecoder.decodeString("");
                break;
            case -4:
                statusDetail = StringDecoder.decodeString("");
                break;
            case -3:
                statusDetail = StringDecoder.decodeString("");
                // 下载速度上报
                final double speedBytes = downloadInfo.getDownloadSpeed();
                // A negative speed is left out of the record, so only values of zero or more are
                // reported for status -3.
                if (speedBytes >= 0) {
                    metricObject.put(StringDecoder.decodeString(""), speedBytes);
                }
                break;
            case -2:
                statusDetail = StringDecoder.decodeString("");
                break;
            case 0:
                statusDetail = StringDecoder.decodeString("");
                break;
            case 2:
                statusDetail = StringDecoder.decodeString("");
                break;
            case 6:
                statusDetail = StringDecoder.decodeString("");
                break;
        }
        metricObject.put(StringDecoder.decodeString(""), statusDetail);
    }


    /**
     * 计算数字字符串对100取模的结果
     * @param uuidStr 数字字符串
     * @return 取模结果字符串，非数字时为空串
     */
    public static String calcModulo100(String uuidStr) {
        // Returns "" when the input is not all digits or cannot be parsed. A parse failure can
        // come from an empty string, null, or a digit string too long for a long, and the catch
        // turns each of these into "". For example, "1234567" parses to 1234567, and 1234567 % 100
        // gives "67".
        String modulo100 = "";
        try {
            if (TextUtils.isDigitsOnly(uuidStr)) {
                long uuid = Long.valueOf(uuidStr);
                modulo100 = String.valueOf(uuid % 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modulo100;
    }

    /**
     * 构建监控数据JSON对象
     *
     * @param scene         上报场景
     * @param downloadInfo  下载信息
     * @param baseException 下载异常
     * @param status        下载状态
     * @return 构建完成的JSONObject
     */
    public static JSONObject buildMonitorJson(String scene, DownloadInfo downloadInfo,
                                               BaseException baseException, int status) {
        // All environment and error fields are always written, with ""/0 defaults when
        // DownloadEnvInfo or the exception is absent. Download fields are added only when
        // downloadInfo is non-null. Only JSONException is caught here, so any other exception from
        // a getter goes up to the caller's own catch.
        final JSONObject jsonObject = new JSONObject();
        try {
            String deviceId = "";
            String clientVersion = "";
            int updateVersion = 0;
            String uuidModulo100 = "";
            final DownloadEnvInfo envInfo = DownloadManager.getEnvInfo();
            if (envInfo != null) {
                deviceId = envInfo.getDeviceId();
                // The device id is reduced to a two-digit bucket string for the record. The bucket
                // is empty when the id is not numeric.
                uuidModulo100 = calcModulo100(deviceId);
                clientVersion = envInfo.getClientVersion();
                updateVersion = envInfo.getUpdateVersion();
            }

            String errorLog = "";
            if (baseException != null) {
                // Only the DownloadException subtype carries an error log. Other BaseException
                // types leave the field as "".
                if (baseException instanceof DownloadException) {
                    errorLog = ((DownloadException) baseException).getErrorLog();
                }
            }

            jsonObject.put(StringDecoder.decodeString(""), scene);
            jsonObject.put(StringDecoder.decodeString(""), clientVersion);
            jsonObject.put(StringDecoder.decodeString(""), deviceId);
            jsonObject.put(StringDecoder.decodeString(""), uuidModulo100);
            jsonObject.put(StringDecoder.decodeString(""), updateVersion);
            jsonObject.put(StringDecoder.decodeString(""), status);

            if (downloadInfo != null) {
                // Settings are looked up per download id, so the value written to the first field
                // can differ between downloads.
                final DownloadSettings downloadSettings = DownloadSettings.getForId(downloadInfo.getId());
                jsonObject.put(StringDecoder.decodeString(""), downloadSettings.getString(StringDecoder.decodeString("")));
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getId());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getName());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getUrl());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getSavePath());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getDownloadTime());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getCurBytes());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getTotalBytes());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getNetworkQuality());
                // Booleans are encoded as 1/0 here and in the flag fields that follow, so the
                // payload holds numbers instead of JSON true/false.
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isOnlyWifi() ? 1 : 0);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getMd5() == null ? "" : downloadInfo.getMd5());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getChunkCount());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isForce() ? 1 : 0);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getRetryCount());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getCurRetryTime());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isNeedRetryDelay() ? 1 : 0);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isNeedReuseFirstConnection() ? 1 : 0);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isNeedDefaultHttpServiceBackUp() ? 1 : 0);
                // Enum states are reported by ordinal, which means reordering the constants of
                // these enums silently changes the reported numbers.
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getRetryDelayStatus().ordinal());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isBackUpUrlUsed() ? 1 : 0);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getByteInvalidRetryStatus().ordinal());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getAsyncHandleStatus().ordinal());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isNeedIndependentProcess() ? 1 : 0);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException() : "");
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getExtra() != null ? downloadInfo.getExtra() : "");
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.isAddListenerToSameTask() ? 1 : 0);
                // Backup URL count is 0 and the current index is -1 whenever the backup list is
                // null. The index is reported as-is otherwise.
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getBackUpUrls() != null ? downloadInfo.getBackUpUrls().size() : 0);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getBackUpUrls() != null ? downloadInfo.getCurBackUpUrlIndex() : -1);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getForbiddenBackupUrls() != null ? downloadInfo.getForbiddenBackupUrls().toString() : "");
                jsonObject.put(StringDecoder.decodeString(""), TextUtils.isEmpty(downloadInfo.getTaskId()) ? "" : downloadInfo.getTaskId());

                // 路径及host拆分
                try {
                    // The URL split runs in its own try, so a parse failure keeps every download
                    // field already written. When the URL is empty, host, path and file name stay
                    // "".
                    String host = "";
                    String encodePath = "";
                    String file_name = "";
                    String url = downloadInfo.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        host = uri.getHost();
                        encodePath = uri.getPath();
                        file_name = uri.getLastPathSegment();

                        if (!TextUtils.isEmpty(encodePath) && !TextUtils.isEmpty(file_name)) {
                            try {
                                // Removes the last segment from the end of the path to leave its
                                // directory. For example, "/a/b/app.apk" with last segment
                                // "app.apk" becomes "/a/b/".
                                encodePath = encodePath.substring(0, encodePath.length() - file_name.length());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                    jsonObject.put(StringDecoder.decodeString(""), host);
                    jsonObject.put(StringDecoder.decodeString(""), encodePath);
                    jsonObject.put(StringDecoder.decodeString(""), file_name);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // Error code, message and log are written whether or not downloadInfo is present,
            // defaulting to 0, "" and "".
            jsonObject.put(StringDecoder.decodeString(""), baseException != null ? (baseException.getErrorCode()) : (0));
            jsonObject.put(StringDecoder.decodeString(""), baseException != null ? baseException.getErrorMessage() : (""));
            jsonObject.put(StringDecoder.decodeString(""), errorLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 上报下载异常信息
     *
     * @param headResponse      HTTP响应对象，可能为null
     * @param url               请求URL
     * @param method            请求方法
     * @param connectionTime    连接耗时
     * @param httpRequestScene 请求场景
     * @param chunkIndex        分片 index
     * @param baseException    异常对象,可能为null
     * @param downloadInfo     下载信息
     */
    public static void reportDownloadError(@Nullable HttpResponse2 headResponse, String url, String method, long connectionTime,
                                                   String httpRequestScene, int chunkIndex, IOException baseException, DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // Both the reporting mode and the message length limit come from the settings for this
        // download id.
        final DownloadSettings downloadSettings = DownloadSettings.getForId(downloadInfo.getId());

        // 判断是否开启上报
        final int downloadErrorReportMode = downloadSettings.getIntOr(StringDecoder.decodeString(""), 0);
        // The mode defaults to 0, so error reporting stays off unless it is configured to a
        // positive value.
        if (downloadErrorReportMode <= 0) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // -1 stands for "no response code". It falls in the failure range checked below, so a
            // missing response is treated as an error.
            int httpStatusCode = -1;
            String exceptionStackTrace = null;
            if (headResponse != null) {
                try {
                    // If reading the code throws, the value stays -1 and the report continues.
                    httpStatusCode = headResponse.getResponseCode();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (headResponse instanceof HttpConnectionWrapper) {
                    exceptionStackTrace = ((HttpConnectionWrapper) headResponse).getRequestLog();
                }
            }

            // 出错时 httpStatusCode 改为记录错误码
            String errorMsg = null;
            String errorLog = "";
            // Codes below 200 or from 400 up count as failures. During a retry (a non-zero retry
            // time), the report is skipped when the stored status code is also a failure. For
            // example, a first attempt that recorded 404, followed by a retry that fails again,
            // sends nothing.
            if (httpStatusCode < 200 || httpStatusCode >= 400) {
                if (downloadInfo.getCurRetryTime() != 0) {
                    int curStatusCode = downloadInfo.getHttpStatusCode();
                    if (curStatusCode < 200 || curStatusCode >= 400) {
                        return;
                    }
                }
                if (baseException != null) {
                    // When the device is offline, the code is forced to 1049. Otherwise the
                    // IOException is converted, and when the conversion throws a BaseException,
                    // its code, message and error log replace the HTTP status.
                    if (!DownloadUtils.isNetworkConnected(DownloadManager.getAppContext())) {
                        httpStatusCode = 1049;
                    } else {
                        try {
                            DownloadUtils.throwAsDownloadException(baseException, "");
                        } catch (BaseException e) {
                            httpStatusCode = e.getErrorCode();
                            errorMsg = e.getErrorMessage();
                            if (e instanceof DownloadException) {
                                errorLog = ((DownloadException) e).getErrorLog();
                            }
                        }
                    }
                }
            }

            // 路径及host拆分
            Uri uri = Uri.parse(url);
            // A successful 2xx/3xx status is reported unchanged, with no error message and an
            // empty error log.
            String host = uri.getHost();
            String path = uri.getPath();
            String file_name = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(file_name)) {
                try {
                    // 去掉路径中的文件名部分
                    path = path.substring(0, path.length() - file_name.length());
                } catch (Throwable ignore) {
                }
            }

            // 构建上报数据
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decodeString(""), downloadSettings.getString(StringDecoder.decodeString("")));
                jsonObject.put(StringDecoder.decodeString(""), host);
                // putOpt leaves out the method and the request log when they are null, so those
                // keys may be absent.
                jsonObject.putOpt(StringDecoder.decodeString(""), method);
                jsonObject.putOpt(StringDecoder.decodeString(""), exceptionStackTrace);
                jsonObject.put(StringDecoder.decodeString(""), path);
                jsonObject.put(StringDecoder.decodeString(""), file_name);
                jsonObject.put(StringDecoder.decodeString(""), chunkIndex);
                jsonObject.put(StringDecoder.decodeString(""), httpRequestScene);
                jsonObject.put(StringDecoder.decodeString(""), httpStatusCode);
                jsonObject.put(StringDecoder.decodeString(""), errorLog);
                if (errorMsg != null) {
                    // The message is truncated to a configurable length, 500 by default, before it
                    // is stored.
                    int maxCount = downloadSettings.getIntOr(StringDecoder.decodeString(""), 500);
                    jsonObject.put(StringDecoder.decodeString(""), DownloadUtils.truncate(errorMsg, maxCount));
                }
                jsonObject.put(StringDecoder.decodeString(""), connectionTime);
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getPackageName());
                jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getTitle());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 执行上报,并根据配置选择上报方式
            if (downloadErrorReportMode == 1 || downloadErrorReportMode == 3) {
                DownloadMonitor monitor = DownloadManager.getDownloadMonitor();
                if (monitor != null) {
                    monitor.monitorEvent(StringDecoder.decodeString(""), jsonObject, null, null);
                }
            }
            if (downloadErrorReportMode == 2 || downloadErrorReportMode == 3) {
                DownloadManager.getEventReporter().onDownloadEvent(downloadInfo.getId(),
                        StringDecoder.decodeString(""), jsonObject);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 上报测速信息
     * @param downloadSettings 下载配置
     * @param downloadInfo     下载信息
     * @param url              请求URL
     * @param httpConn         HTTP连接对象，可能为null
     * @param fallbackLength   为true时错误码记为1
     * @param isRangeError     为true时错误码记为2
     * @param baseException    异常对象，可能为null
     * @param downloadBytes   下载字节数
     * @param elapsedTime      耗时(纳秒)
     * @param dnsFlag         是否上报 ioMillis、parseMillis、writeBytes 与耗时的比值
     * @param probeInfo        未使用
     */
    public static void reportDownloadSpeed(DownloadSettings downloadSettings, DownloadInfo downloadInfo,
                                                      String url, HttpConnection httpConn, boolean fallbackLength, boolean isRangeError,
                                                      BaseException baseException, long downloadBytes,
                                                      long elapsedTime, boolean dnsFlag, long ioMillis, long parseMillis, long writeBytes, JSONObject probeInfo) {
        // Reads the speed-record mode for this download and delegates with no extra host or path.
        // The DNS-ratio flag and timings are passed through, and the JSONObject argument is not
        // forwarded.
        final int speedRecordMode = downloadSettings.getInt(StringDecoder.decodeString(""));
        sendSpeedStats(StringDecoder.decodeString(""), speedRecordMode, downloadSettings, downloadInfo, url, null,
                null, httpConn, fallbackLength, isRangeError, baseException,
                downloadBytes, elapsedTime, dnsFlag, ioMillis, parseMillis,
                writeBytes, null);
    }

    /**
     * 上报测速信息(简化版本)
     * @param downloadSettings    下载配置
     * @param downloadInfo        下载信息
     * @param url                 请求URL
     * @param urlHost             附加字段，可能为null
     * @param urlPath              附加字段，可能为null
     * @param fallbackLength       为true时错误码记为1
     * @param httpConn            HTTP连接对象，可能为null
     * @param baseException       异常对象，可能为null
     * @param downloadBytes      下载字节数
     * @param elapsedTime        耗时(纳秒)
     */
    public static void reportDownloadSpeedBrief(DownloadSettings downloadSettings, DownloadInfo downloadInfo,
                                                            String url, String urlHost, String urlPath,
                                                            boolean fallbackLength, HttpConnection httpConn, BaseException baseException, long downloadBytes,
                                                            long elapsedTime) {
        // The brief variant never flags a range error and never sets the ratio flag, so the -1
        // timings are never written.
        final int speedRecordMode = downloadSettings.getInt(StringDecoder.decodeString(""));
        sendSpeedStats(StringDecoder.decodeString(""), speedRecordMode, downloadSettings, downloadInfo, url, urlHost,
                urlPath, httpConn, fallbackLength, false, baseException,
                downloadBytes, elapsedTime, false, -1, -1,
                -1, null);
    }

    /**
     * Nothing is sent when the mode is not positive or the elapsed time is not positive. The
     * positive elapsed time also guarantees a non-zero divisor for the rate and ratio fields.
     * elapsedTime is in nanoseconds.
     */
    public static void sendSpeedStats(String eventName, int speedRecordMode, DownloadSettings downloadSettings,
                                       DownloadInfo downloadInfo, String url, String urlHost, String urlPath, HttpConnection httpConn,
                                       boolean fallbackLength, boolean isRangeError, BaseException baseException,
                                       long downloadBytes, long elapsedTime, boolean dnsFlag,
                                       long ioMillis, long parseMillis, long writeBytes, JSONObject probeInfo) {
        if (speedRecordMode <= 0 || elapsedTime <= 0) {
            return;
        }
        try {
            // 路径及host拆分
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String encodePath = uri.getPath();
            String file_name = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(encodePath) && !TextUtils.isEmpty(file_name)) {
                try {
                    // 去掉路径中的文件名部分
                    encodePath = encodePath.substring(0, encodePath.length() - file_name.length());
                } catch (Throwable ignore) {
                }
            }

            // baseException 转 errorCode 与 errorMsg
            int errorCode = 0;
            String errorMsg = null;
            // Error code precedence: a length fallback gives 1, then a range error gives 2, then
            // an exception gives 1049 when offline or its own code otherwise. Only the exception
            // branch captures a message, so codes 1 and 2 carry no message.
            if (fallbackLength) {
                errorCode = 1;
            } else if (isRangeError) {
                errorCode = 2;
            } else if (baseException != null) {
                if (!DownloadUtils.isNetworkConnected(DownloadManager.getAppContext())) {
                    errorCode = 1049;
                } else {
                    errorCode = baseException.getErrorCode();
                }
                errorMsg = baseException.getErrorMessage();
            }

            JSONObject jsonObject = new JSONObject();
            // -1 in both fields means no connection was supplied or, for isIpv6, the header was
            // missing or empty.
            int connectionType = -1;
            int isIpv6 = -1;
            String exceptionStackTrace = "";
            if (httpConn != null) {
                connectionType = (httpConn instanceof HttpConnection) ? 0 : 1;
                // A non-empty header value is lowercased and searched for a decoded marker: 1 when
                // the marker is found, 0 when it is not.
                String local = httpConn.getResponseHeader(StringDecoder.decodeString(""));
                if (!TextUtils.isEmpty(local)) {
                    if (local.toLowerCase().contains(StringDecoder.decodeString(""))) {
                        isIpv6 = 1;
                    } else {
                        isIpv6 = 0;
                    }
                }
                // Detailed connection metrics are added only when the setting (default 1) equals
                // 1, there was no length or range error, and the connection is an
                // HttpConnectionWrapper.
                if (downloadSettings.getIntOr(StringDecoder.decodeString(""), 1) == 1 && !fallbackLength && !isRangeError && httpConn instanceof HttpConnectionWrapper) {
                    ((HttpConnectionWrapper) httpConn).fillMetrics(jsonObject, true);
                }
                if (httpConn instanceof HttpConnectionWrapper) {
                    exceptionStackTrace = ((HttpConnectionWrapper) httpConn).getConnectionLog();
                }
            }

            // The amount is converted to MiB and the time to seconds. For example, 10,485,760
            // bytes over 2,000,000,000 ns gives 10 MB and 2 s, so the rate stored below is 5 MB/s.
            double downloadBytesMb = downloadBytes / (1024.0 * 1024.0);
            double elapsedTimeSec = elapsedTime / ((double) TimeUnit.SECONDS.toNanos(1));
            jsonObject.put(StringDecoder.decodeString(""), downloadSettings.getString(StringDecoder.decodeString("")));
            jsonObject.put(StringDecoder.decodeString(""), host);
            jsonObject.putOpt(StringDecoder.decodeString(""), urlHost);
            jsonObject.putOpt(StringDecoder.decodeString(""), urlPath);
            jsonObject.put(StringDecoder.decodeString(""), encodePath);
            jsonObject.put(StringDecoder.decodeString(""), file_name);
            jsonObject.put(StringDecoder.decodeString(""), connectionType);
            jsonObject.put(StringDecoder.decodeString(""), isIpv6);
            jsonObject.put(StringDecoder.decodeString(""), errorCode);
            jsonObject.put(StringDecoder.decodeString(""), exceptionStackTrace);
            if (errorMsg != null) {
                int maxCount = downloadSettings.getIntOr(StringDecoder.decodeString(""), 500);
                jsonObject.put(StringDecoder.decodeString(""), DownloadUtils.truncate(errorMsg, maxCount));
            }
            jsonObject.put(StringDecoder.decodeString(""), elapsedTimeSec);
            jsonObject.put(StringDecoder.decodeString(""), downloadBytesMb);
            if (elapsedTimeSec > 0.0) {
                jsonObject.put(StringDecoder.decodeString(""), downloadBytesMb / elapsedTimeSec);
            }

            if (dnsFlag) {
                // Each value is divided by the raw elapsed nanoseconds, not by seconds. For
                // example, 500 over 2,000,000,000 gives 2.5e-7.
                jsonObject.put(StringDecoder.decodeString(""), ioMillis / (double) elapsedTime);
                jsonObject.put(StringDecoder.decodeString(""), parseMillis / (double) elapsedTime);
                jsonObject.put(StringDecoder.decodeString(""), writeBytes / (double) elapsedTime);
            }

            jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getPackageName());
            jsonObject.put(StringDecoder.decodeString(""), downloadInfo.getTitle());
            // Routing is the same as for errors: 1 goes to the monitor, 2 to the event reporter, 3
            // to both, and other positive modes send nothing.
            if (speedRecordMode == 1 || speedRecordMode == 3) {
                DownloadMonitor monitor = DownloadManager.getDownloadMonitor();
                if (monitor != null) {
                    monitor.monitorEvent(eventName, jsonObject, null, null);
                }
            }
            if (speedRecordMode == 2 || speedRecordMode == 3) {
                DownloadManager.getEventReporter()
                        .onDownloadEvent(downloadInfo.getId(), eventName, jsonObject);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 上报分片信息
     * @param downloadInfo  下载信息
     * @param chunkList    分片列表
     */
    public static void reportChunkInfo(DownloadInfo downloadInfo, List<DownloadSegment> chunkList) {
        // Chunk data goes only to the event reporter and is dropped when none is set. The segment
        // list is serialized with DownloadSegment.toDebugString, and any failure, including a null
        // downloadInfo, is caught and printed.
        try {
            final String eventName = StringDecoder.decodeString("");
            JSONObject chunkMetric = new JSONObject();
            chunkMetric.put(StringDecoder.decodeString(""), DownloadSegment.toDebugString(chunkList));
            chunkMetric.put(StringDecoder.decodeString(""), downloadInfo.getCurBytes());
            chunkMetric.put(StringDecoder.decodeString(""), downloadInfo.getTotalBytes());
            final EventReporter eventReporter = DownloadManager.getEventReporter();
            if (eventReporter != null) {
                // 分片信息上报
                eventReporter.onDownloadEvent(downloadInfo.getId(), eventName, chunkMetric);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


}
