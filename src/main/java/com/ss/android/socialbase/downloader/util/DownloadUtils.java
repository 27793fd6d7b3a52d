/*
 * Collects the static helpers the downloader shares: hex and digest conversion, summing and
 * regrouping download chunks to find resume offsets, mapping thrown exceptions onto numeric
 * BaseException codes and deciding which codes are retryable, resolving process identity and
 * network state, and moving a finished temp file into its save location after an MD5 check.
 * Several answers are cached in static fields on first use (process name, main and download
 * process flags, the connectivity manager, lazily compiled patterns), and the methods here never
 * clear them. startDownload and notifyDownloadResult share downloadingIds and pendingCallbacks
 * under a lock on downloadingIds, so a second finish request for the same id queues its callback
 * until the first one reports. Error text built by throwableToString and appendErrorMessage is
 * carried into the codes that throwAsDownloadException and throwMappedIoException throw.
 */
package com.ss.android.socialbase.downloader.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.ss.android.filehash.FileHashUtils;
import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.depend.DownloadCallback;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.exception.HttpResponseException;
import com.ss.android.socialbase.downloader.impls.DownloadSettingsImpl;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.RandomAccessFileOutput;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.monitor2.DownloadMonitorHelper;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.internal.http2.StreamResetException;

import org.json.JSONObject;

/**
 * 下载相关的工具类
 */
public class DownloadUtils {

    /**
     * Log tag for most Logger2 calls in this class; it is assigned once in the static initializer
     * below.
     */
    public static final String TAG;
    /**
     * Compiled on first need by extractPatternGroup and tried only when causeMessagePattern finds
     * no match.
     */
    public static Pattern fallbackCausePattern = null;
    public static final Pattern rangePattern = Pattern.compile(StringDecoder.decodeString(""));
    /**
     * Filled by getConnectivityManager from the first context that yields a manager; contexts
     * passed later are ignored once it is set.
     */
    public static ConnectivityManager connectivityManager;

    /**
     * Null until isMainProcess first runs; after that it holds the answer for the life of the
     * process, including a false caused by an unresolved name.
     */
    public static Boolean mainProcessCache;

    /**
     * Cache for getProcessName; an empty value counts as unset, so the lookup runs again.
     */
    public static String processName = null;
    /**
     * 下载进程单独用来判定是否是下载进程
     */
    public static Boolean downloadProcessCache;
    // 正在下载的任务ID列表
    public static volatile SparseArray<Boolean> downloadingIds = new SparseArray<>();
    //排队中的下载回调
    public static volatile SparseArray<List<DownloadCallback>> pendingCallbacks = new SparseArray<>();

    /**
     * Lowercase digits indexed by nibble value 0 to 15, so every hex string built here is
     * lowercase.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    /**
     * Compiled on the first extractPatternGroup call and reused after that.
     */
    public static Pattern causeMessagePattern = null;

    static {
        TAG = "";
    }

    /**
     * Delegates over the whole array; a null array is rejected here before the bounds check runs.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        }
        return bytesToHex(bytes, 0, bytes.length);
    }

    public static String bytesToHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        }
        // Bounds rule: offset must not be negative and offset plus length must not pass the end of
        // the array.
        if (offset < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        // Each input byte becomes exactly two characters, so 3 bytes give a 6-character string.
        int charCount = length * 2;
        char[] chars = new char[charCount];
        int index = 0;
        for (int i = 0; i < length; i++) {
            // Masking with 0xff turns the signed byte into 0 to 255, so the shift yields a high
            // nibble of 0 to 15; byte -1 becomes 255 and gives "ff", byte 0x3A gives "3a".
            int value = bytes[i + offset] & 0xff;
            chars[index++] = HEX_DIGITS[value >> 4];
            chars[index++] = HEX_DIGITS[value & 0xf];
        }
        return new String(chars, 0, charCount);
    }

    /**
     * Adds up getRemainingBytes of every chunk; an empty list gives 0, and the list and its
     * entries must not be null.
     */
    public static long sumChunkBytes(List<DownloadChunk> chunkList) {
        long totalBytes = 0;
        for (DownloadChunk chunk : chunkList) {
            totalBytes += chunk.getRemainingBytes();
        }
        return totalBytes;
    }

    /**
     * Returns the smallest current offset among chunks whose current offset has not passed their
     * end offset, or whose end offset is 0. Example: chunks (cur 100, end 199), (cur 250, end
     * 199), (cur 50, end 0) skip the second one and return 50.
     */
    public static long getMinChunkOffset(List<DownloadChunk> chunkList) {
        if (chunkList != null && !chunkList.isEmpty()) {
            // -1 means no qualifying chunk yet; it is also returned when no chunk qualifies at
            // all.
            long minOffset = -1;
            for (DownloadChunk chunk : chunkList) {
                if (chunk != null && (chunk.getCurrentOffset() <= chunk.getEndOffset() || chunk.getEndOffset() == 0)
                        && (minOffset == -1 || minOffset > chunk.getCurrentOffset())) {
                    minOffset = chunk.getCurrentOffset();
                }
            }
            return minOffset;
        }
        return -1;
    }

    /**
     * 按分块信息计算可续传的已下载字节数
     */
    public static long getResumeBytes(DownloadInfo info) {
        long bytes = 0L;
        if (info == null) {
            return 0L;
        }
        // Chunks come from DownloadManager's download cache, keyed by the task id.
        List<DownloadChunk> chunks = DownloadManager.getDownloadCache().getChunks(info.getId());
        int chunkCount = info.getChunkCount();
        boolean multiChunk = chunkCount > 1;
        // Without breakpoint resume nothing is counted and the result stays 0.
        if (info.isBreakpointAvailable()) {
            if (multiChunk) {
                // A multi-chunk task is summed only when the cache holds exactly the expected
                // chunk count; with chunkCount 3 and two cached chunks the result is 0, not a
                // partial sum.
                if (chunks != null && chunkCount == chunks.size()) {
                    bytes = sumChunkBytes(chunks);
                }
            } else {
                bytes = info.getCurBytes();
            }
        }
        return bytes;
    }

    /**
     * 单分块时返回当前字节数，多分块时返回最小的分块偏移
     */
    public static long getDownloadStartOffset(DownloadInfo info) {
        // -1 for a missing task, kept apart from the 0 that an unstarted task returns.
        if (info == null) {
            return -1L;
        }
        List<DownloadChunk> chunks = DownloadManager.getDownloadCache().getChunks(info.getId());
        int chunkCount = info.getChunkCount();
        long offset = 0L;
        // A single-chunk task uses its byte counter. A multi-chunk task uses the smallest chunk
        // offset, and the result stays 0 when the cache holds fewer than two chunks or
        // getMinChunkOffset returns -1.
        if (chunkCount == 1) {
            offset = info.getCurBytes();
        } else if (chunks != null && chunks.size() > 1) {
            long minOffset = getMinChunkOffset(chunks);
            if (minOffset >= 0L) {
                offset = minOffset;
            }
        }
        return offset;
    }

    /**
     * 把子分块挂到对应的主分块上，返回主分块列表；没有主分块时返回原列表
     */
    public static List<DownloadChunk> reorganizeChunks(List<DownloadChunk> chunkList) {
        // Works in one pass whatever the input order. Root chunks are indexed by chunk index; a
        // child whose host root is already seen is attached at once, and any other child is parked
        // in pendingSubChunks until its root arrives.
        SparseArray<DownloadChunk> hostChunks = new SparseArray<>();
        SparseArray<List<DownloadChunk>> pendingSubChunks = new SparseArray<>();
        for (DownloadChunk chunk : chunkList) {
            if (chunk == null) {
                continue;
            }
            if (chunk.isRoot()) {
                hostChunks.put(chunk.getChunkIndex(), chunk);
                // A root that arrives after its children picks up the parked list as its children
                // and becomes each child's parent.
                List<DownloadChunk> subChunks = pendingSubChunks.get(chunk.getChunkIndex());
                if (subChunks != null) {
                    for (DownloadChunk subChunk : subChunks) {
                        subChunk.setParent(chunk);
                    }
                    chunk.setChildren(subChunks);
                }
                continue;
            }
            // Children are looked up by host chunk index, which is matched against the roots'
            // chunk index.
            DownloadChunk hostChunk = hostChunks.get(chunk.getHostChunkIndex());
            if (hostChunk != null) {
                List<DownloadChunk> subChunks = hostChunk.getChildren();
                if (subChunks == null) {
                    subChunks = new ArrayList<>();
                    hostChunk.setChildren(subChunks);
                }
                chunk.setParent(hostChunk);
                subChunks.add(chunk);
                continue;
            }
            // A child whose root never appears stays parked and is left out of the returned list.
            List<DownloadChunk> subChunks = pendingSubChunks.get(chunk.getHostChunkIndex());
            if (subChunks == null) {
                subChunks = new ArrayList<>();
                pendingSubChunks.put(chunk.getHostChunkIndex(), subChunks);
            }
            subChunks.add(chunk);
        }
        List<DownloadChunk> result = new ArrayList<>();
        // The result follows SparseArray key order, so roots come out by ascending chunk index,
        // not input order.
        for (int i = 0; i < hostChunks.size(); i++) {
            result.add(hostChunks.get(hostChunks.keyAt(i)));
        }
        // With no root chunk at all, the input list comes back unchanged and no parent links are
        // set. Example: [child(host 0), root 0, root 1, child(host 1)] parks the first child,
        // hands it to root 0, and attaches the last child to root 1 directly, giving [root 0, root
        // 1].
        return !result.isEmpty() ? result : chunkList;
    }

    /***
     * 检测MD5的结果
     *
     * @param targetMd5
     * @return
     */
    public static boolean isMd5Passed(int targetMd5) {
        // Only status codes 0 and 2 count as a pass; every other value that
        // FileHashUtils.checkFingerprint returns counts as a failure.
        return targetMd5 == 0 || targetMd5 == 2;
    }

    /**
     * 生成文件路径
     *
     * @param downloadDir  下载目录
     * @param tempDir      下载的临时目录
     * @param targetMd5    文件名
     * @return
     */
    public static String buildFilePath(String downloadDir, String tempDir,
                                       String targetMd5) {
        // Returns null when both directories are empty or the name argument is empty.
        if ((TextUtils.isEmpty(downloadDir) && TextUtils.isEmpty(tempDir)) || TextUtils.isEmpty(targetMd5)) {
            return null;
        }

        String dirPath;
        // The temp directory wins when both directories are given.
        if (!TextUtils.isEmpty(tempDir)) {
            dirPath = joinPath(tempDir, targetMd5);
        } else {
            dirPath = joinPath(downloadDir, targetMd5);
        }
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }

        // The joined path is substituted into a decoded format string, so the result is the path
        // with fixed text around it.
        return String.format(StringDecoder.decodeString(""), dirPath);
    }

    /**
     * Returns null for an empty name; otherwise the name is placed into a decoded format string.
     */
    public static String formatFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return String.format(StringDecoder.decodeString(""), name);
    }

    /**
     * 判断下载任务的缓存是否已过期
     */
    public static boolean isCacheExpired(DownloadInfo info) {
        // The task must not be null. When delete-on-failed-check is off and no last-modified value
        // is stored, the cache never counts as expired.
        boolean deleteCacheIfCheckFailed = info.isDeleteCacheIfCheckFailed();
        boolean expired = false;
        if (!deleteCacheIfCheckFailed && TextUtils.isEmpty(info.getLastModified())) {
            Logger2.debug(TAG, StringDecoder.decodeString(""));
        } else {
            Logger2.debug(TAG, StringDecoder.decodeString("") + System.currentTimeMillis()
                    + StringDecoder.decodeString("") + info.getCacheExpiredTime());
            // Strictly later than the expiry time: with an expiry time of 1000 ms, a clock of 1000
            // gives false and 1001 gives true.
            if (System.currentTimeMillis() > info.getCacheExpiredTime()) {
                expired = true;
            }
        }
        Logger2.debug(TAG, StringDecoder.decodeString("") + info.getName() + StringDecoder.decodeString("")
                + expired);
        return expired;
    }

    /**
     * 判断给定的进程名是否为当前进程，为空时视为当前进程
     */
    public static boolean isCurrentProcess(String name) {
        // An empty name matches any process.
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        String currentName = getProcessName(DownloadManager.getAppContext());
        // False when the current process name cannot be resolved.
        return currentName != null && currentName.equals(name);
    }

    /**
     * StatFs rejects a bad path with IllegalArgumentException, which becomes code 1050; any other
     * failure becomes 1052.
     */
    public static long getAvailableSpace(String path) throws BaseException {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            throw new BaseException(1050, e);
        } catch (Throwable e) {
            throw new BaseException(1052, e);
        }
    }

    /**
     * 1 gives PRIMARY, 2 gives SECONDARY, and every other value, including 0 and negatives, gives
     * DEFAULT.
     */
    public static DownloadMode getDownloadMode(int type) {
        if (type == 1) {
            return DownloadMode.PRIMARY;
        }
        if (type == 2) {
            return DownloadMode.SECONDARY;
        }
        return DownloadMode.DEFAULT;
    }

    /**
     * 解析以分隔符拆分后的第二段数字
     */
    public static long parseTotalBytes(String value) {
        if (value == null) {
            return -1L;
        }
        // Splits on a decoded separator and parses only the second piece; fewer than two pieces or
        // a non-numeric piece gives -1.
        String[] parts = value.split(StringDecoder.decodeString(""));
        if (parts.length >= 2) {
            try {
                return Long.parseLong(parts[1]);
            } catch (NumberFormatException e) {
                Logger2.warn(TAG, StringDecoder.decodeString("") + value);
                return -1L;
            }
        }
        return -1L;
    }

    /**
     * Returns 0, not -1, for empty input, no match, or a group that fails to parse; a pattern
     * without a first group throws inside the try and also yields 0.
     */
    public static long parseLongFromPattern(String value) {
        long result = 0L;
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        Matcher matcher = Pattern.compile(StringDecoder.decodeString("")).matcher(value);
        if (matcher.find()) {
            try {
                result = Long.parseLong(matcher.group(1));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 第二个参数不为空时优先返回第二个参数
     */
    public static String selectNonEmpty(String first, String second) {
        // The second argument wins when it is non-empty: ("a", "") gives "a", ("a", "b") gives
        // "b", and two empty values give null.
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return null;
        }
        return !TextUtils.isEmpty(second) ? second : first;
    }

    /**
     * 判断 Wi-Fi 限制下是否被拦截
     *
     * @param downloadInfo 下载任务信息
     * @param baseException 异常信息
     */
    public static boolean isWifiOnlyBlocked(BaseException baseException, DownloadInfo downloadInfo) {
        // True only when the task exists, its Wi-Fi-only flag is set, and isNetworkConnected
        // reports a connection of any type.
        return downloadInfo != null
                && downloadInfo.isOnlyWifi()
                && isNetworkConnected(DownloadManager.getAppContext());
    }

    /**
     * 判断当前网络是否已连接
     * @param context 上下文对象
     * @return 是否已连接网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Any failure, such as a SecurityException when network-state permission is missing, is
        // treated as no connection.
        try {
            ConnectivityManager conManager = DownloadUtils.getConnectivityManager(context);
            if (conManager == null) {
                return false;
            }
            final NetworkInfo aNet = conManager.getActiveNetworkInfo();
            if (aNet == null) {
                return false;
            }
            return aNet.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否要重试框架层没有处理的错误
     *
     * @param e
     * @param downloadInfo
     * @return
     */
    public static boolean shouldRetryDownload(BaseException e, DownloadInfo downloadInfo) {
        if (e == null) {
            return false;
        }
        int errorCode = e.getErrorCode();
        // Codes in the explicit list are always retried. Any other code is retried unless it is
        // 1049, 1055 or 1006, and only while the task has fewer than 8 MiB (8,388,608 bytes)
        // downloaded. Example: 1023 with 5 MB done gives true, with 10 MB done gives false, and
        // 1055 always gives false. A null task limits retries to the explicit list.
        return errorCode == 1000
                || errorCode == 1032
                || errorCode == 1033
                || errorCode == 1034
                || errorCode == 1008
                || errorCode == 1026
                || errorCode == 1027
                || errorCode == 1044
                || errorCode == 1020
                || (errorCode != 1049
                && errorCode != 1055
                && errorCode != 1006
                && downloadInfo != null
                && downloadInfo.getCurBytes() < 8 * 1024 * 1024);
    }

    /**
     * 判断当前运行的进程是否是主进程
     *
     * @return 当前运行的进程是否是主进程
     */
    public static boolean isMainProcess() {
        // The first answer is cached and returned on every later call.
        if (mainProcessCache != null) {
            return mainProcessCache;
        }

        String name = getProcessName(DownloadManager.getAppContext());
        // A process name containing the decoded marker is never the main process.
        if (name != null && name.contains(StringDecoder.decodeString(""))) {
            //不是主进程
            mainProcessCache = false;
        } else {
            // Otherwise the main process is the one named exactly like the package; an unresolved
            // name gives false, and that false is cached.
            mainProcessCache = name != null && name.equals(DownloadManager.getAppContext().getPackageName());
        }
        return mainProcessCache;
    }

    /**
     * 判断是否是下载进程
     * @return 是否是下载进程
     */
    public static boolean isDownloadProcess() {
        if (downloadProcessCache != null) {
            return downloadProcessCache;
        }

        // The download process is the one named as the package name followed by a decoded suffix;
        // the answer is cached either way.
        String name = DownloadUtils.getProcessName(DownloadManager.getAppContext());
        if (name != null && name.equals(
                DownloadManager.getAppContext().getPackageName() + StringDecoder.decodeString(""))) {
            //下载进程
            downloadProcessCache = true;
        } else {
            downloadProcessCache = false;
        }
        return downloadProcessCache;
    }

    public static boolean isIndependentProcessAvailable() {
        // Short-circuit order matters: the settings proxy is consulted only outside the download
        // process and only when the independent process is enabled.
        return !isDownloadProcess() && DownloadManager.isIndependentProcessEnabled()
                && DownloadSettingsImpl.getProxy(true).isServiceRunning();
    }

    /**
     * 处理下载出错之后的逻辑
     *
     * @param throwable    出错信息
     * @param extraMessage 额外的信息
     * @throws BaseException 通用的下载异常
     */
    public static void throwAsDownloadException(Throwable throwable, String extraMessage)
            throws BaseException {
        // A null or empty extra message becomes "", so the later appends never see null.
        String message;
        if (!TextUtils.isEmpty(extraMessage)) {
            message = extraMessage;
        } else {
            message = "";
        }

        // An existing BaseException is rethrown as the same instance with the extra message
        // prefixed to its text, so the caller's exception object is changed in place.
        if (throwable instanceof BaseException) {
            BaseException baseException = (BaseException) throwable;
            baseException.setErrorMsg(LogMessages.newBuilder(message)
                    .append(StringDecoder.decodeString(""))
                    .append(baseException.getErrorMessage()).toString());
            throw baseException;
        }
        //这个判断要在IOException前面，因为SSLException是IO异常的子类
        if (throwable instanceof SSLHandshakeException) {
            throw new BaseException(1011, appendErrorMessage(throwable, message));
        } else if (isTimeoutError(throwable)) {
            throw new BaseException(1048, appendErrorMessage(throwable, message));
        } else if (isPreconditionFailed(throwable)) {
            // 412 and 416 become HttpResponseException with code 1004 and that status, which
            // isRangeOrPreconditionError recognises later.
            throw new HttpResponseException(1004, 412, appendErrorMessage(throwable, message));
        } else if (isRangeNotSatisfiableError(throwable)) {
            throw new HttpResponseException(1004, 416, appendErrorMessage(throwable, message));
        } else if (isForbiddenError(throwable)) {
            throw new BaseException(1047, appendErrorMessage(throwable, message));
        } else if (isUnknownNetworkError(throwable)) {
            throw new BaseException(1049, appendErrorMessage(throwable, message));
        } else if (isConnectRefusedError(throwable)) {
            throw new BaseException(1041, appendErrorMessage(throwable, message));
        } else if (throwable instanceof IOException) {
            //被Wrap异常覆盖
            rethrowAsDownloadError(throwable, extraMessage);
            IOException ioThrowable = (IOException) throwable;
            throwMappedIoException(ioThrowable, extraMessage);
        } else {
            // Anything that is neither BaseException nor IOException becomes the generic code
            // 1000.
            throw new BaseException(1000, appendErrorMessage(throwable, message));
        }
    }

    /**
     * 校验错误信息并转为精确的IO错误异常抛出
     *
     * @param e       IO错误异常
     * @param message 消息中包含的额外信息
     * @throws BaseException 通用的下载异常
     */
    public static void throwMappedIoException(IOException e, String message) throws BaseException {
        // A null message is replaced by "", so the detail always has the separator followed by the
        // exception text.
        String errorDetail = appendErrorMessage(e, message == null ? "" : message);

        // Order matters because of subclassing. ConnectException, NoRouteToHostException and
        // PortUnreachableException are SocketException subclasses, so they must come before the
        // 1059 branch. SocketTimeoutException is an InterruptedIOException, so it gets 1048 before
        // the 1064 branch.
        if (e instanceof ConnectException) {
            throw new BaseException(1041, errorDetail);
        } else if (e instanceof UnknownHostException) {
            throw new BaseException(1055, errorDetail);
        } else if (e instanceof NoRouteToHostException) {
            throw new BaseException(1056, errorDetail);
        } else if (e instanceof UnknownServiceException) {
            throw new BaseException(1057, errorDetail);
        } else if (e instanceof PortUnreachableException) {
            throw new BaseException(1058, errorDetail);
        } else if (e instanceof SocketTimeoutException) {
            throw new BaseException(1048, errorDetail);
        } else if (e instanceof SocketException) {
            throw new BaseException(1059, errorDetail);
        } else if (e instanceof HttpRetryException) {
            throw new BaseException(1060, errorDetail);
        } else if (e instanceof ProtocolException) {
            throw new BaseException(1061, errorDetail);
        } else if (e instanceof MalformedURLException) {
            throw new BaseException(1062, errorDetail);
        } else if (e instanceof FileNotFoundException) {
            throw new BaseException(1063, errorDetail);
        } else if (e instanceof InterruptedIOException) {
            throw new BaseException(1064, errorDetail);
        } else if (e instanceof UnsupportedEncodingException) {
            throw new BaseException(1065, errorDetail);
        } else if (e instanceof EOFException) {
            throw new BaseException(1066, errorDetail);
        } else if (e instanceof StreamResetException) {
            throw new BaseException(1067, errorDetail);
        } else if (e instanceof SSLException) {
            throw new BaseException(1011, errorDetail);
        } else if (isRetryableError(e)) {
            throw new BaseException(1006, errorDetail);
        }
        throw new BaseException(1023, errorDetail);
    }

    public static void rethrowAsDownloadError(Throwable e, String message) throws DownloadException {
        // The resolver is asked about the throwable first and about its cause only when that gives
        // nothing.
        DownloadException resolved = DownloadManager.getErrorResolver().resolve(e, null);
        if (resolved == null) {
            resolved = DownloadManager.getErrorResolver().resolve(e.getCause(), null);
        }
        // When neither call resolves, the method returns normally, which lets
        // throwAsDownloadException go on to the typed mapping.
        if (resolved != null) {
            String updatedMessage = appendErrorMessage(resolved, message);
            // The resolver's code and extra are kept, and the caller's message is appended to the
            // resolved exception's text.
            throw new DownloadException(resolved.getErrorCode(), updatedMessage)
                    .withExtra(resolved.getExtra());
        }
    }

    /**
     * 判断当前环境是否是主线程
     *
     * @return 是否是主线程
     */
    public static boolean isMainThread() {
        // A worker thread without a looper has a null myLooper, which never equals the main
        // looper, so it gives false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 关闭对象，并不抛出异常
     *
     * @param closeable 被关闭的对象
     */
    public static void closeQuietly(Closeable... closeable) {
        // A null array and null entries are skipped; a failing close is printed and the loop moves
        // on, so later items are still closed.
        if (closeable == null) {
            return;
        }
        for (Closeable item : closeable) {
            if (item != null) {
                try {
                    item.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same contract as closeQuietly, for Cursor arguments.
     */
    public static void closeCursors(Cursor... closeable) {
        if (closeable == null) {
            return;
        }
        for (Cursor item : closeable) {
            if (item != null) {
                try {
                    item.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取进程名
     *
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // A cached non-empty name is returned without querying the system.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int pid = android.os.Process.myPid();
            // The ActivityManager is looked up by a decoded service name, and the running-process
            // list is scanned for the entry with this pid.
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decodeString(""));
            if (am != null) {
                for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                    // 根据进程的信息获取当前进程的名字
                    if (process.pid == pid) {
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(StringDecoder.decodeString(""),
                                    StringDecoder.decodeString("") + process.processName);
                        }
                        processName = process.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //从读取cmdline的方式获取
        processName = readCmdlineProcessName();
        return processName;
    }

    /**
     * 尝试用一种方式获取当前进程的名称
     *
     * @return
     */
    public static String readCmdlineProcessName() {
        BufferedReader cmdlineReader = null;
        String processName = null;
        try {
            // Opens a file whose path is built from decoded text around the current pid, read with
            // a decoded charset.
            cmdlineReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(StringDecoder.decodeString("")
                            + android.os.Process.myPid() + StringDecoder.decodeString("")),
                    StringDecoder.decodeString("")));

            int c;
            StringBuilder processNameString = new StringBuilder();
            // Reading stops at end of stream (-1) or at the first NUL character (0), so only the
            // first NUL-terminated field is kept.
            while ((c = cmdlineReader.read()) > 0) {
                processNameString.append((char) c);
            }
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + processNameString.toString());
            }
            processName = processNameString.toString();
        } catch (Throwable throwable) {
            // Any failure yields null; the finally block closes the reader, and closeQuietly skips
            // it if it was never created.
            processName = null;
        } finally {
            DownloadUtils.closeQuietly(cmdlineReader);
        }
        return processName;
    }

    /**
     * 判断下载任务是否已经下载完成
     *
     * @param info 下载任务
     * @return 是否已经下载完成
     */
    public static boolean isCompletedFile(DownloadInfo info) {
        // Uses the task's own force flag and MD5; a forced task never counts as complete.
        return checkExistingFile(info, info.isForce(), info.getMd5());
    }

    /**
     * 检查已保存的文件是否存在且校验通过
     *
     * @param info       下载信息对象
     * @param forceFresh 是否强制重新下载
     * @param fileMd5    文件MD5值
     * @return 文件已存在且校验通过时返回true
     */
    public static boolean checkExistingFile(DownloadInfo info, boolean forceFresh, String fileMd5) {
        // A forced re-download, or a missing save path or name, means no existing file is
        // accepted.
        if (forceFresh || TextUtils.isEmpty(info.getSavePath()) || TextUtils.isEmpty(info.getName())) {
            return false;
        }
        try {
            File targetFile = new File(info.getSavePath(), info.getName());
            // The file must exist and its MD5 status must pass isMd5Passed.
            if (targetFile.exists() && isMd5Matching(info.getSavePath(), info.getName(), fileMd5)) {
                return true;
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
        return false;
    }

    /***
     * 校验Md5
     *
     * @param savePath 保存路径
     * @param name     文件名称
     * @param md5      文件的md5
     * @return 检测结果
     */
    public static boolean isMd5Matching(String savePath, String name, String md5) {
        // Combines getFileMd5Status and isMd5Passed into one yes or no.
        int md5Result = getFileMd5Status(savePath, name, md5);
        return isMd5Passed(md5Result);
    }

    /**
     * 计算文件的哈希值并与给定的哈希值进行比较, 返回一个整数状态码
     *
     * @param targetFile 目标文件对象
     * @param expectedHash 预期的哈希值字符串
     * @return 状态码
     */
    public static int computeFileMd5Status(File targetFile, String expectedHash) {
        // Same status codes as getFileMd5Status, but for a File already built; note that the
        // expected hash is passed first.
        return FileHashUtils.checkFingerprint(expectedHash, targetFile);
    }

    public static void renameDownloadFile(DownloadInfo info, String newFileName) throws BaseException {
        // Does nothing for a null task, an empty new name, or a name equal to the current one.
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(newFileName)) {
            return;
        }
        if (newFileName.equals(info.getName())) {
            return;
        }

        File newFile = new File(info.getSavePath(), newFileName);
        File oldFile = new File(info.getSavePath(), info.getName());

        StringDecoder.decodeString("");
        newFile.getPath();
        StringDecoder.decodeString("");
        oldFile.getPath();

        // An existing current file that cannot be written is reported as 1001 before any copying
        // starts.
        if (oldFile.exists() && !oldFile.canWrite()) {
            // 文件没有写入权限
            throw new BaseException(1001, StringDecoder.decodeString(""));

        }
        // A false result from moveFile becomes 1001 with both directory and name pairs formatted
        // into the message.
        if (!moveFile(newFile, oldFile)) {
            throw new BaseException(1001,
                    String.format(StringDecoder.decodeString(""),
                            info.getSavePath(), newFileName, info.getSavePath(),
                            info.getName()));
        }
    }

    /**
     * 移动指定的文件到目标位置，并返回操作结果
     *
     * @param temp 要移动的临时文件
     * @param target 移动到的目标文件
     * @return boolean 若文件移动成功则返回true，否则返回false
     * @throws BaseException 若发生错误则抛出异常
     */
    public static boolean moveFile(File temp, File target) throws BaseException {
        // Keeps the source's timestamp on the copy.
        return moveFileInternal(temp, target, true);
    }

    /**
     * 将一个文件从temp复制到target，若preserveTimestamp参数设置为true，则保持文件的时间戳不变。
     *
     * @param temp 要移动的临时文件
     * @param target 移动后的目标文件
     * @param preserveTimestamp 是否保持时间戳不变
     * @return 操作结果，成功为true，否则为false
     * @throws BaseException 若操作失败则抛出此异常
     */
    public static boolean moveFileInternal(File temp, File target, boolean preserveTimestamp) throws BaseException {
        // Null arguments, a missing source, a directory source, or identical paths return false
        // instead of throwing.
        try {
            if (temp == null || target == null) {
                return false;
            }
            if (!temp.exists()) {
                return false;
            }
            if (temp.isDirectory()) {
                return false;
            }
            // Canonical paths resolve relative parts and links, so two spellings of the same file
            // are caught before copying a file onto itself.
            String sourcePath = temp.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            if (sourcePath.equals(targetPath)) {
                return false;
            }
            File targetParent = target.getParentFile();
            if (targetParent != null) {
                // mkdirs also returns false when the directory already exists, so isDirectory
                // decides; a parent that is neither made nor present gives 1053.
                if (!targetParent.mkdirs() && !targetParent.isDirectory()) {
                    throw new BaseException(1053,
                            StringDecoder.decodeString("") + targetParent +
                                    StringDecoder.decodeString(""));
                }
            }
            StringDecoder.decodeString("");
            temp.getPath();
            StringDecoder.decodeString("");
            target.getPath();
            // 检查targetFile是否可写
            if (target.exists() && !target.canWrite()) {
                throw new IOException(StringDecoder.decodeString("") +
                        target + StringDecoder.decodeString(""));
            }
            // Copies rather than renames, so the source file is left in place; renameOrCopy
            // deletes it afterwards.
            copyFile(temp, target, preserveTimestamp);
            return true;
        } catch (BaseException baseException) {
            throw baseException;
        } catch (Throwable throwable) {
            throwAsDownloadException(throwable, StringDecoder.decodeString(""));
            return false;
        }
    }

    /**
     * 复制文件
     *
     * @param sourceFile 源文件，不能为空
     * @param destFile 目标文件，不能为空
     * @param preserveTime 是否保留文件时间戳
     * @throws IOException 如果读写文件出现异常则抛出此异常
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void copyFile(File sourceFile, File destFile, boolean preserveTime)
            throws IOException {
        // A directory at the destination is refused before any stream is opened.
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException(
                    StringDecoder.decodeString("") + destFile + StringDecoder.decodeString(""));
        }
        // Try-with-resources closes both channels and both streams even on failure; opening the
        // output stream truncates an existing destination.
        try (FileInputStream inputStream = new FileInputStream(sourceFile);
             FileChannel inputChannel = inputStream.getChannel();
             FileOutputStream outputStream = new FileOutputStream(destFile);
             FileChannel outputChannel = outputStream.getChannel()) {
            long inputSize = inputChannel.size();
            long bytesTransferred;
            long bytesLeft;
            // 每次最多传输 30MB
            long maxTransferSize = 31457280L;
            for (long offset = 0L; offset < inputSize; offset += bytesTransferred) {
                bytesLeft = inputSize - offset;
                if (bytesLeft > maxTransferSize) {
                    bytesLeft = maxTransferSize;
                }
                bytesTransferred = outputChannel.transferFrom(inputChannel, offset, bytesLeft);
                // A transfer that moves zero bytes ends the loop, which prevents spinning; the
                // length check below then reports the short copy.
                if (bytesTransferred == 0L) {
                    break;
                }
            }
        }
        long srcLen = sourceFile.length();
        long dstLen = destFile.length();
        // A copy whose length differs from the source becomes an IOException carrying both
        // lengths.
        if (srcLen != dstLen) {
            throw new IOException(LogMessages.finishWithValue("",
                    new StringBuilder()
                            .append(StringDecoder.decodeString(""))
                            .append(sourceFile).append(StringDecoder.decodeString("")).append(destFile)
                            .append(StringDecoder.decodeString("")).append(srcLen), dstLen));
        }
        // The timestamp is copied only after the length check passes.
        if (preserveTime) {
            long lastModified = sourceFile.lastModified();
            destFile.setLastModified(lastModified);
        }
    }

    /**
     * 创建下载输出文件，目录不存在时会尝试创建
     */
    public static RandomAccessFileOutput createOutputFile(DownloadInfo info, String dirPath, String fileName,
                                                      int bufferSize) throws BaseException {
        // An empty directory or file name gives 1021 before the file system is touched.
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            throw new BaseException(1021, new IOException(StringDecoder.decodeString("")));
        }
        File file = new File(dirPath, fileName);
        boolean dirCreated = false;
        // A directory already sitting at the file's path gives 1035.
        if (file.exists() && file.isDirectory()) {
            throw new BaseException(1035,
                    new IOException(String.format(StringDecoder.decodeString(""), dirPath,
                            Boolean.valueOf(file.isDirectory()))));
        }
        if (!file.exists()) {
            try {
                File dir = new File(dirPath);
                if (!dir.exists() || !dir.isDirectory()) {
                    // A non-directory occupying the directory path is deleted, and 1031 is thrown
                    // whether or not the directory can be made after that.
                    if (dir.exists()) {
                        dir.delete();
                        if (!dir.mkdirs() && !dir.exists()) {
                            throw new BaseException(1031, StringDecoder.decodeString("") + dirPath);
                        }
                        throw new BaseException(1031, StringDecoder.decodeString("") + dirPath);
                    }
                    // When mkdirs fails and the directory is still missing, 1030 is thrown unless
                    // the task's decoded setting equals 1, which enables the retries below.
                    if (!dir.mkdirs() && !dir.exists()) {
                        if (DownloadSettings.getForInfo(info).getIntOr(StringDecoder.decodeString(""), 0) != 1) {
                            throw new BaseException(1030, StringDecoder.decodeString("") + dirPath);
                        }
                        // 最多重试三次创建目录
                        int retryCount = 0;
                        // At most three more mkdirs attempts, each after a 10 ms sleep: retryCount
                        // goes 0, 1, 2 and the loop breaks at 3; an interrupt stops the retries
                        // early.
                        while (!dirCreated) {
                            int nextCount = retryCount + 1;
                            if (retryCount >= 3) {
                                break;
                            }
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                break;
                            }
                            dirCreated = dir.mkdirs();
                            retryCount = nextCount;
                        }
                        if (!dirCreated) {
                            // After the retries fail, free space is measured at the task's save
                            // path: under 16,384 bytes (16 KiB) gives 1006, otherwise 1030.
                            if (getAvailableSpace(info.getSavePath()) < 16384L) {
                                throw new BaseException(1006, StringDecoder.decodeString("") + dirPath);
                            }
                            throw new BaseException(1030, StringDecoder.decodeString("") + dirPath);
                        }
                    }
                }
                // An IOException from creating the file becomes 1036; a file that already existed
                // skips this whole block.
                file.createNewFile();
            } catch (IOException e) {
                throw new BaseException(1036, e);
            }
        }
        // The output wrapper is built for the file with the given buffer size, whether the file
        // was just created or already existed.
        return new RandomAccessFileOutput(file, bufferSize);
    }

    /**
     * 把十六进制字符串转为字符串
     *
     * @param hexStr 字符串
     * @return 转换后的字符串
     */
    public static String hexToString(String hexStr) {
        if (TextUtils.isEmpty(hexStr)) {
            return null;
        }
        // Two hex digits make one byte, and an odd trailing digit is dropped; "4142" gives the
        // bytes 0x41 and 0x42.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                // A pair that fails to parse leaves its byte as 0, and decoding continues.
                bytes[i] = (byte) (0xff & Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Bytes are decoded with a decoded charset name; if that fails, the input hex string
            // is returned unchanged.
            return new String(bytes, StringDecoder.decodeString(""));
        } catch (Exception e) {
            e.printStackTrace();
            return hexStr;
        }
    }

    /**
     * 转义不可打印字符
     *
     * @param value 原始值
     * @return 转义后的值
     */
    public static String escapeNonPrintable(String value) {
        // The value must not be null. Example: 'A' is kept, while a tab (9), DEL (127) and 'é'
        // (233) are each replaced by their code in a decoded format.
        StringBuilder sb = new StringBuilder();
        int len = value.length();
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            if (c <= 31 || c >= 127) {
                sb.append(String.format(StringDecoder.decodeString(""), (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String computeDigest(String input) {
        try {
            // Null or empty input gives null, and so does any failure; the algorithm and charset
            // names are decoded, and the digest comes back as lowercase hex through bytesToHex.
            if (input == null || input.length() == 0) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decodeString(""));
            messageDigest.update(input.getBytes(StringDecoder.decodeString("")));
            return bytesToHex(messageDigest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * String消息中截取字段（正则表达式）
     *
     * @param orgMessage 原始消息
     * @return 返回截取的结果
     */
    public static String extractPatternGroup(String orgMessage) {
        if (orgMessage == null) {
            return null;
        }
        try {
            // The primary pattern is tried first and the fallback only on no match; group 1 of the
            // first match is returned.
            if (causeMessagePattern == null) {
                causeMessagePattern = Pattern.compile(StringDecoder.decodeString(""));
            }
            Matcher matcher = causeMessagePattern.matcher(orgMessage);
            if (matcher.find()) {
                return matcher.group(1);
            }
            if (fallbackCausePattern == null) {
                fallbackCausePattern = Pattern.compile(StringDecoder.decodeString(""));
            }
            Matcher fallbackMatcher = fallbackCausePattern.matcher(orgMessage);
            if (fallbackMatcher.find()) {
                return fallbackMatcher.group(1);
            }
        } catch (Exception e) {
            // 解析失败时返回null
        }
        return null;
    }

    public static boolean isRecoverableError(Throwable e) {
        // Only BaseException codes are judged; a raw IOException gives false here even if it would
        // map to a listed code.
        if (!(e instanceof BaseException)) {
            return false;
        }
        BaseException be = (BaseException) e;
        int errorCode = be.getErrorCode();
        return errorCode == 1055
                || errorCode == 1023
                || errorCode == 1041
                || errorCode == 1022
                || errorCode == 1048
                || errorCode == 1056
                || errorCode == 1057
                || errorCode == 1058
                || errorCode == 1059
                || errorCode == 1060
                || errorCode == 1061
                || errorCode == 1067
                || errorCode == 1049
                || errorCode == 1047
                || errorCode == 1051
                || errorCode == 1004
                || errorCode == 1011
                || errorCode == 1002
                || errorCode == 1013;
    }

    /**
     * 判断是这个异常就直接重试
     *
     * @param e
     * @return
     */
    public static boolean isRetryableError(Throwable e) {
        if (e == null) {
            return false;
        }
        if (e instanceof BaseException) {
            BaseException be = (BaseException) e;
            int errorCode = be.getErrorCode();
            // 1006 is always retryable.
            if (errorCode == 1006) {
                return true;
            }
            // Codes 1023, 1039, 1040, 1054 and 1064 are retryable only when their message carries
            // the decoded marker; every other code is not.
            if (errorCode != 1023
                    && errorCode != 1039
                    && errorCode != 1040
                    && errorCode != 1054
                    && errorCode != 1064) {
                return false;
            }
            String errorMessage = be.getMessage();
            return !TextUtils.isEmpty(errorMessage) && errorMessage.contains(
                    StringDecoder.decodeString(""));
        } else if (e instanceof IOException) {
            String errorMessage = throwableToString(e);
            return !TextUtils.isEmpty(errorMessage) && errorMessage.contains(
                    StringDecoder.decodeString(""));
        }
        return false;
    }

    /**
     * 获得文件错误的描述
     *
     * @param md5CheckValue md5校验的值
     * @return 错误信息
     */
    public static String getErrorDescription(int md5CheckValue) {
        // The base text includes the status value. Values 0 to 6 and 99 pass it through
        // LogMessages.finishMessage; any other value returns the base text as is.
        String originDescription = LogMessages.appendValue("", new StringBuilder(), md5CheckValue, "");
        if (md5CheckValue != 99) {
            switch (md5CheckValue) {
                case 0:
                    originDescription = LogMessages.finishMessage("", LogMessages.newBuilder(originDescription));
                    break;
                case 1:
                    originDescription = LogMessages.finishMessage("", LogMessages.newBuilder(originDescription));
                    break;
                case 2:
                    originDescription = LogMessages.finishMessage("", LogMessages.newBuilder(originDescription));
                    break;
                case 3:
                    originDescription = LogMessages.finishMessage("", LogMessages.newBuilder(originDescription));
                    break;
                case 4:
                    originDescription = LogMessages.finishMessage("", LogMessages.newBuilder(originDescription));
                    break;
                case 5:
                    originDescription = LogMessages.finishMessage("", LogMessages.newBuilder(originDescription));
                    break;
                case 6:
                    originDescription = LogMessages.finishMessage("", LogMessages.newBuilder(originDescription));
                    break;
                default:
                    break;
            }
        } else {
            originDescription = LogMessages.finishMessage("", LogMessages.newBuilder(originDescription));
        }
        return originDescription;
    }

    /**
     * 将临时文件移动到保存路径，并通知回调
     *
     * @param info 下载信息
     */
    public static void startDownload(DownloadInfo info, MonitorDepend monitor, DownloadCallback downloadCallback) {
        // Finishes a download. Under the id lock it checks for a duplicate request, then either
        // accepts an already-valid saved file or moves the temp file after an optional MD5 check,
        // and reports through the direct callback and notifyDownloadResult.
        Logger2.debug(TAG, StringDecoder.decodeString("") + info.getTargetFilePath());
        try {
            // Check-and-mark happen under one lock, so only one caller per id goes on. A
            // concurrent caller's callback is queued in pendingCallbacks and fired later by
            // notifyDownloadResult.
            synchronized (downloadingIds) {
                if (downloadingIds.get(info.getId()) == Boolean.TRUE) {
                    //正在处理中，不能重复处理
                    Logger2.debug(TAG, StringDecoder.decodeString(""));
                    //保存回调
                    if (downloadCallback != null) {
                        List<DownloadCallback> callbacks = pendingCallbacks.get(info.getId());
                        if (callbacks == null) {
                            callbacks = new ArrayList<>();
                            pendingCallbacks.put(info.getId(), callbacks);
                        }
                        callbacks.add(downloadCallback);
                    }
                    return;
                }

                //标记处理中
                Logger2.debug(TAG, StringDecoder.decodeString("") + info.getId());
                // The mark stays set until notifyDownloadResult removes it.
                downloadingIds.put(info.getId(), true);
            }

            File tempFile = new File(info.getTempPath(), info.getTempName());
            File saveFile = new File(info.getSavePath(), info.getName());
            // Decides whether a stale saved file may be deleted and whether cleanup may remove
            // saved data.
            boolean needDeleteFile = isPathInAppScope(info.getSavePath());
            boolean needMove;

            //首先检查有没有存在的文件
            if (saveFile.exists()) {
                Logger2.debug(TAG, StringDecoder.decodeString(""));
                int md5Status = computeFileMd5Status(saveFile, info.getMd5());
                //MD5检查通过，修改状态
                if (DownloadUtils.isMd5Passed(md5Status)) {
                    Logger2.debug(TAG, StringDecoder.decodeString(""));
                    info.setTTMd5CheckStatus(md5Status);
                    if (downloadCallback != null) {
                        downloadCallback.onSuccess();
                    }
                    notifyDownloadResult(info.getId(), true, null);
                    needMove = false;
                } else {
                    // The saved file fails the check and there is no temp file to replace it, so
                    // 1005 is reported with the MD5 status description.
                    if (!tempFile.exists()) {
                        BaseException throwableE = new BaseException(1005,
                                String.format(StringDecoder.decodeString(""), info.getTempPath(), info.getTempName(),
                                        info.getSavePath(), info.getName(), getErrorDescription(md5Status)));
                        if (downloadCallback != null) {
                            downloadCallback.onFailed(throwableE);
                        }
                        notifyDownloadResult(info.getId(), false, throwableE);
                        needMove = false;
                    } else {
                        needMove = true;
                    }
                    //可以删除，删除文件
                    if (needDeleteFile && !saveFile.delete()) {
                        //删除失败
                        if (!needMove) {
                            if (monitor != null) {
                                DownloadMonitorHelper.reportToMonitorDepend(monitor, info,
                                        new BaseException(1038, StringDecoder.decodeString("")),
                                        info.getStatus());
                            }
                        } else {
                            BaseException throwableE = new BaseException(1037,
                                    StringDecoder.decodeString("") + getErrorDescription(md5Status));
                            if (downloadCallback != null) {
                                downloadCallback.onFailed(throwableE);
                            }
                            notifyDownloadResult(info.getId(), false, throwableE);
                            needMove = false;
                        }
                    }
                }
            } else if (tempFile.exists()) {
                //存在文件，移动文件
                needMove = true;
            } else {
                // Neither file exists, so 1005 is reported with both path and name pairs.
                BaseException throwableE = new BaseException(1005,
                        String.format(StringDecoder.decodeString(""),
                                info.getTempPath(), info.getTempName(), info.getSavePath(), info.getName()));
                if (downloadCallback != null) {
                    downloadCallback.onFailed(throwableE);
                }
                notifyDownloadResult(info.getId(), false, throwableE);
                needMove = false;
            }

            if (needMove) {
                BaseException throwableE;
                boolean moveFailed;
                //移动文件
                try {
                    // The setting defaults to 2. At 1 the temp file's MD5 status is recorded but a
                    // mismatch is still moved; at 2 or more a mismatch is rejected; at 0 no hash
                    // is computed.
                    int checkMd5 = DownloadSettings.getForId(info.getId()).getIntOr(
                            StringDecoder.decodeString(""), 2);
                    if (checkMd5 > 0) {
                        int md5Status = computeFileMd5Status(tempFile, info.getMd5());
                        info.setTTMd5CheckStatus(md5Status);
                        if (checkMd5 >= 2 && !isMd5Passed(md5Status)) {
                            //上报失败
                            BaseException throwable = new BaseException(1034, getErrorDescription(md5Status));
                            if (downloadCallback != null) {
                                downloadCallback.onFailed(throwable);
                            }
                            notifyDownloadResult(info.getId(), false, throwable);
                            //删除文件
                            cleanupDownloadFiles(info, needDeleteFile);
                            return;
                        }
                    }

                    // A false result from renameOrCopy marks the move as failed.
                    moveFailed = !renameOrCopy(tempFile, saveFile);
                    throwableE = null;
                } catch (BaseException e) {
                    throwableE = e;
                    // Whether a thrown move error counts as failure depends on a boolean setting;
                    // when that is false, success is reported even though an exception occurred.
                    moveFailed = DownloadSettings.getForId(info.getId()).getBoolean(
                            StringDecoder.decodeString(""));
                }

                if (moveFailed) {
                    if (throwableE == null) {
                        // A failed move without an exception gets a 1038 with both paths.
                        throwableE = new BaseException(1038,
                                String.format(StringDecoder.decodeString(""),
                                        info.getTempPath(), info.getTempName(), info.getSavePath(), info.getName()));
                    }
                    if (downloadCallback != null) {
                        downloadCallback.onFailed(throwableE);
                    }
                    notifyDownloadResult(info.getId(), false, throwableE);
                } else {
                    if (downloadCallback != null) {
                        downloadCallback.onSuccess();
                    }
                    notifyDownloadResult(info.getId(), true, null);
                }
            }
        } catch (Throwable e) {
            // Any unexpected throwable goes only to the direct callback, as 1038 with the
            // throwable's text.
            Logger2.debug(TAG, StringDecoder.decodeString("") + e.getMessage());
            if (downloadCallback != null) {
                downloadCallback.onFailed(new BaseException(1038,
                        appendErrorMessage(e, StringDecoder.decodeString(""))));
            }
        }
    }

    /**
     * 通知下载结果
     *
     * @param downloadId
     * @param result
     * @param errorMessage
     */
    public static void notifyDownloadResult(int downloadId, boolean result, BaseException errorMessage) {
        // Shares the lock with startDownload, so queued callbacks and the mark change together;
        // every queued callback gets the same outcome before the mark is removed.
        synchronized (downloadingIds) {
            List<DownloadCallback> callbacks = pendingCallbacks.get(downloadId);
            if (callbacks != null) {
                for (DownloadCallback callback : callbacks) {
                    if (callback != null) {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(errorMessage);
                        }
                    }
                }
            }
            //删除处理中标记
            Logger2.debug(TAG, StringDecoder.decodeString("") + downloadId);
            downloadingIds.remove(downloadId);
        }
    }

    /**
     * 检查下载文件的保存路径是否在应用范围内。
     *
     * @param path 下载文件的保存路径。
     * @return 如果路径合法，则返回 true，否则返回 false。
     */
    public static boolean isPathInAppScope(String path) {
        // When the decoded setting is not positive, every path counts as in scope.
        if (DownloadSettings.getEmptyInstance().getInt(StringDecoder.decodeString("")) > 0) {
            Context context = DownloadManager.getAppContext();
            // Otherwise the path is in scope when there is no context, the path is empty, it
            // starts with a decoded prefix, or it contains decoded text followed by the package
            // name.
            return (context == null
                    || TextUtils.isEmpty(path)
                    || path.startsWith(StringDecoder.decodeString(""))
                    || path.contains(StringDecoder.decodeString("") +
                    context.getPackageName()));
        } else {
            return true;
        }
    }

    public static int castToInt(Object object, int defValue) {
        try {
            // The cast unboxes an Integer; any other type gives defValue, while null throws a
            // NullPointerException that is not caught here.
            return (int) object;
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String castToString(Object object, String defValue) {
        try {
            // Null passes through as null; a non-String gives defValue.
            return (String) object;
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean castToBoolean(Object object, boolean defValue) {
        try {
            // Same rule as castToInt: a non-Boolean gives defValue, and null is not caught.
            return (boolean) object;
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean isForbiddenError(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        String errorMessage = throwableToString(throwable);
        // An HttpResponseException with status 403, or with one decoded marker in its text, counts
        // as forbidden.
        if (throwable instanceof HttpResponseException) {
            HttpResponseException httpResponseException = (HttpResponseException) throwable;
            if (httpResponseException.getStatusCode() == 403
                    || !TextUtils.isEmpty(errorMessage) && errorMessage.contains(
                    StringDecoder.decodeString(""))) {
                return true;
            }
        }
        // Any throwable whose text holds a second decoded marker also counts.
        return !TextUtils.isEmpty(errorMessage) && errorMessage.contains(
                StringDecoder.decodeString(""));
    }

    public static boolean isSameHeaderSet(List<KeyValuePair> headers1, List<KeyValuePair> headers2) {
        // The same reference, including both null, is equal; exactly one null is not.
        if (headers1 == headers2) {
            return true;
        }
        if (headers1 == null || headers2 == null) {
            return false;
        }
        int length = headers1.size();
        int length2 = headers2.size();
        if (length != length2) {
            return false;
        }
        // After the sizes match, the lists are compared as sets by KeyValuePair equality, so order
        // is ignored and duplicates collapse: [a, a, b] equals [a, b, b].
        Set<KeyValuePair> set = new HashSet<>(headers1);
        Set<KeyValuePair> set2 = new HashSet<>(headers2);

        return set.equals(set2);
    }

    public static boolean containsHeader(List<KeyValuePair> headers) {
        if (headers == null || headers.size() == 0) {
            return false;
        }
        for (KeyValuePair header : headers) {
            // True when any non-null pair has both its key and its value equal to two decoded
            // constants.
            if (header != null && !TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(header.getValue())
                    && StringDecoder.decodeString("").equals(header.getKey())
                    && StringDecoder.decodeString("").equals(header.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将错误信息添加到已有的错误信息后面
     *
     * @param throwable    错误信息的异常
     * @param extraMessage 已有的错误信息
     * @return 错误信息
     */
    public static String appendErrorMessage(Throwable throwable, String extraMessage) {
        // With no extra message, only the throwable's text is returned; otherwise it is the extra
        // message, a decoded separator, and the text.
        if (extraMessage == null) {
            return throwableToString(throwable);
        }
        return LogMessages.newBuilder(extraMessage).append(StringDecoder.decodeString(""))
                .append(throwableToString(throwable)).toString();
    }

    /**
     * 异常转字符串
     *
     * @param throwable 异常信息
     * @return 字符串
     */
    public static String throwableToString(Throwable throwable) {
        // Null gives "". A toString that itself throws is caught and replaced by a decoded
        // fallback, so error reporting never fails here.
        if (throwable == null) {
            return "";
        }
        try {
            return throwable.toString();
        } catch (Throwable throwable2) {
            throwable2.printStackTrace();
            return StringDecoder.decodeString("");
        }
    }

    /**
     * 判断发生了错误的任务是否需要重新下载
     *
     * @param throwable   错误信息
     * @return 是否需要重试
     */
    public static boolean shouldRetry(Throwable throwable) {
        // Delegates fully to the error resolver registered with DownloadManager.
        return DownloadManager.getErrorResolver().isRetryable(throwable);
    }

    public static boolean isTimeoutError(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        String errorMessage = throwableToString(throwable);
        // A SocketTimeoutException by type, or any throwable whose text holds either of two
        // decoded markers; throwAsDownloadException maps a match to 1048.
        return (throwable instanceof SocketTimeoutException) || (
                !TextUtils.isEmpty(errorMessage) && (errorMessage.contains(
                        StringDecoder.decodeString(""))
                        || errorMessage.contains(
                        StringDecoder.decodeString(""))));
    }

    public static boolean isPreconditionFailed(Throwable e) {
        if (e == null) {
            return false;
        }
        String errorMessage = throwableToString(e);
        // A text match here makes throwAsDownloadException throw an HTTP 412 exception.
        return !TextUtils.isEmpty(errorMessage) && errorMessage.contains(
                StringDecoder.decodeString(""));
    }

    public static boolean isRangeNotSatisfiableError(Throwable th) {
        if (th == null) {
            return false;
        }
        String s = throwableToString(th);
        // A text match here makes throwAsDownloadException throw an HTTP 416 exception.
        return !TextUtils.isEmpty(s) && s.contains(
                StringDecoder.decodeString(""));
    }

    public static boolean isRangeOrPreconditionError(BaseException be) {
        // Recognises the exceptions built from the two checks above by status; a null or non-HTTP
        // exception gives false.
        if (be instanceof HttpResponseException) {
            HttpResponseException hre = (HttpResponseException) be;
            if (hre.getStatusCode() == 412
                    || hre.getStatusCode() == 416) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConnectRefusedError(Throwable e) {
        if (e == null) {
            return false;
        }
        String msg = throwableToString(e);
        // A text match here maps to 1041 in throwAsDownloadException.
        return !TextUtils.isEmpty(msg) && msg.contains(
                StringDecoder.decodeString(""));
    }

    public static boolean isUnknownNetworkError(Throwable e) {
        if (e == null) {
            return false;
        }
        String msg = throwableToString(e);
        // A text match here maps to 1049, which shouldRetryDownload excludes from its size-based
        // retry.
        return !TextUtils.isEmpty(msg) && msg.contains(
                StringDecoder.decodeString(""));
    }

    public static boolean isStorageFullError(BaseException be) {
        // True only for code 1051.
        return be != null && be.getErrorCode() == 1051;
    }

    public static boolean isSslError(BaseException be) {
        if (be == null) {
            return false;
        }
        // Code 1011 covers both handshake failures and SSLException mapped by
        // throwMappedIoException; a raw handshake cause is accepted as well.
        return be.getErrorCode() == 1011
                || (be.getCause() != null
                && be.getCause() instanceof SSLHandshakeException);
    }

    /**
     * 获取响应头，按配置依次尝试原始、小写和大写的键名
     *
     * @param response
     * @param key
     * @return
     */
    public static String getHeaderIgnoreCase(HttpResponse2 response, String key) {
        if (response == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // The key is tried as given first; the case variants are tried only when a decoded
        // setting, which defaults to true, allows it.
        String value = response.getResponseHeader(key);
        if (!DownloadSettings.getEmptyInstance().getBooleanOr(
                StringDecoder.decodeString(""), true)) {
            return value;
        }

        // Stops at the first non-empty value: "Content-Length", then "content-length", then
        // "CONTENT-LENGTH".
        if (TextUtils.isEmpty(value)) {
            value = response.getResponseHeader(key.toLowerCase());
        }
        if (TextUtils.isEmpty(value)) {
            value = response.getResponseHeader(key.toUpperCase());
        }
        return value;
    }

    public static <K> void fillSparseArray(SparseArray<K> sparseArray, Map<Integer, K> map) {
        // A null map or array does nothing; null keys are skipped, and existing keys are
        // overwritten.
        if (map == null || sparseArray == null) {
            return;
        }
        for (Integer key : map.keySet()) {
            if (key != null) {
                K value = map.get(key);
                sparseArray.put(key, value);
            }
        }
    }

    public static <K> HashMap<Integer, K> sparseArrayToMap(SparseArray<K> sparseArray) {
        // Null input gives null; entries are read in the array's ascending key order.
        if (sparseArray == null) {
            return null;
        }
        HashMap<Integer, K> map = new HashMap<>();
        int size = sparseArray.size();
        for (int i = 0; i < size; i++) {
            int key = sparseArray.keyAt(i);
            K value = sparseArray.valueAt(i);
            map.put(key, value);
        }
        return map;
    }

    /**
     * 重命名或复制文件
     *
     * @param temp   临时文件对象
     * @param target 目标文件对象
     * @return 操作结果，成功为true，失败为false
     * @throws BaseException 如果发生错误则抛出异常
     */
    public static boolean renameOrCopy(File temp, File target) throws BaseException {
        boolean handled;
        StringDecoder.decodeString("");
        temp.getPath();
        StringDecoder.decodeString("");
        target.getPath();
        // A rename is tried first; it can fail, for example across file systems, and then the code
        // falls back to copying.
        handled = temp.renameTo(target);
        if (!handled) {
            // Copy fallback. The temp file is deleted once moveFile returns, whether it returned
            // true or false; if moveFile throws, the delete is skipped and the temp file remains.
            handled = moveFile(temp, target);
            try {
                StringDecoder.decodeString("");
                temp.getPath();
                StringDecoder.decodeString("");
                target.getPath();
                temp.delete();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

    //用来获取连接管理实例
    public static ConnectivityManager getConnectivityManager(Context context) {
        // A null lookup result is not cached, so the lookup is retried next time; a null context
        // throws here, which the network checks catch.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(
                    StringDecoder.decodeString(""));
        }
        return connectivityManager;
    }

    /**
     * 是否连上有网并且不是wifi
     *
     * @return
     */
    public static boolean isConnectedNotWifi() {
        Context context = DownloadManager.getAppContext();
        // True only with a live connection whose active network is not Wi-Fi.
        if (context != null && !DownloadUtils.isWifiConnected(context)
                && isNetworkConnected(context)) {
            return true;
        }
        return false;
    }

    /**
     * 判断wifi链接
     *
     * @param context 上下文对象
     * @return 是否链接上了wifi
     */
    public static boolean isWifiConnected(Context context) {
        boolean isWifiConnect = false;
        try {
            ConnectivityManager conManager = DownloadUtils.getConnectivityManager(context);
            if (conManager == null) {
                return false;
            }

            final NetworkInfo aNet = conManager.getActiveNetworkInfo();
            // The active network must report available and be of TYPE_WIFI; any exception leaves
            // the result false.
            if (aNet != null && aNet.isAvailable()) {
                isWifiConnect = (ConnectivityManager.TYPE_WIFI == aNet.getType());
            }
        } catch (Exception ignored) {
        }
        return isWifiConnect;
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also passes when the calling process holds the permission;
        // a null context or empty name gives false.
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取文件md5的校验状态
     *
     * @param downloadDir 文件下载目录
     * @param fileName    文件名
     * @param targetMd5   文件目标md5
     * @return 校验状态码
     */
    public static int getFileMd5Status(String downloadDir, String fileName, String targetMd5) {
        // Builds the File from directory and name, then asks FileHashUtils for the status code
        // that isMd5Passed reads.
        return FileHashUtils.checkFingerprint(targetMd5, new File(downloadDir, fileName));
    }

    /**
     * 构造RequestHeaders
     *
     * @param baseHeaders 基础请求头
     * @param range       范围
     * @param chunk       块
     * @return out
     */
    public static List<KeyValuePair> buildRequestHeaders(List<KeyValuePair> baseHeaders,
                                                         String range, DownloadChunk chunk) {
        // Requests the range from the chunk's current offset up to its end offset.
        long start = chunk.getCurrentOffset();
        long end = chunk.getEndOffset();
        return buildRangeHeaders(baseHeaders, range, start, end);
    }

    /**
     * 构造RequestHeaders
     *
     * @param baseHeaders 基础请求头
     * @param range       范围
     * @return out
     */
    public static List<KeyValuePair> buildRangeHeaders(List<KeyValuePair> baseHeaders, String range, long start,
                                                       long end) {
        // Copies the base headers without null entries into a new list, so the caller's list is
        // not changed.
        List<KeyValuePair> headers = new ArrayList<>();
        if (baseHeaders != null && baseHeaders.size() > 0) {
            for (KeyValuePair headerPair : baseHeaders) {
                if (headerPair != null) {
                    headers.add(headerPair);
                }
            }
        }
        // The range argument is added as a header value only when non-empty.
        if (!TextUtils.isEmpty(range)) {
            headers.add(new KeyValuePair(StringDecoder.decodeString(""), range));
        }
        // A fixed decoded header pair is added on every call.
        headers.add(new KeyValuePair(StringDecoder.decodeString(""),
                StringDecoder.decodeString("")));
        String rangeHeader;
        // An end of 0 or less selects the open-ended format with only the start; start 1000, end 0
        // uses one value, while start 0, end 1999 uses both.
        if (end <= 0) {
            rangeHeader = String.format(StringDecoder.decodeString(""), String.valueOf(start));
        } else {
            rangeHeader = String.format(StringDecoder.decodeString(""), String.valueOf(start),
                    String.valueOf(end));
        }
        // The range header is always the last entry.
        headers.add(new KeyValuePair(StringDecoder.decodeString(""), rangeHeader));
        Logger2.debug(TAG,
                StringDecoder.decodeString("") + start + StringDecoder.decodeString("") + end
                        + StringDecoder.decodeString("") + rangeHeader);
        return headers;
    }

    /**
     * 从HTTP响应中获取文件的总长度。
     *
     * @param response HTTP响应对象
     * @return 返回文件的总长度（字节数），如果无法获取则返回-1
     */
    public static long getContentLength(HttpResponse2 response) {
        if (response == null) {
            return -1;
        }
        long length = -1;
        // An empty length header falls back to the range-based length only when feature 1 is on;
        // otherwise parsing an empty or null value throws NumberFormatException, which is caught
        // and leaves -1.
        String contentLength = getHeaderIgnoreCase(response, StringDecoder.decodeString(""));
        if (TextUtils.isEmpty(contentLength) && DownloadFeatureUtils.isFeatureEnabled(1)) {
            length = parseContentLength(response);
        } else {
            try {
                length = Long.parseLong(contentLength);
            } catch (NumberFormatException ignored) {
            }
        }
        return length;
    }

    public static boolean isResponseLengthUnknown(HttpResponse2 response) {
        if (response == null) {
            return false;
        }
        // With feature 8 on, a decoded header value also marks the length as unknown, in addition
        // to a -1 length.
        if (DownloadFeatureUtils.isFeatureEnabled(8)) {
            return StringDecoder.decodeString("").equals(response.getResponseHeader(StringDecoder.decodeString("")))
                    || getContentLength(response) == -1L;
        }
        return getContentLength(response) == -1L;
    }

    /**
     * 从响应头中解析文件名，解析不到时使用参数的摘要
     */
    public static String getHeaderValue(HttpResponse2 response, String url) {
        // Pulls a pattern group out of one response header; when nothing is found, the digest of
        // the url argument is used. The response must not be null.
        String value = extractPatternGroup(response.getResponseHeader(StringDecoder.decodeString("")));
        if (TextUtils.isEmpty(value)) {
            return computeDigest(url);
        }
        return value;
    }

    public static String resolveFilePath(String fileName, String savePath) {
        // Appends the digest of savePath as a child path unless the name already contains it:
        // "/a/b" with digest "d" gives "/a/b/d". An empty name is returned as is.
        if (!TextUtils.isEmpty(fileName)) {
            String tmpName = computeDigest(savePath);
            if (!TextUtils.isEmpty(tmpName) && !fileName.contains(tmpName)) {
                fileName = new File(fileName, tmpName).getAbsolutePath();
            }
        }
        return fileName;
    }

    /**
     * 从响应头的范围信息中计算内容长度。
     *
     * @param response HTTP响应对象
     * @return 如果成功解析，则返回内容长度；否则返回-1
     */
    public static long parseContentLength(HttpResponse2 response) {
        if (response == null) {
            return -1;
        }
        // Reads the range response header; a missing value gives -1.
        String contentRange = getHeaderIgnoreCase(response, StringDecoder.decodeString(""));
        if (TextUtils.isEmpty(contentRange)) {
            return -1;
        }
        StringDecoder.decodeString("");
        try {
            Matcher matcher = Pattern.compile(StringDecoder.decodeString("")).matcher(contentRange);
            if (matcher.find()) {
                long start = Long.parseLong(matcher.group(1));
                long end = Long.parseLong(matcher.group(2));
                // Bounds are inclusive, so start 0 and end 999 give 1000 bytes.
                return end - start + 1L;
            }
        } catch (Exception e) {
            // A parse failure or a missing group is logged and gives -1.
            Logger2.warn(TAG, StringDecoder.decodeString("") + e);
        }
        return -1;
    }

    public static double b2M(long b) {
        // Bytes to mebibytes: 1,572,864 gives 1.5.
        return b / (1024.0 * 1024.0);
    }

    public static String joinPath(String dir, String filename) {
        // Null when either part is empty; otherwise the parts are joined with File.separator
        // through a decoded format.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(filename)) {
            return null;
        }
        return String.format(StringDecoder.decodeString(""),
                dir, File.separator, filename);
    }

    public static void deleteFile(String dir, String filename) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(filename)) {
            return;
        }
        // The delete result is ignored, so a file that cannot be deleted is left without an error.
        File tempFile = new File(dir, filename);
        if (tempFile.exists()) {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            tempFile.delete();
        }
    }

    public static boolean fileExists(String dir, String filename) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(filename)) {
            return false;
        }
        return new File(dir, filename).exists();
    }

    public static boolean isFileMissing(int status, String dir, String filename) {
        // True only for status -3 when the file is also missing; any other status gives false.
        return status == -3 && !fileExists(dir, filename);
    }

    public static void cleanupDownloadFiles(DownloadInfo info) {
        // Removes saved data as well as the temp file.
        cleanupDownloadFiles(info, true);
    }

    public static void cleanupDownloadFiles(DownloadInfo info, boolean deleteSavedData) {
        if (info == null) {
            return;
        }

        try {
            // The saved file goes only when asked; the temp file is always removed.
            if (deleteSavedData) {
                DownloadUtils.deleteFile(info.getSavePath(), info.getName());
            }

            DownloadUtils.deleteFile(info.getTempPath(), info.getTempName());

            // Redirected save paths get their extra files and directories cleaned too.
            if (info.isSavePathRedirected()) {
                cleanupRedirectedPath(info);
            }

            if (deleteSavedData) {
                // When the save path contains the digest of the task's URL, that directory is
                // removed; File.delete only removes empty directories, so a non-empty one stays.
                String fileFolderName = computeDigest(info.getUrl());
                if (!TextUtils.isEmpty(fileFolderName) && !TextUtils
                        .isEmpty(info.getSavePath()) && info.getSavePath().contains(fileFolderName)) {
                    deleteDirectory(info.getSavePath());
                }
            }
        } catch (Throwable throwable) {
            // Any failure during cleanup is swallowed after printing.
            throwable.printStackTrace();
        }
    }

    public static void cleanupRedirectedPath(DownloadInfo info) {
        if (info == null) {
            return;
        }
        DownloadSettings downloadSettings = DownloadSettings.getForId(info.getId());
        // Works only when the task's decoded JSON setting is present.
        JSONObject redirectInfo = downloadSettings.getJsonObject(StringDecoder.decodeString(""));
        if (redirectInfo != null) {
            String savedName = redirectInfo.optString(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(savedName)) {
                deleteFile(info.getSavePath(), savedName);
            }

            // The title is preferred over the file name when building the redirected name.
            String fileName = info.getTitle();
            if (TextUtils.isEmpty(fileName)) {
                fileName = info.getName();
            }
            String prettyFileName = resolveFileName(fileName, downloadSettings);

            String savePath = info.getSavePath();

            if (!TextUtils.isEmpty(prettyFileName) && !TextUtils.isEmpty(savePath)) {

                File file = new File(prettyFileName);
                File file1 = new File(savePath);

                // 逐层删除与重定向文件名同名的目录
                while (file != null && file1 != null && file1.isDirectory()) {

                    if (TextUtils.equals(file.getName(), file1.getName())) {
                        deleteDirectory(file1.getPath());
                    } else {
                        break;
                    }
                    file = file.getParentFile();
                    file1 = file1.getParentFile();
                }
            }
        }
    }

    /**
     * 获取全局临时下载目录
     *
     * @return 下载目录
     */
    public static String getGlobalTempDir() {
        // Passes false, so the public Downloads directory is not preferred for the temp directory.
        return getDownloadDirectory(Downloader.getInstance(
                DownloadManager.getAppContext()).getGlobalSaveTempDir(), false);
    }

    /**
     * 获取并尝试创建全局下载目录
     *
     * @return 下载目录
     */
    public static String getGlobalSaveDir2() {
        // Passes true, so on non-scoped storage the public Downloads directory is tried before the
        // app's own directory.
        return getDownloadDirectory(Downloader.getInstance(
                DownloadManager.getAppContext()).getGlobalSaveDir(), true);
    }

    /**
     * 获取可用的下载目录，目录不存在时会尝试创建。
     * 依次尝试指定目录、外部存储中的下载目录，最后降级使用App内部存储目录。
     *
     * @param path                    下载目录路径
     * @param fallbackToInternalDir3Q 在旧的存储模式下，是否优先尝试系统公共下载目录
     * @return 最终可用的目录
     */
    public static String getDownloadDirectory(File path, boolean fallbackToInternalDir3Q) {
        Context context = DownloadManager.getAppContext();
        //应用指定下载目录
        if (isUsableDirectory(path)) {
            return path.getAbsolutePath();
        }

        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Scoped storage applies on Android Q or later when the target SDK is 29 without legacy
        // storage, or above 29; in that mode only the app's external Downloads directory is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ((targetSdkVersion == 29 && !Environment.isExternalStorageLegacy()) || targetSdkVersion > 29)) {
            //分区存储模式下只使用App自身的外部下载目录
            File appDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (isUsableDirectory(appDownloadDir)) {
                return appDownloadDir.getAbsolutePath();
            }
        } else {
            // Without scoped storage, the public Downloads directory comes first when the flag is
            // set, then the app's external Downloads directory.
            if (fallbackToInternalDir3Q) {
                File downloadDir2 = getExternalDownloadDir();
                if (isUsableDirectory(downloadDir2)) {
                    return downloadDir2.getAbsolutePath();
                }
            }
            //系统目录不可用，使用App自身定义的下载存放位置
            File appDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (isUsableDirectory(appDownloadDir)) {
                return appDownloadDir.getAbsolutePath();
            }
        }
        //最终降级使用App内部存储
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取指定的目录是否可用。如果目录不存在，则尝试创建目录。如果创建失败，返回false。
     *
     * @param downloadDir 输入的目录
     * @return 该目录是否可用
     */
    public static boolean isUsableDirectory(File downloadDir) {
        if (downloadDir == null) {
            return false;
        }
        try {
            boolean exists = downloadDir.exists();
            if (!exists) {
                // mkdirs creates missing parents; a failure means the directory is not usable.
                boolean result = downloadDir.mkdirs();
                if (!result) {
                    return false;
                }
            }
            // An existing plain file at the path makes it unusable.
            boolean isDirectory = downloadDir.isDirectory();
            return isDirectory;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取系统外部存放下载文件的目录
     *
     * @return 可能为null，需要自行进行检查
     */
    public static File getExternalDownloadDir() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            //预防一些设备会出现当没有权限读取外置存储器的时候会报错的情况
        }
        // A state read that fails leaves "", which does not match, so null is returned.
        if (StringDecoder.decodeString("").equals(state)) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        return null;
    }

    public static String resolveFileName(String defaultName, DownloadSettings downloadSettings) {
        if (downloadSettings != null) {
            // Reads a decoded JSON setting; without settings or JSON, "" is returned.
            JSONObject jsonObject = downloadSettings.getJsonObject(StringDecoder.decodeString(""));
            if (jsonObject != null) {
                String regx = jsonObject.optString(StringDecoder.decodeString(""));
                // A leading decoded marker character is stripped from the template.
                if (!TextUtils.isEmpty(regx) && regx.startsWith(StringDecoder.decodeString(""))) {
                    regx = regx.substring(1);
                }
                if (!TextUtils.isEmpty(regx)) {
                    // Without the decoded placeholder, the default name is appended to the
                    // template; with it, String.format substitutes the name, and a format failure
                    // leaves the template as it is.
                    if (!regx.contains(StringDecoder.decodeString(""))) {
                        regx = LogMessages.concat(regx, defaultName);
                    } else {
                        try {
                            regx = String.format(regx, defaultName);
                        } catch (Throwable e) {
                        }

                    }
                    // Only the last 255 characters are kept: a 300-character result keeps
                    // characters 45 to 299.
                    if (regx.length() > 255) {
                        regx = regx.substring(regx.length() - 255);
                    }
                }
                // optString yields "" for a missing key, so the result can be empty even when the
                // JSON exists.
                return regx;
            }
        }
        return "";
    }

    /*删除一个空目录*/
    public static boolean deleteDirectory(String path) {
        String threadInfo = StringDecoder.decodeString("") + Thread.currentThread();
        boolean handled = false;
        if (!TextUtils.isEmpty(path)) {
            File directoryFile = new File(path);
            // Only a directory is deleted, and File.delete succeeds only if it is empty; an empty
            // path, a plain file, or a non-empty directory gives false.
            if (directoryFile.isDirectory()) {
                handled = directoryFile.delete();
                if (!handled) {
                    StringDecoder.decodeString("");
                }
            }
        }
        return handled;
    }

    public static void addTtnetHeader(List<KeyValuePair> headers, DownloadInfo downloadInfo) {
        long timeout = downloadInfo.getTtnetProtectTimeout();
        // The header is added only for values above 300.
        if (timeout > 300) {
            headers.add(new KeyValuePair(StringDecoder.decodeString(""), String.valueOf(timeout)));
        }
    }

    public static void addThrottleHeader(List<KeyValuePair> headers, DownloadInfo downloadInfo) {
        long throttle = downloadInfo.getThrottleNetSpeed();
        // The header is added only for a positive throttle value.
        if (throttle > 0) {
            headers.add(new KeyValuePair(StringDecoder.decodeString(""), String.valueOf(throttle)));
        }
    }

    public static boolean isAcceptRanges(int statusCode, String acceptRanges) {
        // With this feature on, only status 206 or 1 counts, and the accept-ranges header is
        // ignored.
        if (DownloadFeatureUtils.isFeatureEnabled(16777216)) {
            return statusCode == 206 || statusCode == 1;
        }
        // Otherwise, any status of 400 or above is refused; below that, 206, 1, or a header equal
        // to a decoded value counts, so a 200 with the matching header gives true.
        if (statusCode >= 400) {
            return false;
        }
        return statusCode == 206 || statusCode == 1 || StringDecoder.decodeString("").equals(acceptRanges);
    }

    public static String truncate(String value, int maxLength) {
        // A limit of 0 gives "" even for null; otherwise a longer value is cut at the limit
        // ("abcdef", 3 gives "abc"), and null passes through.
        if (maxLength == 0) {
            return "";
        }
        return !TextUtils.isEmpty(value) && value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public static long getElapsedTime(long startTime) {
        // Wall-clock milliseconds, so a change to the system clock shifts the result.
        return System.currentTimeMillis() - startTime;
    }

    /** The server answered that the cached copy is still current (304). */
    public static boolean isNotModifiedResponse(Throwable e) {
        return e instanceof HttpResponseException && ((HttpResponseException) e).getStatusCode() == 304;
    }

    public static boolean isUnknownLength(long contentLength) {
        // Only exactly -1 means unknown; other negative values do not.
        return contentLength == -1;
    }

    /**
     * 完整下载的响应码
     *
     * @param statusCode 状态码
     */
    public static boolean isFullResponseCode(int statusCode) {
        // 200, 201 and 0 count as a full response.
        if (statusCode == 200
                || statusCode == 201 || statusCode == 0) {
            return true;
        }
        return false;
    }

    public static boolean isValidRangeResponse(int statusCode) {
        // Accepts both a partial 206 and a full 200 answer to a range request.
        if (statusCode == 206
                || statusCode == 200) {
            return true;
        }
        return false;
    }

}
