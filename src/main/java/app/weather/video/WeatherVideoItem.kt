/*
 * Shows up to three videos in a pager with a title text, as one item of a FlexibleAdapter list. On
 * bind it configures the pager, then takes the cached text if present or fetches it and binds
 * later in the callback. Either way the text is parsed into videos, which are handed to the pager
 * along with a page listener that keeps the title in step with the shown page. Clicking the card
 * opens the video list activity and reports an event.
 */
package app.weather.video

import android.content.Context
import android.content.Intent
import android.view.View
import app.analytics.AnalyticsReporter
import app.text.StringDecoder
import app.core.main.databinding.LayoutWeatherVideoBinding
import com.oh.app.R
import com.oh.app.calvilor.videos.WeatherVideoListActivity
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import org.json.JSONObject

class WeatherVideoItem(private val context: Context) : AbstractFlexibleItem<WeatherVideoItem.WeatherVideoViewHolder>() {

    fun onMoreClick(view: View) {
        context.startActivity(Intent(context, WeatherVideoListActivity::class.java))
        AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) =
            WeatherVideoViewHolder(LayoutWeatherVideoBinding.bind(view), adapter)

    override fun getLayoutRes(): Int {
        return R.layout.layout_weather_video
    }

    /**
     * Reads a decoded array key from the JSON and builds one WeatherVideo per entry, with an empty
     * summary. A parse error stops the loop but keeps the entries already added. The result is
     * capped at three: 5 entries give the first 3, 2 give 2, and unparsable text gives an empty
     * list.
     */
    fun parseVideos(text: String): ArrayList<WeatherVideo> {
        val videos = ArrayList<WeatherVideo>()
        try {
            val json = JSONObject(text)
            val array = json.getJSONArray(StringDecoder.decode(""))
            for (i in 0 until array.length()) {
                val item = array.get(i) as JSONObject
                val title = item.getString(StringDecoder.decode(""))
                val cover = item.getString(StringDecoder.decode(""))
                val video = item.getString(StringDecoder.decode(""))
                videos.add(WeatherVideo(title, "", cover, video))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Copied into a new ArrayList because subList is only a view backed by videos.
        return ArrayList(videos.subList(0, minOf(3, videos.size)))
    }

    /**
     * Per-instance flag, so the event below is reported on the first bind of this item only, not
     * on later rebinds.
     */
    private var firstBind = true

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: WeatherVideoViewHolder, position: Int, payloads: MutableList<Any>?) {
        holder.binding.vpVideos.ᨊ = WeatherVideoMoreHeader(context)
        val offset = context.resources.getDimensionPixelOffset(R.dimen.dp_10)
        // page margin
        holder.binding.vpVideos.د.ೞ.ま = offset
        // reveal width on both sides
        holder.binding.vpVideos.د.ೞ().䎞 = offset
        holder.binding.vpVideos.د.ೞ().ᅁ = offset
        holder.binding.vpVideos.د.ೞ().㣱 = 4
        holder.binding.vpVideos.د.ೞ().㞼 = 0.85f
        val manager = holder.binding.vpVideos.د
        // Any transformer the manager still holds is removed before rebinding. On a bind where it
        // is null, this step is skipped.
        val transformer = manager.ᣓ
        if (transformer != null) {
            manager.ᨤ.removeTransformer(transformer)
        }
        holder.binding.vpVideos.د.ೞ().ᄴ = View.GONE
        // auto play off
        holder.binding.vpVideos.د.ೞ().ᓹ = false
        if (holder.binding.vpVideos.ᨤ()) {
            holder.binding.vpVideos.د.ೞ().ᨤ = true
        }
        holder.binding.vpVideos.Ђ()
        // With a cached value the pager is filled right away. Otherwise the same steps run later
        // on the main thread, once fetchVideos has saved the response.
        if (WeatherVideoCache.hasTodayCache()) {
            val text = WeatherVideoCache.getTodayCache() ?: return
            val videos = parseVideos(text)
            holder.binding.vpVideos.ᣓ(videos)
            // A fresh listener is set on each bind, so it indexes the same list that was just
            // given to the pager.
            holder.binding.vpVideos.㣁 = WeatherVideoPageListener(holder, videos)
            // With an empty list, the title keeps whatever text it had before.
            videos.firstOrNull()?.let { holder.binding.tvTitle.text = it.title }
        } else {
            WeatherVideoCache.fetchVideos {
                val text = WeatherVideoCache.getTodayCache() ?: return@fetchVideos
                val videos = parseVideos(text)
                holder.binding.vpVideos.ᣓ(videos)
                holder.binding.vpVideos.㣁 = WeatherVideoPageListener(holder, videos)
                videos.firstOrNull()?.let { holder.binding.tvTitle.text = it.title }
            }
        }
        holder.binding.root.setOnClickListener(::onMoreClick)
        if (firstBind) {
            firstBind = false
            AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    /**
     * Every instance shares one hash while equals matches only the same object. This stays
     * consistent and still lets the adapter treat each item as distinct.
     */
    override fun hashCode(): Int {
        return WeatherVideoItem::class.java.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    class WeatherVideoViewHolder(val binding: LayoutWeatherVideoBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter)
}
