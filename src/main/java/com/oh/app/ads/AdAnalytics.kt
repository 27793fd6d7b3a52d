/*
 * Counts impressions, clicks and rewards for one ad unit and source, and reports each event
 * through AnalyticsReporter with the count as it stood before that event. Instances are
 * Parcelable, so the unit, the source and all three counters survive being passed between
 * components; the parcel constructor and writeToParcel must handle the same five values in the
 * same order.
 */
package com.oh.app.ads

import android.os.Parcel
import android.os.Parcelable
import app.analytics.AnalyticsReporter
import app.text.StringDecoder

class AdAnalytics : Parcelable {
    var adUnit = ""
    var adSource = ""
    private var impressions = 0
    private var clicks = 0
    private var rewards = 0

    constructor(adUnit: String, adSource: String) {
        this.adUnit = adUnit
        this.adSource = adSource
    }

    fun trackImpression() {
        // The count sent is the value before the increment, so the first impression reports 0 and
        // the third reports 2.
        AnalyticsReporter.reportEvent(EVENT_CATEGORY, ACTION_IMPRESSION, adUnit, LABEL_SOURCE, adSource, FIELD_IMPRESSION_COUNT, impressions.toString())
        impressions++
    }

    fun trackClick() {
        AnalyticsReporter.reportEvent(EVENT_CATEGORY, ACTION_CLICK, adUnit, LABEL_SOURCE, adSource, FIELD_CLICK_COUNT, clicks.toString())
        clicks++
    }

    fun trackReward() {
        AnalyticsReporter.reportEvent(EVENT_CATEGORY, ACTION_REWARD, adUnit, LABEL_SOURCE, adSource, FIELD_REWARD_COUNT, rewards.toString())
        rewards++
    }
    /**
     * Reads the values in exactly the order writeToParcel writes them, and a null string read back
     * becomes empty.
     */
    constructor(parcel: Parcel) {
        adUnit = parcel.readString() ?: ""
        adSource = parcel.readString() ?: ""
        impressions = parcel.readInt()
        clicks = parcel.readInt()
        rewards = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adUnit)
        parcel.writeString(adSource)
        parcel.writeInt(impressions)
        parcel.writeInt(clicks)
        parcel.writeInt(rewards)
    }

    companion object {

        /**
         * These keys are decoded once, when the companion object is first used, and are shared by
         * every instance.
         */
        private val EVENT_CATEGORY = StringDecoder.decodeString("")
        private val ACTION_CLICK = StringDecoder.decodeString("")
        private val ACTION_IMPRESSION = StringDecoder.decodeString("")
        private val ACTION_REWARD = StringDecoder.decodeString("")
        private val LABEL_SOURCE = StringDecoder.decodeString("")
        private val FIELD_IMPRESSION_COUNT = StringDecoder.decodeString("")
        private val FIELD_CLICK_COUNT = StringDecoder.decodeString("")
        private val FIELD_REWARD_COUNT = StringDecoder.decodeString("")
        @JvmField val CREATOR = AdAnalyticsCreator()
    }

    class AdAnalyticsCreator: Parcelable.Creator<AdAnalytics> {
        override fun createFromParcel(parcelIn: Parcel): AdAnalytics {
            return AdAnalytics(parcelIn)
        }

        override fun newArray(size: Int): Array<AdAnalytics?> {
            return arrayOfNulls(size)
        }

    }

}
