/*
 * Parcelable holder for one region whose flags field packs bits 0, 1 and 2, read by isFlagOne,
 * isFlagTwo and isFlagFour. Only bits 1 and 2 have setters, and no method clears a bit.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.oh.app.repositories.region

import android.os.Parcel
import android.os.Parcelable

/**
 * A region; [flags] is a bit set read and written by the isFlag and setFlag methods.
 */
class Region(
    var regionCode: String,
    var regionName: String,
    var regionPath: String,
    var flags: Int,
    var subtitle: String
) :
    Parcelable {

    fun setFlagFour() {
        // Sets bit 2 (value 4), so flags 1 becomes 5; calling it twice changes nothing.
        flags = (flags or (1 shl 2))
    }

    fun isFlagTwo(): Boolean {
        // Shifts bit 1 to the bottom, so flags 6 gives 3 and the and-1 gives true.
        return ((flags shr 1) and 1) != 0
    }

    fun isFlagOne(): Boolean {
        return (flags and 1) != 0
    }

    fun isFlagFour(): Boolean {
        return ((flags shr 2) and 1) != 0
    }

    fun setFlagTwo() {
        flags = (flags or (1 shl 1))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(regionCode)
        parcel.writeString(regionName)
        parcel.writeString(regionPath)
        // this.flags is needed because the parameter named flags hides the property.
        parcel.writeInt(this.flags)
        parcel.writeString(subtitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Region> {
            override fun createFromParcel(parcel: Parcel): Region {
                // A null string read from the parcel becomes an empty string.
                return Region(
                    regionCode = parcel.readString() ?: "",
                    regionName = parcel.readString() ?: "",
                    regionPath = parcel.readString() ?: "",
                    flags = parcel.readInt(),
                    subtitle = parcel.readString() ?: ""
                )
            }

            override fun newArray(size: Int): Array<Region?> {
                return arrayOfNulls(size)
            }
        }
    }

}
