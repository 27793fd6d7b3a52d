/*
 * Detail screen that reads a date, title, cover drawable id and description from its launch
 * Intent's extras and shows them. A back button finishes the Activity. Callers fill the extras
 * under the EXTRA_ keys, and any missing value falls back to a default.
 */
package com.oh.minitools.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.text.StringDecoder
import com.oh.minitools.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalendarDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * These are the extra keys a launching caller must use; all four are decoded when the
         * companion initializes.
         */
        @JvmField
        val EXTRA_TITLE = StringDecoder.decodeString("")
        @JvmField
        val EXTRA_DATE = StringDecoder.decodeString("")
        @JvmField
        val EXTRA_COVER_RES = StringDecoder.decodeString("")
        @JvmField
        val EXTRA_DESC = StringDecoder.decodeString("")

        fun onBackClick(activity: CalendarDetailActivity, view: View?) {
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_detail)

        // With no date extra, today's date is formatted with a decoded pattern under Locale.CHINA.
        val date: String =
            intent.extras?.getString(EXTRA_DATE) ?: SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(
                Date()
            )
        val title: String = intent.extras?.getString(EXTRA_TITLE) ?: ""
        // getInt already returns 0 when the key is absent, and the elvis only covers missing
        // extras. The 0 then reaches setImageResource, which leaves the cover empty.
        val resCover: Int = intent.extras?.getInt(EXTRA_COVER_RES) ?: 0
        val desc: String = intent.extras?.getString(EXTRA_DESC) ?: ""

        findViewById<TextView>(R.id.tv_date)!!.text = date
        findViewById<TextView>(R.id.tv_title)!!.text = title
        findViewById<TextView>(R.id.tv_desc)!!.text = desc
        findViewById<ImageView>(R.id.iv_cover)!!.setImageResource(resCover)

        // The click goes to the companion's onBackClick, which finishes this Activity.
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener { onBackClick(this, it) }
    }

}
