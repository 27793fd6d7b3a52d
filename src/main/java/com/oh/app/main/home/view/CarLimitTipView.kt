/*
 * Shows a banner for today's driving restriction taken from a list of CarLimitItem, and opens
 * CarLimitDetailActivity with the whole list when tapped. setData picks the item dated today,
 * hides the view when there is none, and otherwise switches the background and the three text
 * views between a no-restriction state and one listing the restricted plates.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hj.abc.CarLimitBinding
import com.hj.abc.CarLimitItem
import app.text.StringDecoder
import com.oh.app.R
import com.oh.app.modules.carLimit.CarLimitDetailActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CarLimitTipView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding: CarLimitBinding

    init {
        val view = LayoutInflater.from(this.context).inflate(R.layout.layout_car_limit_tip, this, false)
        addView(view)
        // Each required child is looked up explicitly, and a missing id throws a
        // NullPointerException naming that resource.
        val tvHasLimit = view.findViewById<TextView>(R.id.tv_has_limit)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.tv_has_limit))
        val tvLimitPlates = view.findViewById<TextView>(R.id.tv_limit_plates)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.tv_limit_plates))
        val tvNoLimit = view.findViewById<TextView>(R.id.tv_no_limit)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.tv_no_limit))
        binding = CarLimitBinding(view as LinearLayout, tvHasLimit, tvLimitPlates, tvNoLimit)
    }

    fun setData(limitDataList: ArrayList<CarLimitItem>) {
        StringDecoder.decode("")
        StringDecoder.decode("") + limitDataList.size

        // The loop does not stop at the first match, so if several items share today's date the
        // last one wins.
        var todayLimit: CarLimitItem? = null
        limitDataList.forEach {
            val itemDate = it.date
            val todayDate = Calendar.getInstance().time
            // Dates are compared as formatted strings, so an item matches when it agrees with now
            // in every field the pattern prints.
            val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
            if (dateFormat.format(itemDate) == dateFormat.format(todayDate)) {
                todayLimit = it
            }
        }

        // An empty list, or one with no item for today, hides the view and returns before any
        // click listener is set.
        if (todayLimit == null) {
            visibility = View.GONE
            return
        }

        if (todayLimit!!.limitPlates.isEmpty()) {
            binding.root.setBackgroundResource(R.drawable.bg_car_limit_tip_no_limit)
            binding.tvNoLimit.visibility = View.VISIBLE
            binding.tvHasLimit.visibility = View.GONE
            binding.tvLimitPlates.visibility = View.GONE
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_car_limit_tip_has_limit)
            binding.tvNoLimit.visibility = View.GONE
            binding.tvHasLimit.visibility = View.VISIBLE
            binding.tvLimitPlates.visibility = View.VISIBLE

            binding.tvLimitPlates.text = "${StringDecoder.decode("")}${todayLimit!!.limitPlates.joinToString(StringDecoder.decode(""))}"
        }

        // The full list goes into the intent through the Serializable putExtra overload, so every
        // CarLimitItem must be serializable when the activity starts.
        binding.root.setOnClickListener {
            context.startActivity(Intent(context, CarLimitDetailActivity::class.java).apply { putExtra(StringDecoder.decode(""), limitDataList) })
        }
    }
}
