/*
 * Shared per-placement loading flags. An absent key reads as not loading.
 */
package ad.placement.loader

/**
 * 各广告位是否正在加载
 */
internal object LoadingState {
    val loadingFlags = HashMap<String, Boolean>()
}
