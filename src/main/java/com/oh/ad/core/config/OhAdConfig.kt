/*
 * Exposes the ad config map held by OhConfigManager as typed lookups and passes config-change
 * events to registered listeners. Each lookup reads root() afresh, so it sees the current map, and
 * listeners run only when notifyRemoteConfigChanged is called.
 */
package com.oh.ad.core.config

import app.ads.config.JsonMaps

object OhAdConfig {
    @JvmField
    val configChangeListenerSet = HashSet<OhConfigChangedListener>()

    interface OhConfigChangedListener {
        fun onConfigChanged()
    }

    fun forceFetch() {
        OhConfigManager.forceFetch()
    }

    fun addConfigChangedListener(listener: OhConfigChangedListener) {
        configChangeListenerSet.add(listener)
    }

    /**
     * Removes the listener.
     */
    fun remoteConfigChangedListener(listener: OhConfigChangedListener) {
        configChangeListenerSet.remove(listener)
    }

    fun notifyRemoteConfigChanged() {
        configChangeListenerSet.forEach {
            it.onConfigChanged()
        }
    }

    fun root(): Map<String, Any?>? = OhConfigManager.adConfigMap

    /**
     * The default and path are passed to JsonMaps together with the current root, which may be
     * null.
     */
    fun optFloat(default: Float, vararg path: String): Float = JsonMaps.getFloat(root(), default, *path)

    fun optInt(default: Int, vararg path: String): Int = JsonMaps.getInt(root(), default, *path)

    fun optBoolean(default: Boolean, vararg path: String): Boolean = JsonMaps.getBoolean(root(), default, *path)

    fun optString(default: String?, vararg path: String): String? = JsonMaps.getString(root(), default, *path)

    fun optMap(default: Map<String, *>?, vararg path: String): Map<String, *>? = JsonMaps.getMap(root(), default, *path)

    fun optList(default: List<*>?, vararg path: String): List<*>? = JsonMaps.getList(root(), default, *path)

}
