package ad.base

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import app.text.StringDecoder
import app.util2.AppUtils
import com.oh.ad.core.base.OhAdError

/**
 * Base for the ad loaders: holds the load state and hands the result to
 * [resultListener] once.
 */
abstract class AdLoader(val vendorConfig: VendorConfig) {
    // 状态常量
    var loadState: Int = LoadState.IDLE
    var startTime: Long = 0
    var resultListener: ((AdLoader, List<AdInstance>?, OhAdError?) -> Unit)? = null
    var placementId: Int = 0
    val handler: Handler = Handler()
    var attemptCount: Int = 0

    internal object LoadState {
        const val IDLE: Int = 0
        const val LOADING: Int = 1
        const val FINISHED: Int = 3
    }

    /**
     * Starts the load.
     */
    abstract fun loadImpl(loadAdType: Int, context: Context, container: ViewGroup?)

    /**
     * Stops the load in progress.
     */
    abstract fun abortLoad()

    /**
     * Milliseconds since [startTime].
     */
    val elapsedTime: Long
        get() = System.currentTimeMillis() - startTime

    /**
     * Ends the load with [error] unless it has not started or already ended.
     */
    fun fail(loadAdType: Int, error: OhAdError) {
        TAG + StringDecoder.decodeString("") + error
        if (loadState == LoadState.IDLE || loadState == LoadState.FINISHED) {
            return
        }

        loadState = LoadState.FINISHED

        TAG + StringDecoder.decodeString("") + vendorConfig.buildCacheKey() + StringDecoder.decodeString("") + error + StringDecoder.decodeString("") + elapsedTime + StringDecoder.decodeString("")
        AppUtils.logAdFailed(this, attemptCount, placementId, loadAdType, elapsedTime)

        resultListener?.invoke(this, null, error)
    }

    /**
     * Ends the load with [adList]; releases the ads if the load has not started or already ended.
     */
    fun success(adList: List<AdInstance>) {
        TAG + StringDecoder.decodeString("") + adList.size
        if (loadState == LoadState.IDLE || loadState == LoadState.FINISHED) {
            // 加载未开始或已结束，释放广告
            adList.forEach { it.release() }
            return
        }

        loadState = LoadState.FINISHED

        TAG + StringDecoder.decodeString("") + vendorConfig.buildCacheKey() + StringDecoder.decodeString("") + adList.size + StringDecoder.decodeString("") + elapsedTime + StringDecoder.decodeString("")
        AppUtils.logAdFailed(this, attemptCount, placementId, 1, elapsedTime)

        resultListener?.invoke(this, adList, null)
    }

    companion object {
        private val TAG: String = StringDecoder.decodeString("")

        /**
         * Stops the load and fails it with error code 13002 if it is still loading.
         */
        fun onLoadTimeout(loader: AdLoader) {
            if (loader.loadState != LoadState.LOADING) {
                return
            }
            loader.abortLoad()
            loader.fail(
                3,
                OhAdError.create(13002, StringDecoder.decodeString("")),
            )
        }
    }
}
