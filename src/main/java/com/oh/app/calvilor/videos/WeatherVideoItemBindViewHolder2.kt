/*
 * Fills a weather video view holder from today's cached data: the cache is parsed into videos,
 * given to the holder's adapter, and a listener shows the title at whichever position the adapter
 * reports.
 */
package com.oh.app.calvilor.videos

import app.weather.video.WeatherVideoCache
import app.core.base.modules.video.WeatherVideoItem

class WeatherVideoItemBindViewHolder2(private val owner: WeatherVideoItem, private val holder: WeatherVideoItem.WeatherVideoViewHolder) : Function0<Unit> {
    override fun invoke() {
        // Nothing is bound when there is no cache for today.
        val cachedData = WeatherVideoCache.getTodayCache() ?: return
        val videos = owner.parseVideos(cachedData)
        holder.binding.adapter.items = videos
        holder.binding.adapter.listener = { _, position ->
            holder.binding.titleView.text = videos[position].title
        }
    }
}
