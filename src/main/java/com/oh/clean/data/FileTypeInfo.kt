/*
 * Parcelable record of a name, an integer type, a count and two Long sizes. size and totalSize are
 * stored as given and are not computed here.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable

class FileTypeInfo : Parcelable {
    var name: String = ""
    var size: Long = 0L
    var type: Int = 0
    var count: Long = 0L
    var totalSize: Long = 0L

    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(size)
        parcel.writeInt(type)
        parcel.writeLong(count)
        parcel.writeLong(totalSize)
    }

    /**
     * Reads in writeToParcel's order: string, long, int, long, long. A mismatch would shift every
     * later field. A null name becomes empty.
     */
    constructor(parcel: Parcel) {
        name = parcel.readString() ?: ""
        size = parcel.readLong()
        type = parcel.readInt()
        count = parcel.readLong()
        totalSize = parcel.readLong()
    }

    companion object CREATOR : Parcelable.Creator<FileTypeInfo> {
        override fun createFromParcel(parcel: Parcel): FileTypeInfo {
            return FileTypeInfo(parcel)
        }

        override fun newArray(size: Int): Array<FileTypeInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
}
