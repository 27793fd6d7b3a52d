/*
 * Acts as the app-wide entry point for the ad layer and stores its state in AdSdkManager,
 * MmkvStore and OhAdAnalytics. init stores the Config and the application context. On its first
 * run it also installs the activity hook, calls a static init method on each platform class by
 * reflection, and sets up the global ImageLoader. setActive(true) then initializes every platform
 * SDK once and registers a config-change listener. The attribution fields are written by outside
 * code and read by the two nature-user checks.
 */
package com.oh.ad.core

import android.app.Activity
import android.app.Application
import ads.config.sdk.AdSdkManager
import ads.config.sdk.ConfigChangeListener
import app.hook.ActivityHookInstaller
import app.ads.config.DebugChecker as AdLog
import app.prefs.MmkvStore
import app.text.StringDecoder
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.oh.ad.core.analytics.IOhAdAnalytics
import com.oh.ad.core.analytics.OhAdAnalytics
import com.oh.ad.core.config.OhAdConfig

object OhAds {

    @JvmField
    val VENDOR_ID_BAIDU = StringDecoder.decode("")
    @JvmField
    val VENDOR_ID_GDT = StringDecoder.decode("")
    @JvmField
    val VENDOR_ID_TOUTIAO = StringDecoder.decode("")
    @JvmField
    val VENDOR_ID_KS = StringDecoder.decode("")
    @JvmField
    val VENDOR_ID_GROMORE = StringDecoder.decode("")
    @JvmField
    val VENDOR_ID_XMILES = StringDecoder.decode("")
    @JvmField
    val VENDOR_ID_TOPON = StringDecoder.decode("")
    @JvmField
    val VENDOR_ID_MAX = StringDecoder.decode("")

    /**
     * Stays null until init runs, so the two config-based branches of isNatureUser are skipped
     * before then.
     */
    private var config: Config? = null
    /**
     * A null value means the result is unknown, and isNatureUser treats that as a natural user.
     */
    var attributeChannel: String? = null
    var isNatureChannel: Boolean? = null
    /**
     * Pre-judged counterparts of the two fields above. Only isNatureUserPrejudge reads them.
     */
    var attributeChannelPrejudge: String? = null
    var isNatureChannelPrejudge: Boolean? = null

    @JvmField
    val BROADCAST_PREJUDGE_NATURE_CHANNEL_FINISHED =
            StringDecoder.decode(
                    ""
            )
    @JvmField
    val BROADCAST_DEVICE_NATURE_CHANNEL_CHANGED =
            StringDecoder.decode(
                    ""
            )

    fun setEnableVendor(msaOaid: String, enable: Boolean) {
        AdSdkManager.putFlag(msaOaid, enable)
    }

    fun isEnableVendor(msaOaid: String): Boolean {
        return AdSdkManager.isCached(msaOaid)
    }

    /**
     * Each activator class is handled on its own. A failed lookup or call is logged and the loop
     * moves to the next class. The error is rethrown only when crashOnError is set and the build
     * is debuggable.
     */
    fun deviceActivate(msaOaid: String) {
        // 通过反射调用各激活类的静态方法
        arrayOf(
                AdSdkManager.primaryActivatorClass,
                AdSdkManager.secondaryActivatorClass,
                AdSdkManager.tertiaryActivatorClass
        ).forEach { clazz ->
            try {
                Class.forName(clazz).getMethod(StringDecoder.decode(""), String::class.java)
                        .invoke(null, msaOaid)
            } catch (t: Throwable) {
                AdLog.d(StringDecoder.decode("") + clazz + StringDecoder.decode("") + t)
                if (AdSdkManager.crashOnError && AdLog.isDebuggable()) {
                    throw t
                }
            }
        }
    }

    /**
     * toMutableList builds a new list, so changes the caller makes do not touch flagCache.
     */
    fun getVendorIdList(): MutableList<String> {
        return AdSdkManager.flagCache.keys.toMutableList()
    }

    /**
     * Any null result from OhAdConfig becomes an empty string, so callers never receive null.
     */
    fun getBaiduAppId(): String {
        return OhAdConfig.optString(
                        "",
                StringDecoder.decode(
                        ""
                ),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        ).orEmpty()
    }

    /**
     * Works like getBaiduAppId but with its own keys, and null also becomes an empty string.
     */
    fun getKsAppId(): String {
        return OhAdConfig.optString(
                        "",
                StringDecoder.decode(
                        ""
                ),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        ).orEmpty()
    }

    fun getVersionName(): String {
        return StringDecoder.decode("")
    }

    /**
     * Returns the same formatTagId value that init writes to the log.
     */
    fun getVersionCode(): String {
        return AdSdkManager.formatTagId()
    }

    fun getConfigCode(): String {
        return AdSdkManager.formatConfigPair()
    }

    fun getSHA1(): String {
        return StringDecoder.decode("")
    }

    /**
     * The checks run in this order. A channel matching the decoded constant returns false before
     * anything else. Next, in a debuggable build, a non-null config.natureUser is returned as is.
     * Otherwise an unknown or natural channel, or an empty attribution, gives true. Example:
     * isNatureChannel=false with attributeChannel="" gives true, but with attributeChannel="x" it
     * gives false.
     */
    fun isNatureUser(): Boolean {
        return when {
            config?.channel == StringDecoder.decode("") -> {
                false
            }
            config?.natureUser != null && AdLog.isDebuggable() -> {
                config?.natureUser ?: false
            }
            isNatureChannel == null -> {
                //未知自然用户
                true
            }
            isNatureChannel == true -> {
                //自然渠道
                true
            }
            attributeChannel.isNullOrEmpty() -> {
                //未归因
                true
            }
            else -> false
        }
    }

    /**
     * Uses the same cascade as isNatureUser but reads only the prejudge fields, with no config
     * overrides.
     */
    fun isNatureUserPrejudge(): Boolean {
        return when {
            isNatureChannelPrejudge == null -> {
                //未知自然用户
                true
            }
            isNatureChannelPrejudge == true -> {
                //自然渠道
                true
            }
            attributeChannelPrejudge.isNullOrEmpty() -> {
                //未归因
                true
            }
            else -> false
        }
    }

    fun isActive(): Boolean {
        return AdSdkManager.initialized
    }

    /**
     * Must run before setActive, because it supplies the application and context that the platform
     * initializers receive.
     */
    fun init(application: Application, config: Config) {
        this.config = config
        val context = application.applicationContext
        AdSdkManager.application = application
        AdSdkManager.context = context
        MmkvStore.appContext = AdSdkManager.context.applicationContext

        AdLog.w(
                StringDecoder.decode(""),
                StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") +
                        AdSdkManager.formatTagId()
        )
        // debugMode works as a one-time guard. The first init sets it to true whatever the Config
        // says, so later init calls skip the hook, the platform setup and the ImageLoader setup.
        if (!AdSdkManager.debugMode) {
            AdSdkManager.debugMode = true
            ActivityHookInstaller.install()
            // 通过反射调用各适配类的静态初始化方法
            AdSdkManager.allPlatforms().forEach { clazz ->
                try {
                    // Each platform class must expose a static method that takes an Application.
                    // Failures are handled the same way as in deviceActivate.
                    Class.forName(clazz).getMethod(StringDecoder.decode(""), Application::class.java)
                            .invoke(null, AdSdkManager.application)
                } catch (t: Throwable) {
                    // crashOnError is only set further down, so during this loop it still holds
                    // its earlier value.
                    AdLog.d(StringDecoder.decode("") + clazz + StringDecoder.decode("") + t)
                    if (AdSdkManager.crashOnError && AdLog.isDebuggable()) {
                        throw t
                    }
                }
            }

            // The memory cache is 2 * 1024 * 1024 = 2,097,152 bytes of LRU. The disk cache is 50
            // MB, capped at 100 files. Disk images are limited to 480x800 with no post-processor.
            val imageLoader = ImageLoader.getInstance()
            val defaultConfiguration = ImageLoaderConfiguration.Builder(AdSdkManager.context)
            defaultConfiguration.diskCacheExtraOptions(480, 800, null)
            defaultConfiguration.memoryCache(LruMemoryCache(2 * 1024 * 1024))
            defaultConfiguration.memoryCacheSize(2 * 1024 * 1024)
            defaultConfiguration.denyCacheImageMultipleSizesInMemory()
            defaultConfiguration.diskCacheSize(50 * 1024 * 1024)

            defaultConfiguration.diskCacheFileCount(100)

            val configuration = defaultConfiguration.build()
            imageLoader.init(configuration)
        }
        // These lines run on every init call, so a later init replaces the crash flag, the
        // analytics sink and sdkVersion.
        AdSdkManager.crashOnError = config.debugMode
        OhAdAnalytics.analytics = config.analytics

        AdSdkManager.sdkVersion = config.channel
    }

    /**
     * initialized always follows the argument. The splashShown guard makes the SDK setup run only
     * on the first true. Example: false, then true, then false, then true sets it up exactly once.
     */
    fun setActive(active: Boolean) {
        AdSdkManager.initialized = active
        if (!AdSdkManager.splashShown && active) {
            AdSdkManager.splashShown = true
            val allKeys = AdSdkManager.allPlatforms()
            AdSdkManager.initSdks(allKeys)
            OhAdConfig.addConfigChangedListener(ConfigChangeListener(allKeys))
        }
    }

    /**
     * 设置当前Activity
     */
    fun setActivity(activity: Activity?) {
        // Takes null, so callers can clear the stored activity.
        AdSdkManager.activity = activity
    }

    /**
     * natureUser is honored only in debuggable builds. debugMode becomes crashOnError. channel is
     * both checked by isNatureUser and copied into sdkVersion.
     */
    class Config {
        /**
         * 判断自然用户从该值读取
         */
        var natureUser: Boolean? = null

        /**
         * 是否为调试模式
         */
        var debugMode: Boolean = false

        /**
         * 统计
         */
        var analytics: IOhAdAnalytics? = null

        /**
         * 渠道
         */
        var channel: String? = null
    }
}
