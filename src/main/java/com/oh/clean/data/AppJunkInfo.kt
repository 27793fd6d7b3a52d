/*
 * FileJunkInfo subclass that adds an app name and path. It has a copy constructor, and its
 * Parcelable support writes the inherited fields first and its own two strings after them.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable

class AppJunkInfo : FileJunkInfo {
    var appName: String = ""
    var appPath: String = ""

    constructor() : super()

    constructor(info: AppJunkInfo): super(info) {
        appName = info.appName
        appPath = info.appPath
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(appName)
        parcel.writeString(appPath)
    }

    /**
     * Reads in the order writeToParcel writes: the superclass fields through super(parcel), then
     * appName and appPath. A null string reads back as empty.
     */
    constructor(parcel: Parcel) : super(parcel) {
        appName = parcel.readString()?: ""
        appPath = parcel.readString()?: ""
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppJunkInfo> {
        override fun createFromParcel(parcel: Parcel): AppJunkInfo = AppJunkInfo(parcel)

        override fun newArray(size: Int): Array<AppJunkInfo?> = arrayOfNulls(size)
    }


}
