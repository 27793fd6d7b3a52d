/*
 * Tracks in memory which splash placements are active and creates a loader for a placement;
 * OhSplashAdLoader.load refuses any placement not activated here.
 */
package com.oh.ad.core.splashad

import java.util.HashMap

object OhSplashAdManager {
    private val placementActiveMap = HashMap<String, Boolean>()

    fun activePlacementInProcess(vararg placements: String) {
        for (placement in placements) {
            placementActiveMap[placement] = true
        }
    }

    fun deactivePlacementInProcess(vararg placements: String) {
        for (placement in placements) {
            placementActiveMap[placement] = false
        }
    }

    fun isPlacementActive(placement: String): Boolean {
        // A placement never activated or deactivated here counts as inactive.
        return placementActiveMap[placement] ?: false
    }

    fun createLoaderWithPlacement(placement: String) = OhSplashAdLoader(placement)
}
