/*
 * Checks a remote configuration for a newer app version, downloads that version's package into the
 * cache directory and verifies it before reporting back. checkForUpdate blocks on its request, so
 * it must run off the main thread; on success it hands the caller the download address and target
 * file, which the caller passes to download. download runs downloadFile on a pool thread, which
 * streams the file, stores the expected size and then checks the archive's version and signing
 * certificates. Listeners are always invoked through the main-thread handler, and both listeners
 * are cleared when a download attempt finishes, so they must be set again before each call to
 * download.
 */
package app.update.download

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import activity.BaseApplication
import app.prefs.MmkvStore
import app.text.StringDecoder
import app.text.ThreadPools
import com.google.gson.Gson
import com.oh.app.calvilor.updatealert.UpdateInfo
import config.ConfigReader
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink

object UpdateDownloader {

    private val logTag = StringDecoder.decodeString("")
    private val checkFailureTag = StringDecoder.decodeString("")
    private val downloadSizeKey = StringDecoder.decodeString("")
    private val apkFileNameFormat = StringDecoder.decodeString("")

    private val prefs = MmkvStore.FACTORY.create(StringDecoder.decodeString(""))
    private val httpClient = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Receives (bytes downloaded so far, total size); the total is -1 when the server sends no
     * length.
     */
    var progressListener: ((Long, Long) -> Unit)? = null
    /**
     * Receives (success, message) once per download attempt that gets a response.
     */
    var completionListener: ((Boolean, String) -> Unit)? = null

    /**
     * Written on the pool thread and read by download on the caller's thread, hence volatile;
     * non-null while a request is in flight.
     */
    @Volatile
    private var activeCall: Call? = null

    // 检查到新版本时，回调下载地址与目标安装包文件
    private fun startApkDownload(
        callback: (Boolean, String, File?, Int, String) -> Unit,
        info: UpdateInfo,
        context: Context
    ) {
        // The file name comes from the same format and arguments that checkForUpdate uses to
        // delete the package of the installed version, so a leftover package is found again after
        // installing it.
        val downloadUrl = info.apkDownloadUrl
        val apkFile = File(context.cacheDir, String.format(apkFileNameFormat, info.versionCode, info.versionName))
        callback(true, downloadUrl, apkFile, info.versionCode, info.versionName)
    }

    /**
     * Callback arguments are (found, download address, target file, version code, version name).
     * It runs on the main thread, and any failure, thrown or not, reports (false, "", null, 0,
     * "").
     */
    fun checkForUpdate(callback: (Boolean, String, File?, Int, String) -> Unit) {
        var response: Response? = null
        try {
            val configUrl = ConfigReader.getString(
                "",
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString("")
            )
            val request = Request.Builder().url(configUrl).get().build()
            val call = httpClient.newCall(request)
            val context = BaseApplication.getContext()
            val packageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(),
                PackageManager.GET_ACTIVITIES
            )

            // 删除与当前已安装版本对应的本地安装包
            val localApkFile = File(
                BaseApplication.getContext().cacheDir,
                String.format(apkFileNameFormat, packageInfo.versionCode, packageInfo.versionName)
            )
            // Removes the package whose version is already installed, as it is no longer needed.
            if (localApkFile.exists()) {
                localApkFile.delete()
            }

            response = call.execute()
            if (response.code == 200 && response.body != null) {
                val updateInfo = Gson().fromJson(response.body!!.string(), UpdateInfo::class.java)
                // Only a strictly greater code counts: installed 12 and remote 13 reports an
                // update, while a remote 12 falls through to the failure callback.
                if (updateInfo.versionCode > packageInfo.versionCode) {
                    mainHandler.post { startApkDownload(callback, updateInfo, context) }
                    return
                }
            }
        } catch (ex: Throwable) {
        }
        response?.close()
        mainHandler.post { notifyCheckFailed(callback) }
    }

    /**
     * A failed request returns without notifying listeners, and the listeners stay set until a
     * later attempt clears them.
     */
    private fun downloadFile(url: String, targetFile: File, versionCode: Int, versionName: String) {
        var response: Response?

        try {
            activeCall = httpClient.newCall(Request.Builder().url(url).get().build())
            response = activeCall!!.execute()
        } catch (ex: Exception) {
            response = null
            activeCall = null
        }

        if (response == null) {
            // 请求失败时直接结束，不通知监听者
            return
        }

        if (response.code != 200 || response.body == null) {
            activeCall = null
            completionListener?.let { listener -> mainHandler.post { notifyResponseError(listener) } }
            return
        }

        val body = response.body!!
        val source = body.source()
        val sink = targetFile.sink().buffer()
        try {
            val totalSize = body.contentLength()
            val downloadedBytes = Ref.LongRef()
            // 记录安装包总大小，用于之后校验本地文件是否完整
            prefs.putLong(downloadSizeKey, totalSize)
            // Each read moves at most 4096 bytes, so a 1,048,576-byte package posts at least 256
            // progress updates.
            while (true) {
                val readSize = source.read(sink.buffer, 4096)
                if (readSize == -1L) {
                    break
                }
                downloadedBytes.element += readSize
                // The posted block reads the shared counter when it runs, not when it is posted,
                // so a reported value can be ahead of the chunk that queued it.
                progressListener?.let { listener ->
                    mainHandler.post { reportProgress(listener, downloadedBytes, totalSize) }
                }
            }

            sink.buffer.writeAll(source)
            sink.flush()

            // With an unknown length the total is -1, so the counts can never match and the result
            // is reported as incomplete.
            if (downloadedBytes.element == totalSize) {
                val packageInfo = BaseApplication.instance.packageManager.getPackageArchiveInfo(
                    targetFile.absolutePath,
                    PackageManager.GET_ACTIVITIES
                )

                when {
                    // Invalid archives and foreign signatures both delete the file before
                    // reporting.
                    packageInfo == null || !isSignedLikeInstalledApp(targetFile.absolutePath) -> {
                        targetFile.delete()
                        completionListener?.let { listener -> mainHandler.post { notifyDownloadInvalid(listener) } }
                    }
                    packageInfo.versionCode == versionCode && packageInfo.versionName == versionName -> {
                        completionListener?.let { listener -> mainHandler.post { notifyAlreadyDownloaded(listener) } }
                    }
                    else -> {
                        targetFile.delete()
                        completionListener?.let { listener -> mainHandler.post { notifyVersionMismatch(listener) } }
                    }
                }
            } else {
                completionListener?.let { listener -> mainHandler.post { notifyIncomplete(listener) } }
            }
        } catch (ex: Exception) {
            completionListener?.let { listener -> mainHandler.post { notifyNetworkError(listener) } }
        } finally {
            sink.close()
            source.close()
            response.close()
            progressListener = null
            completionListener = null
            activeCall = null
        }
    }

    /**
     * The file must match the size saved by the last download; with nothing saved the default -1
     * never equals a file length. A size mismatch returns false but keeps the file, while a
     * version or signature mismatch deletes it.
     */
    fun isDownloadedApkValid(apkFile: File, versionCode: Int, versionName: String): Boolean {
        if (!apkFile.exists()) return false
        if (apkFile.length() != prefs.getLong(downloadSizeKey, -1L)) return false
        return try {
            val packageInfo = BaseApplication.instance.packageManager.getPackageArchiveInfo(
                apkFile.absolutePath,
                PackageManager.GET_ACTIVITIES
            ) ?: return false
            val versionMatches = packageInfo.versionCode == versionCode && packageInfo.versionName == versionName
            val apkMatches = versionMatches && isSignedLikeInstalledApp(apkFile.absolutePath)
            if (!apkMatches) {
                apkFile.delete()
            }
            apkMatches
        } catch (ex: Exception) {
            false
        }
    }

    fun download(url: String, targetFile: File, versionCode: Int, versionName: String) {
        // A call that is still executing makes this a no-op; activeCall is reset when each attempt
        // ends.
        activeCall?.let { call ->
            if (call.isExecuted()) return
        }
        ThreadPools.executor.execute {
            downloadFile(url, targetFile, versionCode, versionName)
        }
    }

    // 安装包须与当前应用包名一致，且签名证书相同
    @Suppress("DEPRECATION")
    private fun isSignedLikeInstalledApp(archivePath: String): Boolean {
        val packageManager = BaseApplication.instance.packageManager
        // Comparing as sets ignores order and duplicates; a missing or empty certificate list on
        // either side rejects the archive.
        val archiveInfo = packageManager.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES) ?: return false
        val installedInfo = packageManager.getPackageInfo(BaseApplication.instance.packageName, PackageManager.GET_SIGNATURES)
        val archiveSignatures = archiveInfo.signatures ?: return false
        val installedSignatures = installedInfo.signatures ?: return false
        if (archiveSignatures.isEmpty() || installedSignatures.isEmpty()) return false
        return archiveInfo.packageName == installedInfo.packageName &&
            archiveSignatures.toSet() == installedSignatures.toSet()
    }

    private fun notifyDownloadInvalid(listener: (Boolean, String) -> Unit) {
        listener(false, StringDecoder.decodeString(""))
    }

    /**
     * The counter is passed as a shared reference and read at call time.
     */
    private fun reportProgress(
        listener: (Long, Long) -> Unit,
        downloadedBytes: Ref.LongRef,
        totalSize: Long
    ) {
        listener(downloadedBytes.element, totalSize)
    }

    private fun notifyIncomplete(listener: (Boolean, String) -> Unit) {
        listener(false, StringDecoder.decodeString(""))
    }

    /**
     * Matches the argument layout of a successful check, with every field empty.
     */
    private fun notifyCheckFailed(callback: (Boolean, String, File?, Int, String) -> Unit) {
        callback(false, "", null, 0, "")
    }

    private fun notifyResponseError(listener: (Boolean, String) -> Unit) {
        listener(false, StringDecoder.decodeString(""))
    }

    private fun notifyNetworkError(listener: (Boolean, String) -> Unit) {
        listener(false, StringDecoder.decodeString(""))
    }

    private fun notifyAlreadyDownloaded(listener: (Boolean, String) -> Unit) {
        listener(true, StringDecoder.decodeString(""))
    }

    private fun notifyVersionMismatch(listener: (Boolean, String) -> Unit) {
        listener(false, StringDecoder.decodeString(""))
    }

}
