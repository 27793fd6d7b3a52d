/*
 * Fetches weather data for a region from four HTTP endpoints, caches the results in one named MMKV
 * store, then sends a broadcast limited to this app's package. requestWeatherData first checks a
 * stored last-request time and skips the network within a fixed window. Otherwise it starts four
 * GET requests whose callbacks parse the JSON, write data strings and timestamps into the store,
 * and each add one to a shared local counter. When the counter reaches four, a finish block
 * records the time, sends the broadcast and calls the caller's callback.
 */
package com.oh.app.repositories.request

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.parser.Feature
import com.alibaba.fastjson.serializer.SerializerFeature
import com.oh.app.calvilor.location.LocationManager
import app.text.StringDecoder
import app.network.http.HttpRequester
import app.prefs.MmkvStore
import activity.BaseApplication
import com.alibaba.fastjson.JSON
import app.util2.AppUtils

/**
 * A singleton, so every key below is built once, when the object is first used, and shared by all
 * calls.
 */
object RequestManager {

    val regionKey: String = StringDecoder.decodeString("")

    init {
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
    }

    /**
     * Name of the MMKV instance used for the frequency check and for every cached write.
     */
    val weatherCacheName: String = StringDecoder.decodeString("")

    /**
     * Each prefix is joined with a key taken from a response, giving one time entry and one data
     * entry per key. The data prefixes are public, so code outside this object can build the same
     * keys.
     */
    private val realtimeTimeKeyPrefix: String = StringDecoder.decodeString("")
    val realtimeDataKeyPrefix: String = StringDecoder.decodeString("")
    val forecastTimeKeyPrefix: String = StringDecoder.decodeString("")
    val forecastDataKeyPrefix: String = StringDecoder.decodeString("")
    private val alarmTimeKeyPrefix: String = StringDecoder.decodeString("")
    val alarmDataKeyPrefix: String = StringDecoder.decodeString("")
    /**
     * Fixed keys rather than prefixes, because the whole ixraRo object is stored as one entry.
     */
    private val ixraRoTimeKey: String = StringDecoder.decodeString("")
    val ixraRoDataKey: String = StringDecoder.decodeString("")
    private val lastRequestTimeKey: String = StringDecoder.decodeString("")

    /**
     * With ignoreRequestFrequencyLimit set, the time check is skipped and all four requests always
     * go out. In both paths onFinish runs after sendRefreshBroadcast. On the network path, that
     * happens only once all four response callbacks have run.
     */
    fun requestWeatherData(region: String, ignoreRequestFrequencyLimit: Boolean, onFinish: () -> Unit) {
        val store = MmkvStore.FACTORY.getInstance(weatherCacheName)
        if (!ignoreRequestFrequencyLimit) {
            // A missing entry reads as 0, so the elapsed time is huge and the requests go out.
            // Example: saved at 1,000,000 ms and now 1,500,000 ms gives 500,000 < 601,000, so the
            // cache is reused.
            val lastRequestTime = store.getLong(lastRequestTimeKey, 0)
            if (System.currentTimeMillis() - lastRequestTime < 601 * 1000) { // Reuse cached data if the last request was less than 601 seconds ago.
                sendRefreshBroadcast()
                onFinish()
                return
            }
        }

        // Runs only once per network call, from whichever callback brings the counter to four.
        val onFinishBlock: () -> Unit = {
            store.putLong(StringDecoder.decodeString(""), System.currentTimeMillis())
            sendRefreshBroadcast()
            onFinish()
        }

        // Shared by all four requests; the finish block runs once every request has reported back.
        var finishedRequestCount = 0

        // The four counting lambdas are identical and each adds one, so the order in which
        // requests finish does not matter. Example: realtime, alarm and forecast finish (count 3),
        // then ixraRo makes it 4 and triggers onFinishBlock.
        val onRequestFinished: () -> Unit = {
            finishedRequestCount += 1
            when {
                finishedRequestCount == 4 -> {
                    onFinishBlock()
                }
            }
        }

        val onForecastRequestFinished: () -> Unit = {
            finishedRequestCount += 1
            when {
                finishedRequestCount == 4 -> {
                    onFinishBlock()
                }
            }
        }

        val onAlarmRequestFinished: () -> Unit = {
            finishedRequestCount += 1
            when {
                finishedRequestCount == 4 -> {
                    onFinishBlock()
                }
            }
        }

        val onIxraRoRequestFinished: () -> Unit = {
            finishedRequestCount += 1
            when {
                finishedRequestCount == 4 -> {
                    onFinishBlock()
                }
            }
        }

        val realtimeApiKey = StringDecoder.decodeString("") + region
        // The region is appended to the decoded base string as it stands, with no encoding.
        val realtimeUrl = StringDecoder.decodeString("") +
                region
        HttpRequester().get(realtimeUrl) { response ->
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + response
            // Covers parsing and storing, so a bad response is caught here and does not escape the
            // HTTP callback. A null parse result is turned into an exception so it reaches
            // onFailure.
            kotlin.runCatching {
                val store = MmkvStore.FACTORY.getInstance(weatherCacheName)
                val map = JSON.parseObject(
                        response, LinkedHashMap::class.java, Feature.OrderedField)
                        ?: throw NullPointerException(StringDecoder.decodeString(""))
                // An empty map is passed as the default value for the lookup.
                val objects = AppUtils.getMapValue(map, emptyMap<Any, Any>(), StringDecoder.decodeString(""))
                for ((apiKey, value) in objects) {
                    // Each entry is caught on its own, so one entry that fails, for example a
                    // non-String key at the cast, is skipped while the rest are still stored.
                    runCatching {
                        apiKey as String
                        // SortField writes fields in sorted order, so the same data always
                        // produces the same stored string.
                        val v = JSON.toJSONString(value, SerializerFeature.SortField)
                        // The timestamp is written before the data, under the same apiKey suffix.
                        store.putLong(realtimeTimeKeyPrefix + apiKey, System.currentTimeMillis())
                        val dataKey = realtimeDataKeyPrefix + apiKey
                        store.putString(dataKey, v)
                    }.onFailure {
                        StringDecoder.decodeString("") + it
                    }
                }
            }.onFailure {
                StringDecoder.decodeString("") + it
            }
            // Called outside runCatching, so the counter advances even when parsing or storing
            // failed; otherwise onFinish would never run.
            onRequestFinished()
        }

        val forecastApiKey = StringDecoder.decodeString("") + region
        val forecastUrl = StringDecoder.decodeString("") +
                region
        // Same flow as the realtime request, but it writes under the forecast prefixes.
        HttpRequester().get(forecastUrl) { response ->
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + response
            kotlin.runCatching {
                val store = MmkvStore.FACTORY.getInstance(weatherCacheName)
                val map = JSON.parseObject(response, LinkedHashMap::class.java, Feature.OrderedField)
                        ?: throw NullPointerException(StringDecoder.decodeString(""))
                val objects = AppUtils.getMapValue(map, emptyMap<Any, Any>(), StringDecoder.decodeString(""))
                for ((apiKey, value) in objects) {
                    runCatching {
                        apiKey as String
                        val v = JSON.toJSONString(value, SerializerFeature.SortField)
                        store.putLong(forecastTimeKeyPrefix + apiKey, System.currentTimeMillis())
                        val dataKey = forecastDataKeyPrefix + apiKey
                        store.putString(dataKey, v)
                    }.onFailure {
                        StringDecoder.decodeString("") + it
                    }
                }
            }.onFailure {
                StringDecoder.decodeString("") + it
            }
            onForecastRequestFinished()
        }

        val alarmApiKey = StringDecoder.decodeString("") + region
        val alarmUrl = StringDecoder.decodeString("") +
                region
        // Same flow again, writing under the alarm prefixes.
        HttpRequester().get(alarmUrl) { response ->
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + response
            kotlin.runCatching {
                val store = MmkvStore.FACTORY.getInstance(weatherCacheName)
                val map = JSON.parseObject(response, LinkedHashMap::class.java, Feature.OrderedField)
                        ?: throw NullPointerException(StringDecoder.decodeString(""))
                val objects = AppUtils.getMapValue(map, emptyMap<Any, Any>(), StringDecoder.decodeString(""))
                for ((apiKey, value) in objects) {
                    runCatching {
                        apiKey as String
                        val v = JSON.toJSONString(value, SerializerFeature.SortField)
                        store.putLong(alarmTimeKeyPrefix + apiKey, System.currentTimeMillis())
                        val dataKey = alarmDataKeyPrefix + apiKey
                        store.putString(dataKey, v)
                    }.onFailure {
                        StringDecoder.decodeString("") + it
                    }
                }
            }.onFailure {
                StringDecoder.decodeString("") + it
            }
            onAlarmRequestFinished()
        }

        // Built from LocationManager's key and value rather than from region.
        val ixraRoUrl = "" + StringDecoder.decodeString("") +
                LocationManager.locationKey + "" + LocationManager.locationValue
        HttpRequester().get(ixraRoUrl) { response ->
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + response
            kotlin.runCatching {
                val store = MmkvStore.FACTORY.getInstance(weatherCacheName)
                val map = JSON.parseObject(response, LinkedHashMap::class.java, Feature.OrderedField)
                        ?: throw NullPointerException(StringDecoder.decodeString(""))
                val objects = AppUtils.getMapValue(map, emptyMap<Any, Any>(), StringDecoder.decodeString(""))
                // The whole object is serialized at once, with no per-entry catch, so any failure
                // here skips both the timestamp and the data write.
                val v = JSON.toJSONString(objects, SerializerFeature.SortField)
                store.putLong(ixraRoTimeKey, System.currentTimeMillis())
                val dataKey = ixraRoDataKey
                store.putString(dataKey, v)
            }.onFailure {
                StringDecoder.decodeString("") + it
            }
            // Like the other callbacks, this one counts the request even after a failure.
            onIxraRoRequestFinished()
        }
    }

    fun sendRefreshBroadcast() {
        val context: Context = BaseApplication.getContext()
        // The action string comes from StringDecoder, so receivers must register for that same
        // decoded value.
        val intent = Intent(StringDecoder.decodeString(""))
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

}
