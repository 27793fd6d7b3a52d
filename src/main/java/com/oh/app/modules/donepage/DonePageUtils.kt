/*
 * Launches the completion screen and defines DoneParam, the Parcelable that carries its content.
 * startDonePage packs a DoneParam and a source string into an intent under the two extra keys, and
 * DonePagePreActivity reads them back with the same keys. DoneParam's numeric fields default to
 * -1, meaning unset, and writeToParcel and createFromParcel must keep one shared field order.
 */
package com.oh.app.modules.donepage

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.text.StringDecoder

object DonePageUtils {

    /**
     * The sender and DonePagePreActivity both read these two keys from here, so the extras always
     * match.
     */
    val EXTRA_PARAM: String = StringDecoder.decode("")
    val EXTRA_SOURCE: String = StringDecoder.decode("")

    fun startDonePage(activity: Activity, doneParam: DoneParam, str: String) {
        val intent = Intent(activity, DonePagePreActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP together, an existing DonePagePreActivity in the task has
        // the activities above it closed and receives the intent, instead of a second copy being
        // stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(EXTRA_PARAM, doneParam)
        intent.putExtra(EXTRA_SOURCE, str)
        activity.startActivity(intent)
        // Passing zero for both animation resources turns off the system window transition, so the
        // screen's own animations are the only ones shown.
        activity.overridePendingTransition(0, 0)
    }

    class DoneParam() : Parcelable {
        /**
         * -1 marks a field as unset. The activity displays the first of size, degree and saveTime
         * that is zero or more.
         */
        var size = -1L
        var degree = -1
        var saveTime = -1L
        var title = ""
        var description = ""
        var extraLong1 = -1L
        var extraLong2 = -1L
        var extraLong3 = -1L

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written in a fixed order that createFromParcel reads back exactly. Adding or
         * reordering a field means changing both methods, or the later values are misread.
         */
        override fun writeToParcel(parcel: Parcel, flag: Int) {
            with(parcel) {
                writeLong(size)
                writeInt(degree)
                writeLong(saveTime)
                writeString(title)
                writeString(description)
                writeLong(extraLong1)
                writeLong(extraLong2)
                writeLong(extraLong3)
            }
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks
         * up to rebuild DoneParam.
         */
        companion object CREATOR : Parcelable.Creator<DoneParam> {
            override fun createFromParcel(parcel: Parcel): DoneParam {
                val doneParam = DoneParam()
                with(doneParam) {
                    size = parcel.readLong()
                    degree = parcel.readInt()
                    saveTime = parcel.readLong()
                    // A null string from the parcel becomes an empty title or description, so both
                    // fields stay non-null.
                    title = parcel.readString() ?: ""
                    description = parcel.readString() ?: ""
                    extraLong1 = parcel.readLong()
                    extraLong2 = parcel.readLong()
                    extraLong3 = parcel.readLong()
                }
                return doneParam
            }

            override fun newArray(size: Int): Array<DoneParam?> {
                return arrayOfNulls(size)
            }
        }
    }


}
