/*
 * Open Parcelable base record for one scanned file or directory, holding its path, size, name,
 * flags and two timestamps. A copy constructor duplicates all seven fields. The two Booleans
 * travel as single bytes. The companion exposes CREATOR as a static field for Android's Parcelable
 * lookup.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable

open class FileJunkInfo : Parcelable {

    var path: String = ""
    var size: Long = 0L
    var name: String = ""
    var hidden: Boolean = false
    var directory: Boolean = false
    var lastModified: Long = 0L
    var createdTime: Long = 0L

    constructor()

    constructor(info: FileJunkInfo) {
        path = info.path
        size = info.size
        name = info.name
        hidden = info.hidden
        directory = info.directory
        lastModified = info.lastModified
        createdTime = info.createdTime
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeLong(size)
        parcel.writeString(name)
        // Each Boolean is written as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (hidden) 1 else 0)
        parcel.writeByte(if (directory) 1 else 0)
        parcel.writeLong(lastModified)
        parcel.writeLong(createdTime)
    }

    override fun describeContents(): Int = 0

    constructor(parcel: Parcel) {
        path = parcel.readString()?: ""
        size = parcel.readLong()
        name = parcel.readString()?: ""
        // Only a byte of exactly 1 reads as true; any other value reads as false.
        hidden = parcel.readByte().toInt() == 1
        directory = parcel.readByte().toInt() == 1
        lastModified = parcel.readLong()
        createdTime = parcel.readLong()
    }

    class JunkInfoCreator : Parcelable.Creator<FileJunkInfo> {
        override fun createFromParcel(parcel: Parcel): FileJunkInfo = FileJunkInfo(parcel)

        override fun newArray(size: Int): Array<FileJunkInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = JunkInfoCreator()
    }

}
