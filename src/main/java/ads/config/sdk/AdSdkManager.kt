/*
 * Holds ad platform names and per-platform slot keys, maps a slot key to its platform and ad type,
 * starts platform SDKs by reflection, and keeps process-wide state. Every name and key field is
 * decoded once when the object is first touched, and the init block, placed last, then starts a
 * background HandlerThread whose looper is exposed. application must be assigned before initSdks
 * runs, because each class's init method receives it. Broadcast helpers post through mainHandler
 * so the broadcasts run on the main thread. flagCache backs putFlag and isCached as a plain
 * key-to-boolean map.
 */
package ads.config.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.ads.config.DebugChecker as AdLogger
import app.text.StringDecoder
import com.oh.ad.core.DeviceNatureChannelChangedBroadcast
import com.oh.ad.core.PrejudgeNatureChannelFinishedBroadcast
import com.oh.ad.core.base.OhAdType
import com.oh.ad.core.config.OhAdConfig
import java.util.HashMap

/**
 * 广告/平台 的管理类
 */
internal object AdSdkManager {

    /* 各广告平台名称 */
    @JvmField
    val platform1: String = StringDecoder.decode("")

    /**
     * Like every name and key field here, decoded once during object initialization, so reads cost
     * nothing later.
     */
    @JvmField
    val platform2: String = StringDecoder.decode("")

    @JvmField
    val platform3: String = StringDecoder.decode("")

    @JvmField
    val platform4: String = StringDecoder.decode("")

    @JvmField
    val platform5: String = StringDecoder.decode("")

    @JvmField
    val platform6: String = StringDecoder.decode("")

    @JvmField
    val platform7: String = StringDecoder.decode("")

    @JvmField
    val platform8: String = StringDecoder.decode("")

    @JvmField
    val platform9: String = StringDecoder.decode("")

    @JvmField
    val platform10: String = StringDecoder.decode("")

    /* 各平台的广告位 key：信息流、模板渲染、插屏、闪屏、奖励视频 */
    @JvmField
    val platform1Native: String = StringDecoder.decode("")

    /**
     * Each slot key appears in both toKey and toAdType, so adding a key means updating both when
     * expressions.
     */
    @JvmField
    val platform1Express: String = StringDecoder.decode("")

    @JvmField
    val platform1Interstitial: String = StringDecoder.decode("")

    @JvmField
    val platform1Splash: String = StringDecoder.decode("")

    @JvmField
    val platform1Reward: String = StringDecoder.decode("")

    @JvmField
    val platform2Native: String = StringDecoder.decode("")

    @JvmField
    val platform2Express: String = StringDecoder.decode("")

    @JvmField
    val platform2Interstitial: String = StringDecoder.decode("")

    @JvmField
    val platform2Splash: String = StringDecoder.decode("")

    @JvmField
    val platform2Reward: String = StringDecoder.decode("")

    @JvmField
    val platform3Native: String = StringDecoder.decode("")

    @JvmField
    val platform3Express: String = StringDecoder.decode("")

    @JvmField
    val platform3Interstitial: String = StringDecoder.decode("")

    @JvmField
    val platform3Splash: String = StringDecoder.decode("")

    @JvmField
    val platform3Reward: String = StringDecoder.decode("")

    @JvmField
    val platform4Native: String = StringDecoder.decode("")

    @JvmField
    val platform4Express: String = StringDecoder.decode("")

    @JvmField
    val platform4Interstitial: String = StringDecoder.decode("")

    @JvmField
    val platform4Splash: String = StringDecoder.decode("")

    @JvmField
    val platform4Reward: String = StringDecoder.decode("")

    @JvmField
    val platform5Native: String = StringDecoder.decode("")

    @JvmField
    val platform5Express: String = StringDecoder.decode("")

    @JvmField
    val platform5Interstitial: String = StringDecoder.decode("")

    @JvmField
    val platform5Splash: String = StringDecoder.decode("")

    @JvmField
    val platform5Reward: String = StringDecoder.decode("")

    @JvmField
    val platform6Native: String = StringDecoder.decode("")

    @JvmField
    val platform6Express: String = StringDecoder.decode("")

    @JvmField
    val platform6Interstitial: String = StringDecoder.decode("")

    @JvmField
    val platform6Splash: String = StringDecoder.decode("")

    @JvmField
    val platform6Reward: String = StringDecoder.decode("")

    @JvmField
    val platform7Native: String = StringDecoder.decode("")

    @JvmField
    val platform7Express: String = StringDecoder.decode("")

    @JvmField
    val platform7Interstitial: String = StringDecoder.decode("")

    @JvmField
    val platform7Splash: String = StringDecoder.decode("")

    @JvmField
    val platform7Reward: String = StringDecoder.decode("")

    @JvmField
    val platform8Native: String = StringDecoder.decode("")

    @JvmField
    val platform8Express: String = StringDecoder.decode("")

    @JvmField
    val platform8Interstitial: String = StringDecoder.decode("")

    @JvmField
    val platform8Splash: String = StringDecoder.decode("")

    @JvmField
    val platform8Reward: String = StringDecoder.decode("")

    /**
     * 根据广告位 key 获取所属平台
     */
    fun toKey(key: String): String? {
        // Branches are tried top to bottom, so a key equal to keys of two platforms resolves to
        // the earlier one; for example, platform3Splash yields platform3. Platforms 9 and 10 own
        // no slot keys here, so they are never returned, and an unknown key gives null.
        return when (key) {
            platform1Native, platform1Express, platform1Interstitial, platform1Splash, platform1Reward -> platform1
            platform2Native, platform2Express, platform2Interstitial, platform2Splash, platform2Reward -> platform2
            platform3Native, platform3Express, platform3Interstitial, platform3Splash, platform3Reward -> platform3
            platform4Native, platform4Express, platform4Interstitial, platform4Splash, platform4Reward -> platform4
            platform5Native, platform5Express, platform5Interstitial, platform5Splash, platform5Reward -> platform5
            platform6Native, platform6Express, platform6Interstitial, platform6Splash, platform6Reward -> platform6
            platform7Native, platform7Express, platform7Interstitial, platform7Splash, platform7Reward -> platform7
            platform8Native, platform8Express, platform8Interstitial, platform8Splash, platform8Reward -> platform8
            else -> null
        }
    }

    /**
     * 获取 广告类型
     */
    fun toAdType(key: String): OhAdType? {
        // Grouped by type rather than by platform; for example, platform5Reward falls into the
        // REWARD branch. Order is interstitial, reward, splash, express, native, and the first
        // match wins.
        return when (key) {

            platform1Interstitial, platform2Interstitial, platform3Interstitial, platform4Interstitial,
            platform5Interstitial, platform6Interstitial, platform7Interstitial, platform8Interstitial -> OhAdType.INTERSTITIAL

            platform1Reward, platform2Reward, platform3Reward, platform4Reward,
            platform5Reward, platform6Reward, platform7Reward, platform8Reward -> OhAdType.REWARD

            platform1Splash, platform2Splash, platform3Splash, platform4Splash,
            platform5Splash, platform6Splash, platform7Splash, platform8Splash -> OhAdType.SPLASH

            platform1Express, platform2Express, platform3Express, platform4Express,
            platform5Express, platform6Express, platform7Express, platform8Express -> OhAdType.EXPRESS

            platform1Native, platform2Native, platform3Native, platform4Native,
            platform5Native, platform6Native, platform7Native, platform8Native -> OhAdType.NATIVE
            else -> null
        }
    }

    /* 各平台设备激活类 */
    @JvmField
    val primaryActivatorClass: String = StringDecoder.decode("")

    @JvmField
    val secondaryActivatorClass: String = StringDecoder.decode("")

    @JvmField
    val tertiaryActivatorClass: String = StringDecoder.decode("")

    @JvmStatic
    val instance: AdSdkManager
        get() = this

    /**
     * 全部平台名称
     */
    fun allPlatforms(): Array<String> {
        // Builds a new array of all ten names on each call, in an order where platform9 and
        // platform10 come before platform8.
        return arrayOf(
            platform1, platform2, platform3, platform4, platform5,
            platform6, platform7, platform9, platform10, platform8
        )
    }

    /**
     * 格式：占位码标
     */
    fun formatTagId(): String {
        // Formats the decoded pattern with the fixed integer 9392 as its only argument.
        return String.format(StringDecoder.decode(""), 9392)
    }

    /**
     * 格式：平台配置
     */
    fun formatConfigPair(): String {
        // Two integers read through OhAdConfig.optInt, each with 0 as its first argument, fill the
        // decoded pattern in order.
        return String.format(
            StringDecoder.decode(""),
            OhAdConfig.optInt(0, StringDecoder.decode(""), StringDecoder.decode("")),
            OhAdConfig.optInt(0, StringDecoder.decode(""), StringDecoder.decode(""))
        )
    }

    @JvmField
    var initialized: Boolean = false
    @JvmField
    var debugMode: Boolean = false
    @JvmField
    var splashShown: Boolean = false

    /** 获取全局 application */
    lateinit var application: Application

    /** 获取全局 context */
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context

    /** 获取全局 activity */
    @SuppressLint("StaticFieldLeak")
    var activity: Activity? = null

    /**
     * A plain HashMap with no locking, so callers touching it from several threads must coordinate
     * themselves.
     */
    @JvmField
    val flagCache: HashMap<String, Boolean> = HashMap()
    /**
     * Bound to the main looper, so anything posted here runs on the main thread whichever thread
     * posts it.
     */
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var sdkVersion: String? = null
    /** 错误时抛出异常 */
    @JvmField
    var crashOnError: Boolean = false

    /**
     * 放入缓存
     */
    fun putFlag(key: String, value: Boolean) {
        // A repeated key overwrites the earlier value.
        flagCache[key] = value
    }

    /** 读取缓存的标记，不存在时为 false */
    fun isCached(key: String): Boolean {
        // A missing key and a key stored as false both read as false, so the two cases cannot be
        // told apart.
        return flagCache[key] ?: false
    }

    /** 初始化广告平台 */
    fun initSdks(names: Array<String>) {
        // The try sits inside the loop, so one failing class is logged and the rest are still
        // initialized.
        for (name in names) {
            try {
                // Reading the lateinit property before it is assigned throws inside the try, so
                // that failure is caught and logged per name.
                val application: Application = this.application
                // Loads by fully qualified name; getMethod finds only public methods, and invoke
                // with a null receiver needs the method to be static and take one Application.
                val clazz = Class.forName(name)
                // 获取初始化方法
                val methodInit = clazz.getMethod(
                    StringDecoder.decode(""), Application::class.java
                )
                // 初始化
                methodInit.invoke(null, application)
            } catch (e: Throwable) {
                // The log line joins a decoded prefix, the class name, a decoded separator and the
                // caught throwable.
                AdLogger.i("${StringDecoder.decode("")}$name${StringDecoder.decode("")}$e")
                // Failures are swallowed unless crashOnError is true and the build is debuggable;
                // only then is the original throwable rethrown, which also stops the remaining
                // names.
                if (crashOnError) {
                    if (AdLogger.isDebuggable()) {
                        throw e
                    }
                }
            }
        }
    }

    /** 广播：自然渠道预判完成 */
    fun sendPrejudgeNatureChannelFinished(context: Context) {
        // The broadcast object is created and invoked later on the main thread, holding the passed
        // context until then.
        mainHandler.post { PrejudgeNatureChannelFinishedBroadcast(context).invoke() }
    }

    /** 广播：设备自然渠道变化 */
    fun sendDeviceNatureChannelChanged(context: Context) {
        // Same main-thread posting as the prejudge broadcast, so both reach receivers in the order
        // they were posted.
        mainHandler.post { DeviceNatureChannelChangedBroadcast(context).invoke() }
    }

    /* 后台线程的 Looper */
    @JvmField
    var looper: Looper

    /**
     * Runs after all property initializers, on first access to the object.
     */
    init {
        val thread = HandlerThread(StringDecoder.decode(""))
        thread.start()
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so
        // looper is set when init ends.
        looper = thread.looper
    }
}
