/*
 * Builds the card list of one home page for a region each time it is bound. It looks up the
 * weather for the region code and rebuilds the home view's items in a fixed order. A second pass
 * then fills each card with its part of the weather; with no weather, the page shows only a reload
 * card. After updateItems, the stored listeners are attached and a refresh starts. The bound
 * holder is kept so refreshHomeView can reach the page.
 */
package app.forecast.day15

import android.os.Build
import android.view.View
import com.oh.ad.core.OhAds
import com.oh.app.R
import com.oh.app.main.home.HomePageView
import com.oh.app.main.home.item.ConstellationInfoItem
import com.oh.app.main.view.CustomSwipeRefreshLayout
import com.oh.app.repositories.OhWeather
import com.oh.app.repositories.region.Region
import app.home.expressad.ExpressAdAdapter
import app.text.StringDecoder
import app.ui.binding2.HomePageBinding
import app.weather.video.WeatherVideoItem as WeatherVideoCard
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class HomePageItem(val region: Region) : AbstractFlexibleItem<HomePageItem.HomePageViewHolder>() {

    /**
     * Null until the first bind; after that it points to the latest holder this item was bound to.
     */
    var holder: HomePageViewHolder? = null

    /**
     * Read only during bind, so listeners assigned later apply only from the next bind.
     */
    var pageListener: HomePageView.HomePageViewListener? = null
    var refreshListener: CustomSwipeRefreshLayout.OnSwipeRefreshListener? = null

    override fun equals(other: Any?) = this === other

    override fun hashCode() = javaClass.hashCode()

    override fun getLayoutRes() = R.layout.main_item_home_page

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: HomePageViewHolder, position: Int, payloads: List<Any?>?) {
        this.holder = holder

        val homeView = holder.binding.homeView

        // Removing before adding keeps the presenter registered once, even when the same view is
        // bound again.
        homeView.binding.listView.removeOnScrollListener(homeView.presenter)
        homeView.binding.listView.addOnScrollListener(homeView.presenter)
        homeView.scrollToTop()

        val weatherItem = OhWeather.getWeatherItem(region.regionCode)

        // Items are rebuilt on every bind, so each card is a new instance and state held in old
        // cards is dropped.
        homeView.items.clear()

        val sourcePosition = StringDecoder.decode(if (OhAds.isNatureUser()) "" else "")

        // Order with weather: summary, 24-hour, ad, 15-day, 40-day, ad, life index, constellation,
        // ad, then the video card last.
        if (null != weatherItem) {
            homeView.items.add(SummaryPageDelegate(homeView.context))
            homeView.items.add(Hours24ForecastItem(homeView.context))
            homeView.items.add(ExpressAdAdapter(homeView.context, sourcePosition))
            homeView.items.add(Day15ForecastItem(homeView.context))
            homeView.items.add(Day40ForecastItem(homeView.context))
            homeView.items.add(ExpressAdAdapter(homeView.context, sourcePosition))
            homeView.items.add(LifeIndexItem(homeView.context))
            homeView.items.add(ConstellationInfoItem(homeView.context))

            homeView.items.add(ExpressAdAdapter(homeView.context, sourcePosition))

            // The video card is added on Android O and later; on older versions, only when
            // OhAds.isNatureUser() is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || !OhAds.isNatureUser()) {
                homeView.items.add(WeatherVideoCard(homeView.context))
            }
        } else {
            homeView.items.add(ReloadDelegate())
        }

        // Gives each card its data. Ad, constellation, video and reload cards match no branch and
        // receive nothing here.
        homeView.items.forEach {
            when (it){
                is SummaryPageDelegate -> {
                    it.region = region
                    it.summary = weatherItem
                }
                is Hours24ForecastItem -> {
                    it.forecast = weatherItem
                }
                is Day15ForecastItem -> {
                    it.weather = weatherItem
                }
                is Day40ForecastItem -> {
                    it.region = region
                    var description: String
                    var rainDay = 0
                    var hotDay = 0
                    // A null weather item or alert list leaves both counts at zero. Example: two
                    // rainy entries, one of them at 36, give rainDay 2 and hotDay 1.
                    weatherItem?.alerts?.forEach {
                        if (it.weather.isRainy()) {
                            rainDay++
                        }
                        // Entries with a value of at least 35 count as hot days.
                        if (it.highTemperatureValue >= 35) {
                            hotDay++
                        }
                    }
                    var hotDescription = ""
                    if (hotDay > 0) {
                        hotDescription = it.context.getString(R.string.main_days40_hot_day_description, hotDay)
                    }
                    var rainDescription = ""
                    if (rainDay > 0) {
                        rainDescription = it.context.getString(R.string.main_days40_rain_day_description, rainDay)
                    }
                    // If both texts exist, the hot text comes first, then the rain text; if only
                    // one exists, that one is used. If neither exists, the description is empty,
                    // because an empty hot text selects the empty rain text.
                    description = when {
                        hotDescription.isNotEmpty() && rainDescription.isNotEmpty() -> hotDescription + "" + rainDescription
                        hotDescription.isEmpty() -> rainDescription
                        else -> hotDescription
                    }
                    it.description = description
                }
                is LifeIndexItem -> {
                    it.lifeIndexList = weatherItem?.lifeIndexes
                }
            }
        }

        // Listeners are attached and autoRefresh is called after the new items are in place, so
        // every bind also starts a refresh.
        homeView.updateItems()

        holder.binding.homeView.setSwipeRefreshListener(refreshListener)
        holder.binding.homeView.setHomePageViewLister(pageListener)
        holder.binding.homeView.binding.refreshLayout.autoRefresh()
    }

    /**
     * The layout's root view must be a HomePageView, or the cast throws.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = HomePageViewHolder(HomePageBinding.bind((view as HomePageView)), adapter)


    class HomePageViewHolder(internal val binding: HomePageBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.homeView, adapter)


    fun refreshHomeView(isRefreshing: Boolean, smoothScroll: Boolean) {
        // Only looks up the bound home view; nothing is changed on it.
        holder?.apply {
            binding.homeView
        }
    }
}
