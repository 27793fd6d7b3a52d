/*
 * Parcelable error that carries an integer code and a message. Its only constructor is private and
 * reads from a Parcel, so instances are built through CREATOR.createFromParcel from parcelled
 * data.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable
import app.text.StringDecoder

class CleanError private constructor(parcel: Parcel) : Parcelable {
    var errorCode: Int = 0
    var message: String = ""

    /**
     * Reads the code and then the message, the same order writeToParcel uses; a null message
     * becomes empty.
     */
    init {
        errorCode = parcel.readInt()
        message = parcel.readString()?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CleanError> {
        override fun createFromParcel(parcel: Parcel): CleanError {
            return CleanError(parcel)
        }

        override fun newArray(size: Int): Array<CleanError?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Appends the decoded prefix, then the code, then the message, and closes with a brace.
     */
    override fun toString(): String {
        return buildString {
            append(StringDecoder.decode(""))
            append(errorCode)
            append("")
            append(message)
            append('}')
        }
    }

}
