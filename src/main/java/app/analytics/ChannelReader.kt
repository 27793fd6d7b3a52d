/*
 * Reads a channel value from an encrypted JSON file in app-private storage and caches it for the
 * whole process. On the first call with an empty cache, if the info file does not exist, the first
 * APK entry whose name has a decoded prefix is copied byte by byte into a file under filesDir. The
 * info file is then decrypted through CipherStreams.decryptStream and parsed with org.json. Every
 * failure is swallowed, so the cache keeps whatever keys were read before the error.
 */
package app.analytics

import android.text.TextUtils
import activity.BaseApplication
import app.device.CipherStreams
import app.text.StringDecoder
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import org.json.JSONObject

object ChannelReader {

    @JvmField val TAG = StringDecoder.decodeString("")
    @JvmField val KEY_CHANNEL = StringDecoder.decodeString("")
    @JvmField val KEY_VERSION = StringDecoder.decodeString("")
    @JvmField val KEY_FALLBACK = StringDecoder.decodeString("")

    /**
     * Filled only by getChannel; an empty map means not loaded yet, so any entry, even one with a
     * null value, stops further loading.
     */
    @JvmField val channelCache = HashMap<String, String?>()

    /**
     * The argument is both the lookup key and the placeholder key stored when loading finds
     * nothing; an empty or null argument returns null without loading anything.
     */
    fun getChannel(fallback: String?): String? {
        if (TextUtils.isEmpty(fallback)) {
            return null
        }
        // Initialize cache
        if (channelCache.isEmpty()) {
            val context = BaseApplication.getContext()
            val infoFile = File(context.filesDir.absolutePath + StringDecoder.decodeString(""))
            // No channel file yet, copy the matching entry out of the APK
            if (!infoFile.exists()) {
                val copyFile = File(context.filesDir.absolutePath + StringDecoder.decodeString(""))
                if (!copyFile.exists()) {
                    copyFile.createNewFile()
                }

                try {
                    val apkPath = context.applicationInfo.sourceDir
                    val zipFile = ZipFile(apkPath)
                    val entries = zipFile.entries()
                    var targetEntry: ZipEntry? = null
                    while (entries.hasMoreElements()) {
                        val next = entries.nextElement()
                        // Takes the first matching entry only, compared case-sensitively because
                        // ignoreCase is false.
                        if (next.name.startsWith(StringDecoder.decodeString(""), false)) {
                            targetEntry = next
                            break
                        }
                    }
                    // When no entry matches or the entry has zero size, the file created above
                    // stays empty.
                    if (targetEntry != null && targetEntry.size > 0) {
                        val input = zipFile.getInputStream(targetEntry)
                        val output = FileOutputStream(copyFile)
                        while (true) {
                            // read() returns a single byte as 0..255, or -1 at the end, so the
                            // copy runs one byte per call.
                            val length = input.read()
                            if (length == -1) {
                                break
                            }
                            output.write(length)
                        }
                        input.close()
                        output.close()
                    }
                } catch (ignored: Throwable) {
                    ignored.printStackTrace()
                }
            }

            // Default text that stays in place when the file is missing, unreadable or empty; the
            // JSON parse below then decides what reaches the cache.
            var data = StringDecoder.decodeString("")
            var reader: BufferedReader? = null
            try {
                val fis = FileInputStream(infoFile)
                val dis = CipherStreams.decryptStream(StringDecoder.decodeString(""), fis)
                reader = BufferedReader(InputStreamReader(dis))
                val raw = reader.readText()
                if (!TextUtils.isEmpty(raw)) {
                    data = raw
                }
            } catch (ignored: Throwable) {
                ignored.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (ignored: Throwable) {
                    ignored.printStackTrace()
                }
            }
            try {
                val jsonObj = JSONObject(data)
                // A missing channel key is tolerated so the version key can still be stored. A
                // missing version key ends parsing with whatever was already set.
                try {
                    channelCache[KEY_CHANNEL] = jsonObj.getString(KEY_CHANNEL)
                } catch (ignored: Throwable) {
                }
                channelCache[KEY_VERSION] = jsonObj.getString(KEY_VERSION)
            } catch (ignored: Throwable) {
            }
            // Marks the cache as loaded after a failed load. For example, getChannel("x") stores x
            // with null and returns null; a later getChannel("y") then returns null without
            // retrying.
            if (channelCache.isEmpty()) {
                channelCache[fallback!!] = null
            }
        }
        return channelCache[fallback]
    }
}
