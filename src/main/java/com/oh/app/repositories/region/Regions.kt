/*
 * Parcelable list of Region objects that toString turns into Base64 text. With no parcel the list
 * starts empty. Otherwise the constructor fills it via readTypedList, the reverse of
 * writeToParcel.
 */
package com.oh.app.repositories.region

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class Regions(parcel: Parcel? = null) : Parcelable {

    val regions = ArrayList<Region>()

    init {
        parcel?.readTypedList(regions, Region.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(regions)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // The parcel comes from a pool and is recycled once its bytes have been encoded.
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        // NO_WRAP gives one line with no line breaks.
        val regionStr = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
        parcel.recycle()
        return regionStr
    }

    class RegionsCreator : Parcelable.Creator<Regions> {
        override fun createFromParcel(parcel: Parcel): Regions {
            return Regions(parcel)
        }

        override fun newArray(size: Int): Array<Regions?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = RegionsCreator()
    }
}
