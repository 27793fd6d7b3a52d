/*
 * Parcelable holder for an app's label, package name and three Long sizes. totalSize is stored as
 * given and is not derived from cacheSize or dataSize. The fields travel in a fixed order that
 * both writeToParcel and the Parcel constructor must keep.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable

class AppStorageInfo : Parcelable{
    var label: String = ""
    var packageName: String = ""
    var cacheSize: Long = 0L
    var dataSize: Long = 0L
    var totalSize: Long = 0L

    constructor() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(packageName)
        parcel.writeLong(cacheSize)
        parcel.writeLong(dataSize)
        parcel.writeLong(totalSize)
    }

    override fun describeContents(): Int = 0

    /**
     * Must read exactly as writeToParcel writes, two strings then three longs; swapping any two
     * reads would shift every later value. A null string becomes empty.
     */
    constructor(parcel: Parcel) {
        label = parcel.readString()?: ""
        packageName = parcel.readString()?: ""
        cacheSize = parcel.readLong()
        dataSize = parcel.readLong()
        totalSize = parcel.readLong()

    }

    companion object CREATOR : Parcelable.Creator<AppStorageInfo> {
        override fun createFromParcel(parcel: Parcel): AppStorageInfo {
            return AppStorageInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppStorageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
