/*
 * Writes a fake forecast, one empty object per day, into the weather cache for the tests.
 */
package com.oh.app.repositories

import app.prefs.MmkvStore
import com.oh.app.repositories.request.RequestManager

/**
 * Puts a forecast of [days] days for the region where the weather loader reads it. The store's keys and the JSON keys
 * that the parser reads are hidden, and so empty: the days sit under empty keys.
 */
fun cacheForecast(regionCode: String, days: Int) {
    // For days = 3 this gives "d1":{},"d2":{},"d3":{}; for 0 days the innermost object stays
    // empty.
    val json = (1..days).joinToString(",") { "\"d$it\":{}" }
    MmkvStore.get(RequestManager.weatherCacheName)
        .putString(RequestManager.forecastDataKeyPrefix + regionCode, """{"":{"":{"":{$json}}}}""")
}
