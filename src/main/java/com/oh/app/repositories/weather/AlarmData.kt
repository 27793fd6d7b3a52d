/*
 * Carries one weather alarm (title, type, message, subtitle and time) as a mutable value object
 * that Android can pass through a Parcel. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order.
 */
package com.oh.app.repositories.weather

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

class AlarmData(
        var title: String,
        var type: String,
        var message: String,
        var subtitle: String,
        var time: Date
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(message)
        parcel.writeString(subtitle)
        // The Date is flattened to its epoch milliseconds, so createFromParcel rebuilds an equal
        // Date from the long.
        parcel.writeLong(time.time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlarmData> {
            override fun createFromParcel(parcel: Parcel): AlarmData {
                // Reads follow the write order, and a null string becomes an empty string so the
                // non-null constructor still runs.
                val title = parcel.readString() ?: ""
                val type = parcel.readString() ?: ""
                val message = parcel.readString() ?: ""
                val subtitle = parcel.readString() ?: ""
                val long = parcel.readLong()
                val time = Date(long)
                return AlarmData(title, type, message, subtitle, time)
            }

            override fun newArray(size: Int): Array<AlarmData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
