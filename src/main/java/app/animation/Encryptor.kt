/*
 * Each loader wraps a synchronous LottieCompositionFactory call in a CompositionTask, so parsing
 * runs off the main thread. A parsed composition is wrapped in LoadedComposition, and a failure
 * reaches the task's failure listeners. The Cached variants derive the cache key from the file
 * name or URL.
 */
package app.animation

import android.content.Context

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult

import java.util.concurrent.Callable

/**
 * Loads compositions from raw resources, assets and URLs: the Lottie library parses them, keyed by a cache key when
 * one is given.
 */
object Encryptor {

    @JvmStatic
    fun cacheKeyForRawRes(context: Context, resId: Int): String = "rawRes_$resId"

    @JvmStatic
    fun fromRawRes(context: Context, resId: Int, cacheKey: String?): CompositionTask<LottieComposition> =
        load { LottieCompositionFactory.fromRawResSync(context, resId, cacheKey) }

    @JvmStatic
    fun fromAsset(context: Context, fileName: String, cacheKey: String?): CompositionTask<LottieComposition> =
        load { LottieCompositionFactory.fromAssetSync(context, fileName, cacheKey) }

    @JvmStatic
    fun fromAssetCached(context: Context, fileName: String) = fromAsset(context, fileName, "asset_$fileName")

    @JvmStatic
    fun fromUrl(context: Context, url: String, cacheKey: String?): CompositionTask<LottieComposition> =
        load { LottieCompositionFactory.fromUrlSync(context, url, cacheKey) }

    @JvmStatic
    fun fromUrlCached(context: Context, url: String) = fromUrl(context, url, "url_$url")

    private fun load(parse: () -> LottieResult<com.airbnb.lottie.LottieComposition>) =
        CompositionTask<LottieComposition>(Callable {
            val parsed = parse()
            // A result with neither a value nor an exception throws IllegalStateException, so the
            // failure listeners still hear of the failure.
            parsed.value?.let { LoadedComposition(it) } ?: throw (parsed.exception ?: IllegalStateException())
        })
}

/**
 * A composition that the Lottie library parsed: the frame timing, bounds and layers that the views read, and the
 * library's composition that ConfigLoader draws.
 */
class LoadedComposition(val source: com.airbnb.lottie.LottieComposition) : LottieComposition() {
    /**
     * Copies the library's frame range, frame rate, bounds and layers once at construction.
     * warningCount keeps only the number of warnings.
     */
    init {
        bounds = source.bounds
        startFrame = source.startFrame
        endFrame = source.endFrame
        frameRate = source.frameRate
        layers = source.layers
        warningCount = source.warnings.size
        ready = true
    }
}
