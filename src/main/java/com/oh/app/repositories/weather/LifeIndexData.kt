/*
 * Wraps one life-index entry (type, value, description) and derives a display label and a drawable
 * icon from its type. Both derived fields are computed in the constructor by matching type against
 * the string constants in the companion object. Only the three constructor arguments travel
 * through the Parcel, and the rest are recomputed when CREATOR rebuilds the object. allTypes
 * gathers decoded type strings into one list for callers that need to iterate over them.
 */
package com.oh.app.repositories.weather

import android.os.Parcel
import android.os.Parcelable

import app.text.StringDecoder
import com.oh.app.R

class LifeIndexData(
        val type: String, val value: String, val description: String) : Parcelable {
    // Display label chosen by the index type
    val label: String = when (type) {
        // Branches are tried from the top, and the first constant equal to type wins; a type equal
        // to none of them falls through to else. The companion constants are already set here
        // because the companion object initializes when the class loads, before any instance is
        // built.
        carWashing -> StringDecoder.decode("")
        kiteFlying -> StringDecoder.decode("")
        sunscreen -> StringDecoder.decode("")
        hairDressing -> StringDecoder.decode("")
        roadCondition -> StringDecoder.decode("")
        airing -> StringDecoder.decode("")
        umbrella -> StringDecoder.decode("")
        dating -> StringDecoder.decode("")
        makeup -> StringDecoder.decode("")
        traffic -> StringDecoder.decode("")
        allergy -> StringDecoder.decode("")
        travel -> StringDecoder.decode("")
        fishing -> StringDecoder.decode("")
        dressing -> StringDecoder.decode("")
        shopping -> StringDecoder.decode("")
        none -> StringDecoder.decode("")
        general -> StringDecoder.decode("")
        flu -> StringDecoder.decode("")
        beer -> StringDecoder.decode("")
        mood -> StringDecoder.decode("")
        boating -> StringDecoder.decode("")
        chill -> StringDecoder.decode("")
        sport -> StringDecoder.decode("")
        unspecified -> StringDecoder.decode("")
        comfort -> StringDecoder.decode("")
        nightLife -> StringDecoder.decode("")
        morningSport -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }
    /**
     * Declared without an initializer and assigned once in the init block below. That block runs
     * after label is set because property initializers and init blocks run in source order.
     */
    val iconRes: Int

    /**
     * Only the constructor arguments are written. label and iconRes are not stored and come back
     * when createFromParcel reruns the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(value)
        parcel.writeString(description)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Type keys that label and iconRes compare against type; each is decoded once when the
         * companion object initializes.
         */
        val none = StringDecoder.decode("")
        val unspecified = StringDecoder.decode("")
        val airing = StringDecoder.decode("")
        val allergy = StringDecoder.decode("")
        val beer = StringDecoder.decode("")
        val boating = StringDecoder.decode("")
        val carWashing = StringDecoder.decode("")
        val chill = StringDecoder.decode("")
        val comfort = StringDecoder.decode("")
        val dating = StringDecoder.decode("")
        val dressing = StringDecoder.decode("")
        val fishing = StringDecoder.decode("")
        val flu = StringDecoder.decode("")
        val hairDressing = StringDecoder.decode("")
        val kiteFlying = StringDecoder.decode("")
        val makeup = StringDecoder.decode("")
        val mood = StringDecoder.decode("")
        val morningSport = StringDecoder.decode("")
        val nightLife = StringDecoder.decode("")
        val roadCondition = StringDecoder.decode("")
        val shopping = StringDecoder.decode("")
        val sport = StringDecoder.decode("")
        val sunscreen = StringDecoder.decode("")
        val traffic = StringDecoder.decode("")
        val travel = StringDecoder.decode("")
        val umbrella = StringDecoder.decode("")
        val general = StringDecoder.decode("")
        /**
         * Holds 27 entries built by their own decode calls rather than from the named constants
         * above, so the two sets are kept in step only by hand.
         */
        val allTypes = arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""))

        @JvmField
        val CREATOR = object : Parcelable.Creator<LifeIndexData> {
            override fun createFromParcel(parcel: Parcel): LifeIndexData {
                // Fields are read in the order writeToParcel wrote them, and a null read becomes
                // an empty string so the non-null constructor still runs.
                val type = parcel.readString() ?: ""
                val value = parcel.readString() ?: ""
                val description = parcel.readString() ?: ""
                return LifeIndexData(type, value, description)
            }

            // Parcelable.Creator needs this for typed arrays; the slots stay null until they are
            // filled.
            override fun newArray(size: Int): Array<LifeIndexData?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        // Uses the same first-match order as label. none and general share the aqi_icon_ac
        // drawable, and any unmatched type gets aqi_icon_air_pollution.
        iconRes = when (type) {
            carWashing -> R.drawable.aqi_icon_car_washing
            kiteFlying -> R.drawable.aqi_icon_kite_flying
            sunscreen -> R.drawable.aqi_icon_sunscreen
            hairDressing -> R.drawable.aqi_icon_hair_dressing
            roadCondition -> R.drawable.aqi_icon_road_condition
            airing -> R.drawable.aqi_icon_airing
            umbrella -> R.drawable.aqi_icon_umbrella
            dating -> R.drawable.aqi_icon_dating
            makeup -> R.drawable.aqi_icon_makeup
            traffic -> R.drawable.aqi_icon_traffic
            allergy -> R.drawable.aqi_icon_allergy
            travel -> R.drawable.aqi_icon_travel
            fishing -> R.drawable.aqi_icon_fishing
            dressing -> R.drawable.aqi_icon_dressing
            shopping -> R.drawable.aqi_icon_shopping
            none -> R.drawable.aqi_icon_ac
            general -> R.drawable.aqi_icon_ac
            flu -> R.drawable.aqi_icon_flu
            beer -> R.drawable.aqi_icon_beer
            mood -> R.drawable.aqi_icon_mood
            boating -> R.drawable.aqi_icon_boating
            chill -> R.drawable.aqi_icon_chill
            sport -> R.drawable.aqi_icon_sport
            comfort -> R.drawable.aqi_icon_comfort
            nightLife -> R.drawable.aqi_icon_night_life
            morningSport -> R.drawable.aqi_icon_morning_sport
            else -> R.drawable.aqi_icon_air_pollution
        }
    }
}
