/*
 * Keeps the ad configuration used by the process, picking between an encrypted, zipped JSON file
 * bundled in assets and a newer copy downloaded from a remote URL. On first access, the object
 * loads the best available map, then downloads a fresh file when the stored interval has passed.
 * It checks again whenever an app session starts or ends. A download lands in a temporary file, is
 * copied over the saved file on the main thread, and is then reparsed by loadConfig. When a
 * downloaded map is adopted, a package-scoped broadcast tells other processes of the app to
 * reload; each process ignores its own broadcast by comparing process ids.
 */
package com.oh.ad.core.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import ads.config.sdk.AdSdkManager
import app.download.DownloadRequest
import h.n.a.b.preference.PreferenceStore
import ads.lifecycle.AppSessionTracker
import app.ads.config.DebugChecker
import app.ads.config.JsonMaps
import app.ads.config.MainThread2
import app.device.CipherStreams
import app.device.JsonParser
import app.text.StringDecoder
import com.oh.ad.core.utils.OhNativeUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.SecretKeySpec
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Because this is a Kotlin object, the init block runs once per process on first use, and every
 * state change below goes through loadConfig.
 */
object OhConfigManager {

    // 标签
    private val TAG = StringDecoder.decodeString("")

    // 存储文件名
    private val SP_FLE_NAME = StringDecoder.decodeString("")


    // 记录的最后下载时间的key名
    private val SP_KEY_AD_CONFIG_LAST_DOWNLOAD_TIME = StringDecoder.decodeString("")

    /**
     * Intent action used both to send and to receive the change broadcast, so other processes of
     * the same package reload after one process adopts a download.
     */
    private val BROADCAST_AD_CONFIG_CHANGED = StringDecoder.decodeString("")

    // 广播事件用来判断是否是一个进程发送的
    private val BROADCAST_EXTRA_KEY_PROCESS_ID = StringDecoder.decodeString("")

    /**
     * Asset name of the bundled configuration; parserAssetsConfig opens it and decodes it with
     * decodeInputStream.
     */
    private val AD_CONFIG_ASSETS_NAME = StringDecoder.decodeString("")

    /**
     * Name passed to Context.getDir, which gives an app-private directory holding the downloaded
     * file and its temporary copy.
     */
    private val AD_CONFIG_DOWNLOAD_DIR = StringDecoder.decodeString("")

    /**
     * Layout code that a configuration must carry; a downloaded map is used only when its code
     * equals this value, and debug builds throw when the assets code differs.
     */
    private val AD_CONFIG_STRUCT_CODE = 1

    /**
     * 广告配置的远程URL
     */
    private var adConfigRemoteUrl = ""

    /**
     * 下载配置间隔(小时)
     */
    private var downloadIntervalHours = 1f

    // 存储广告配置上次下载时间
    private val preferenceHelper = PreferenceStore(SP_FLE_NAME)

    /**
     * The final path holds the last complete download, while the temporary path is the download
     * target, so a partial download never replaces the saved file.
     */
    private val downloadConfigPath: String
    private val downloadConfigPathTmp: String

    /**
     * Non-null only while a download is running; checkToDownloadAdConfig uses it to refuse a
     * second download, and the finish callback clears it on success or failure.
     */
    private var fileDownloader: DownloadRequest? = null

    /**
     * Map currently in effect; it is null until the first loadConfig, and outside code can read it
     * but only updateAdConfig sets it.
     */
    var adConfigMap: Map<String, Any?>? = null
        private set

    init {
        val configDir = AdSdkManager.instance.context.getDir(AD_CONFIG_DOWNLOAD_DIR, Context.MODE_PRIVATE)
        if (!configDir.exists()) {
            configDir.mkdirs()
        }
        downloadConfigPath = File(configDir, StringDecoder.decodeString("")).path
        downloadConfigPathTmp = "${downloadConfigPath}${StringDecoder.decodeString("")}"

        StringDecoder.decodeString("")
        StringDecoder.decodeString("") + downloadConfigPath
        StringDecoder.decodeString("")
        StringDecoder.decodeString("") + downloadConfigPathTmp

        // 解析已有的配置
        loadConfig()

        // 应用启动，需要检查下广告配置是否需要下载
        checkToDownloadAdConfig(false)

        // 监听会话，会话开始或结束时检查下广告配置是否需要下载
        AppSessionTracker.listeners.add(object : AppSessionTracker.SessionListener {
            override fun onSessionStart() {
                StringDecoder.decodeString("")
                StringDecoder.decodeString("")
                checkToDownloadAdConfig(false)
            }

            override fun onSessionEnd() {
                StringDecoder.decodeString("")
                StringDecoder.decodeString("")
                checkToDownloadAdConfig(false)
            }
        })

        // 接收其他进程通知
        AdSdkManager.instance.context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val pid = intent?.getIntExtra(BROADCAST_EXTRA_KEY_PROCESS_ID, -1) ?: -1

                StringDecoder.decodeString("")
                StringDecoder.decodeString("") + pid

                // Broadcasts sent by this same process are skipped, because that process already
                // updated its own map before sending.
                if (pid != android.os.Process.myPid()) {
                    // 确保在主线程中
                    Handler(Looper.getMainLooper()).post {
                        loadConfig()
                    }
                }
            }
        }, IntentFilter(BROADCAST_AD_CONFIG_CHANGED))
    }

    /**
     * 检查当前广告配置是否可以用来下载远程广告配置
     * 如果强制检查，则可以绕过当前检查间隔
     */
    private fun checkToDownloadAdConfig(force: Boolean) {
        StringDecoder.decodeString("") + force

        // The URL is read only from the assets map on the first loadConfig, so an empty value
        // there turns off downloading for the life of the process.
        if (adConfigRemoteUrl.isEmpty()) {
            StringDecoder.decodeString("")
            return
        }

        if (fileDownloader != null) {
            StringDecoder.decodeString("")
            return
        }

        // 检查过期
        if (!force) {
            val lastCheckTime = preferenceHelper.getLong(SP_KEY_AD_CONFIG_LAST_DOWNLOAD_TIME, 0)
            val duration = System.currentTimeMillis() - lastCheckTime
            // The interval in hours is turned into milliseconds; with the default 1f this is
            // 3,600,000 ms. With no stored time the default 0 makes the duration the whole epoch
            // time, so the first check always downloads.
            if (duration < downloadIntervalHours * 60 * 60 * 1000) {
                StringDecoder.decodeString("")
                return
            }
        }

        // 需要更新广告配置
        try {
            val tmpFile = File(downloadConfigPathTmp)
            fileDownloader = DownloadRequest(adConfigRemoteUrl, tmpFile)
            fileDownloader?.start(object : DownloadRequest.DownloadCallback {
                override fun onFinished(cause: Throwable?) {
                    // The downloader is cleared before the result is checked, so a failed download
                    // can be retried at the next session event or forced fetch; the timestamp is
                    // not stored on failure.
                    fileDownloader = null

                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("") + cause

                    if (cause == null) {
                        MainThread2.runOnMainThread {
                            if (tmpFile.exists()) {
                                try {
                                    val filesIn = FileInputStream(tmpFile)
                                    val fileOut = FileOutputStream(downloadConfigPath)
                                    if (withInputToOutput(filesIn, fileOut)) {
                                        // 更新远程配置最后检查时间
                                        preferenceHelper.putLong(SP_KEY_AD_CONFIG_LAST_DOWNLOAD_TIME, System.currentTimeMillis())

                                        loadConfig()
                                    }
                                } catch (t: Throwable) {
                                    StringDecoder.decodeString("")
                                    StringDecoder.decodeString("") + t
                                }
                            }
                        }
                    }
                }
            })
        } catch (t: Throwable) {
            StringDecoder.decodeString("") + t
        }
    }

    internal fun loadConfig() {
        StringDecoder.decodeString("")
        val start = System.currentTimeMillis()

        // After the first call, the baseline is the map already in effect, which may itself be a
        // download. A new download must therefore have a version code higher than the active
        // map's, not only higher than the one in assets.
        var configMap = adConfigMap
        if (configMap == null) {
            configMap = parserAssetsConfig()
            adConfigRemoteUrl = JsonMaps.getString(configMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString("")) ?: ""
            downloadIntervalHours = JsonMaps.getFloat(configMap, 1f, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + downloadIntervalHours
        }

        val assetsStructCode = JsonMaps.getInt(configMap, -1, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val assetsVersionCode = JsonMaps.getInt(configMap, -1, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        StringDecoder.decodeString("")
        StringDecoder.decodeString("") + assetsVersionCode

        // 解析 assets 广告配置文件, 判断 structCode 号
        if (DebugChecker.isDebuggable()) {
            if (assetsStructCode != AD_CONFIG_STRUCT_CODE) {
                throw RuntimeException(StringDecoder.decodeString("") + assetsStructCode)
            }
        }

        val downloadedConfigMap = parserDownloadConfig()
        var downloadedStructCodeAndVersionCheckPass = false
        if (downloadedConfigMap != null) {
            val downloadedStructCode = JsonMaps.getInt(downloadedConfigMap, -1, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            val downloadedVersionCode = JsonMaps.getInt(downloadedConfigMap, -1, StringDecoder.decodeString(""), StringDecoder.decodeString(""))

            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + downloadedVersionCode

            if (DebugChecker.isDebuggable()) {
                if (downloadedStructCode < 0 || downloadedVersionCode < 0) {
                    throw RuntimeException(StringDecoder.decodeString(""))
                }
            }

            // The downloaded map wins only with a matching layout code and a strictly greater
            // version. For example, with an active version of 3, a download with version 4 is
            // used, while one with version 3 falls back to the current map.
            if (downloadedStructCode == AD_CONFIG_STRUCT_CODE && downloadedVersionCode > assetsVersionCode) {
                downloadedStructCodeAndVersionCheckPass = true
            }
        }

        // 当assets和下载到的config的struct_code相同时，使用version最大的
        if (downloadedStructCodeAndVersionCheckPass && downloadedConfigMap != null) {
            StringDecoder.decodeString("")
            updateAdConfig(downloadedConfigMap, true)
        } else if (configMap != null) {
            StringDecoder.decodeString("")
            updateAdConfig(configMap, false)
        } else {
            // 直接报错
            if (DebugChecker.isDebuggable()) {
                throw RuntimeException(StringDecoder.decodeString(""))
            }
        }

        val end = System.currentTimeMillis()
        StringDecoder.decodeString("") + StringDecoder.decodeString("") + (end - start)
    }

    // ========================== 工具函数 ==========================
    private fun parserAssetsConfig(): Map<String, Any?>? {
        StringDecoder.decodeString("")
        var assetsStream: InputStream? = null
        var configMap:Map<String, Any?>? = null
        // Any failure here, such as a missing asset or a decoding or parse error, is rethrown in
        // debug builds. In release builds the method returns null, and loadConfig then has no map
        // to use.
        try {
            val rawStream = AdSdkManager.instance.context.resources.assets.open(AD_CONFIG_ASSETS_NAME)
            assetsStream = decodeInputStream(rawStream)
            if (assetsStream != null) {
                configMap = JsonParser.parse(assetsStream)
            }
        } catch (t:Throwable) {
            StringDecoder.decodeString("") + t.toString()
            if (DebugChecker.isDebuggable()) {
                // 直接发送异常
                throw t
            }
        }

        if (assetsStream != null) {
            try {
                assetsStream.close()
            } catch (t:Throwable) {
            }
        }

        return configMap
    }

    private fun decodeInputStream(inputStream: InputStream): InputStream? {
        // The key string from native code is used as raw UTF-8 bytes. Exceptions from cipher setup
        // are not caught here and reach the callers' catch blocks.
        val encryptedKey: String = OhNativeUtils.getOrEmpty()
        val cipher: Cipher = Cipher.getInstance(CipherStreams.CIPHER_TRANSFORM)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(encryptedKey.toByteArray(Charsets.UTF_8), CipherStreams.KEY_ALGORITHM))
        val cipherInputStream: CipherInputStream = CipherInputStream(inputStream, cipher)
        val zipInputStream: ZipInputStream = ZipInputStream(cipherInputStream)
        // Only the first zip entry is read. If the archive has no entry, or the first entry is a
        // directory, the method returns null.
        val zipEntry: ZipEntry? = zipInputStream.nextEntry
        var result: ByteArray? = null
        if (zipEntry != null && !zipEntry.isDirectory) {
            var byteArrayOutputStream: ByteArrayOutputStream? = null
            try {
                byteArrayOutputStream = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (zipInputStream.read(buffer, 0, buffer.size)
                        .also { bytesRead = it } != -1
                ) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead)
                }
                result = byteArrayOutputStream.toByteArray()
                byteArrayOutputStream.close()
            } catch (e: Exception) {
                result = null
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close()
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // The whole entry is buffered in memory and handed back as a new stream, so callers parse
        // from a byte array and not from the cipher stream.
        return result?.let { ByteArrayInputStream(it) };
    }

    private fun parserDownloadConfig(): Map<String, Any?>? {
        StringDecoder.decodeString("")
        var downloadStream: InputStream? = null
        var configMap: Map<String, Any?>? = null
        try {
            // Before the first download the file does not exist; the resulting exception is
            // swallowed, and null tells loadConfig to keep the current map.
            downloadStream = decodeInputStream(FileInputStream(downloadConfigPath))
            if (downloadStream != null) {
                downloadStream.let { JsonParser.parse(it) }?.also { configMap = it }
            }
        } catch (t: Throwable) {
            StringDecoder.decodeString("") + t.toString()
        }

        if (downloadStream != null) {
            try {
                downloadStream.close()
            } catch (t: Throwable) {
            }
        }

        return configMap
    }

    private fun updateAdConfig(adConfigMap: Map<String, Any?>, fromDownloadData: Boolean) {
        StringDecoder.decodeString("") + fromDownloadData

        // 配置未变化时不重复处理
        if (this.adConfigMap === adConfigMap) {
            return
        }

        this.adConfigMap = adConfigMap

        if (fromDownloadData) {
            // 广播配置更新
            val intent = Intent(BROADCAST_AD_CONFIG_CHANGED).apply {
                putExtra(BROADCAST_EXTRA_KEY_PROCESS_ID, android.os.Process.myPid())
                setPackage(AdSdkManager.instance.context.packageName)
            }

            AdSdkManager.instance.context.sendBroadcast(intent)

            // 远程配置变更
            OhAdConfig.notifyRemoteConfigChanged()
        }
    }

    /**
     * Copies the stream in 1 KB chunks and then closes both streams. An error during the copy is
     * only logged; the result becomes true once both streams have closed without error.
     */
    private fun withInputToOutput(input: InputStream, output: OutputStream): Boolean {
        var success = false

        try {
            val BUFF_SIZE = 1024
            val buffer = ByteArray(BUFF_SIZE)
            var len: Int = input.read(buffer)
            while (len != -1) {
                output.write(buffer, 0, len)
                len = input.read(buffer)
            }
            output.flush()
        } catch (t: Throwable) {
            StringDecoder.decodeString("") + t.toString()
        }

        try {
            input.close()
            output.close()
            success = true
        } catch (t: Throwable) {
            StringDecoder.decodeString("") + t.toString()
        }

        return success
    }

    /**
     * Skips the interval check, but a download still needs a non-empty URL and no download already
     * running.
     */
    fun forceFetch() {
        StringDecoder.decodeString("")
        checkToDownloadAdConfig(true)
    }
}
