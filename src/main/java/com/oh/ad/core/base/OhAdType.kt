/*
 * Five format constants; declaration order fixes each one's ordinal.
 */
package com.oh.ad.core.base

/** The ad formats that a placement's vendors load. */
enum class OhAdType {
    NATIVE,
    EXPRESS,
    INTERSTITIAL,
    REWARD,
    SPLASH
}
