/*
 * Carries an ad error's integer code and optional message across process boundaries as a
 * Parcelable. It is built either from a local OhAdError or from a Parcel received over IPC.
 */
package com.oh.ad.core.remoteinterstitial

import android.os.Parcel
import android.os.Parcelable
import app.text.StringDecoder
import com.oh.ad.core.base.OhAdError

class OhRemoteAdError : Parcelable {
    val code: Int
    val message: String?

    constructor(parcel: Parcel) {
        // Fields are read in the same order writeToParcel writes them, code first and then
        // message; changing one order without the other would misread every parcel.
        code = parcel.readInt()
        message = parcel.readString()
    }

    constructor(adError: OhAdError) {
        code = adError.code
        message = adError.message
    }

    override fun toString(): String {
        val buffer = StringBuilder()
        buffer.append(StringDecoder.decodeString(""))
        buffer.append(code).append("")
        return buffer.append(message).toString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        out.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable machinery looks up this CREATOR when unmarshalling the type, for
     * example when an error argument arrives in a remote callback.
     */
    companion object CREATOR : Parcelable.Creator<OhRemoteAdError> {
        override fun createFromParcel(parcel: Parcel): OhRemoteAdError {
            return OhRemoteAdError(parcel)
        }

        override fun newArray(size: Int): Array<OhRemoteAdError?> {
            return arrayOfNulls(size)
        }
    }
}
