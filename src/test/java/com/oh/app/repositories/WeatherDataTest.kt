/*
 * Tests how OhWeather turns store entries into a city report and a minute rain series, and how
 * RequestManager answers a request that falls inside its throttle window.
 */
package com.oh.app.repositories

import android.content.Intent
import app.prefs.MmkvStore
import com.oh.app.repositories.request.RequestManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The weather data path on data put into the store that the loader reads. The store's keys and the JSON keys that the
// parsers read are hidden, and so empty: the data sits under empty keys.
@RunWith(RobolectricTestRunner::class)
class WeatherDataTest {

    /**
     * A getter, so each use opens the weather cache store again.
     */
    private val store get() = MmkvStore.get(RequestManager.weatherCacheName)

    @Test
    fun cachedForecastBecomesTheCityReport() {
        assertNull(OhWeather.getWeatherItem("101010100"))

        // Three cached days give three minutely, daily and alert entries each, but only two hourly
        // ones.
        cacheForecast("101010100", 3)
        val report = OhWeather.getWeatherItem("101010100")!!

        assertEquals(3, report.minutely.size)
        assertEquals(3, report.daily.size)
        assertEquals(3, report.alerts.size)
        assertEquals(2, report.hourly.size) // at most the first two of the hours to come
        assertNotNull(report.current)
        assertTrue(report.alarms.isEmpty())

        // unreadable data keeps the last report of the city
        store.putString(RequestManager.forecastDataKeyPrefix + "101010100", "not json")
        // The same report object comes back, not a new one, after the stored data becomes
        // unreadable.
        assertSame(report, OhWeather.getWeatherItem("101010100"))
    }

    @Test
    fun minuteRainSeriesKeepsTheNumbersAndIsCached() {
        // Clearing cachedWeather makes loadWeather read the store instead of returning an earlier
        // series.
        OhWeather.cachedWeather = null
        store.putString(RequestManager.ixraRoDataKey, """{"":[1,"2.5","none"]}""")
        val summary = OhWeather.loadWeather()!!
        // Numbers and numeric strings become floats and the rest are dropped: [1,"2.5","none"]
        // gives [1.0, 2.5].
        assertEquals(listOf(1f, 2.5f), summary.values)

        store.putString(RequestManager.ixraRoDataKey, """{"":[7]}""")
        // Once loaded, the series is cached: the new data is not read and the same object comes
        // back.
        assertSame(summary, OhWeather.loadWeather())
    }

    @Test
    fun requestWithinTheThrottleReusesTheCacheAndBroadcastsARefresh() {
        // The stored time is 600 s in the past, inside the throttle, so the callback runs at once
        // and a refresh broadcast limited to this package is sent.
        store.putLong("", System.currentTimeMillis() - 600 * 1000L)
        var finished = false
        RequestManager.requestWeatherData("101010100", false) { finished = true }

        assertTrue(finished)
        val broadcast: Intent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals(RuntimeEnvironment.getApplication().packageName, broadcast.`package`)
    }
}
