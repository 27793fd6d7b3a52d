/*
 * Shows a sleep-reminder card that lists people with their age and the time left until 22:30, plus
 * a seven-day check-in row, all backed by one SharedPreferences file. The init block inflates the
 * layout and wires the edit, save, add and check-in buttons. It then loads the saved people and
 * check-in dates and draws them. Editing swaps the display rows in llPerson for editable rows
 * through toggleEditMode; saving validates those rows, rebuilds persons from them, stores the list
 * and swaps back. Each check-in appends today's formatted date to a stored list, and the size of
 * that list drives renderCheckIn.
 */
package com.oh.minitools.sleepwell

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.oh.minitools.R

import app.text.StringDecoder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.floor
import kotlin.math.round

class SleepWellView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Private preferences file that holds both the people list and the check-in dates, under keys
     * produced by StringDecoder.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE)

    var tvEdit: TextView
    var tvSave: TextView
    var tvAdd: TextView

    var llPerson: LinearLayout

    /**
     * Each pair is a name and a birth-year string. showPersons and toggleEditMode draw from this
     * list, and it is replaced only when Save succeeds.
     */
    val persons = ArrayList<Pair<String, String>>()

    var llCheckIn: LinearLayout

    var btnCheckIn: TextView

    init {
        // Must run first, because every findViewById below searches the children inflated into
        // this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_sleep_well, this, true)

        tvEdit = findViewById(R.id.tv_edit)!!
        tvSave = findViewById(R.id.tv_save)!!
        tvAdd = findViewById(R.id.tv_add)!!
        btnCheckIn = findViewById(R.id.btn_check_in)!!

        // Enters edit mode: Save and Add appear, Edit hides, and toggleEditMode flips editMode to
        // true so the rows become editable.
        tvEdit.setOnClickListener {
            tvEdit.visibility = View.GONE
            tvSave.visibility = View.VISIBLE
            tvAdd.visibility = View.VISIBLE
            toggleEditMode()
        }

        tvSave.setOnClickListener {
            // handled stays false when validation fails, so the view stays in edit mode and the
            // user's input is kept.
            var handled = false
            if (!validateInputs()) {
                Toast.makeText(
                    this.context,
                    StringDecoder.decodeString(""),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // persons is rebuilt from the edit rows on screen, so rows removed with their
                // delete icon drop out and newly added rows are kept, trimmed.
                persons.clear()
                val childCount = llPerson.childCount
                for (i in 0 until childCount) {
                    val personView = llPerson.getChildAt(i)
                    val etName = personView.findViewById<EditText>(R.id.et_name)!!
                    val etBirth = personView.findViewById<EditText>(R.id.et_birth)!!
                    persons.add(Pair(etName.editableText.toString().trim(), etBirth.editableText.toString().trim()))
                }
                val str = persons.joinToString {
                    "${it.first.trim()}-${it.second.trim()}"
                }
                preferences.edit().putString(StringDecoder.decodeString(""), str).apply()
                handled = true
            }
            if (handled) {
                tvEdit.visibility = View.VISIBLE
                tvSave.visibility = View.GONE
                tvAdd.visibility = View.GONE
                // Must run after persons is rebuilt, because toggling back calls showPersons,
                // which reads persons.
                toggleEditMode()
            }
        }

        tvAdd.setOnClickListener {
            // A new row is added only when every existing row is valid, so at most one row can be
            // left unfinished at a time.
            if (validateInputs()) {
                val childCount = llPerson.childCount
                // Caps the list at three rows. The check counts visible rows, so another row can
                // be added after one is deleted.
                if (childCount == 3) {
                    Toast.makeText(
                        this.context,
                        StringDecoder.decodeString(""),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val personEdit = LayoutInflater.from(this.context)
                        .inflate(R.layout.layout_sleep_item_edit, null, false)
                    val ivDelete = personEdit.findViewById<ImageView>(R.id.iv_delete)!!
                    // Deleting only removes the row from the layout; persons changes only on Save.
                    ivDelete.setOnClickListener { llPerson.removeView(personEdit) }
                    llPerson.addView(personEdit)
                }
            }
        }

        val tvDatetime = findViewById<TextView>(R.id.tv_datetime)!!
        tvDatetime.text =
            SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(Date())

        // Assigned after the click listeners, which is enough because they read llPerson only when
        // clicked. It must still be assigned before showPersons needs it.
        llPerson = findViewById(R.id.ll_persons)!!

        // On first run, a default entry is written synchronously with commit and a matching
        // default person is shown.
        if (!preferences.contains(StringDecoder.decodeString(""))) {
            preferences.edit()
                .putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                .commit()
            persons.add(Pair(StringDecoder.decodeString(""), StringDecoder.decodeString("")))
        } else {
            val personsStr = preferences.getString(StringDecoder.decodeString(""), "")!!
            // an empty list is saved as a blank string
            if (personsStr.isNotBlank()) {
                // Each stored entry is split again: its first part is the name and its second is
                // the birth year.
                personsStr.split(StringDecoder.decodeString("")).forEach {
                    persons.add(Pair(
                        it.split(StringDecoder.decodeString(""))[0],
                        it.split(StringDecoder.decodeString(""))[1]
                    ))
                }
            }
        }

        showPersons()

        // Must be found before renderCheckIn draws into it.
        llCheckIn = findViewById(R.id.ll_check_in)!!
        // count is the number of stored check-in dates. The check-in listener captures it and
        // increments it.
        var count = 0
        if (preferences.contains(StringDecoder.decodeString(""))) {
            val datesStr = preferences.getString(StringDecoder.decodeString(""), "")!!
            // A blank string becomes an empty list, because splitting it would yield one empty
            // element that would be counted as a check-in.
            val dates = if (datesStr.isBlank()) emptyList<String>().toMutableList() else datesStr.split(StringDecoder.decodeString("")).toMutableList()
            count = dates.size
            val sdf = SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault())
            val dateCheckIn = Calendar.getInstance()
            // Only the last stored date is compared with today, by year, month and day of month.
            dateCheckIn.time = sdf.parse(dates.last())!!
            val today = Calendar.getInstance()
            // already checked in today, or the seven-day chain is complete
            if (dateCheckIn[Calendar.YEAR] == today[Calendar.YEAR] && dateCheckIn[Calendar.MONTH] == today[Calendar.MONTH] && dateCheckIn[Calendar.DATE] == today[Calendar.DATE]
            ) {
                // The disabled button is dimmed to 0.56 alpha, and its label ends with the count,
                // for example 3 after three check-ins.
                btnCheckIn.isEnabled = false
                btnCheckIn.text = StringDecoder.decodeString("")+ count +""
                btnCheckIn.alpha = 0.56f
            } else {
                if (count==7){
                    btnCheckIn.isEnabled = false
                    btnCheckIn.text = StringDecoder.decodeString("") + count +""
                    btnCheckIn.alpha = 0.56f
                }
            }
        }

        // Draws the row from the stored count, or from zero when no check-in key exists yet.
        renderCheckIn(count)

        btnCheckIn.setOnClickListener {
            // Incremented first so the icons and label show the new day; for example, count 2
            // becomes 3 and three icons turn checked.
            count++
            renderCheckIn(count)
            val sdf = SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault())
            // The stored list is read again here rather than reused from init, so each tap appends
            // to what is saved.
            val datesStr = preferences.getString(StringDecoder.decodeString(""), "")!!
            val dates = if (datesStr.isBlank()) emptyList<String>().toMutableList() else datesStr.split(StringDecoder.decodeString("")).toMutableList()
            val today = sdf.format(Calendar.getInstance().time)
            dates.add(today)
            val str = dates.joinToString(StringDecoder.decodeString(""))
            preferences.edit().putString(StringDecoder.decodeString(""), str).apply()

            // After a tap the button stays disabled. On a later creation, init leaves it enabled
            // only if the last date is not today and fewer than seven dates are stored.
            btnCheckIn.isEnabled = false
            btnCheckIn.alpha = 0.56f
            btnCheckIn.text = StringDecoder.decodeString("") + count +""
        }
    }


    /**
     * True while llPerson holds edit rows; toggleEditMode flips it and rebuilds the rows to match.
     */
    var editMode = false

    /**
     * Both branches clear llPerson first, so display rows and edit rows never mix.
     */
    fun toggleEditMode() {
        editMode = !editMode
        if (editMode) {
            llPerson.removeAllViews()
            persons.forEach {
                val personEdit = LayoutInflater.from(context).inflate(R.layout.layout_sleep_item_edit, null, false)
                personEdit.findViewById<EditText>(R.id.et_name)!!.setText(it.first)
                personEdit.findViewById<EditText>(R.id.et_birth)!!.setText(it.second)
                val ivDelete = personEdit.findViewById<ImageView>(R.id.iv_delete)!!
                ivDelete.setOnClickListener { llPerson.removeView(personEdit) }
                llPerson.addView(personEdit)
            }
        } else {
            showPersons()
        }
    }

    fun showPersons() {
        llPerson.removeAllViews()
        // All rows share currentYear; each age is currentYear minus the stored birth year.
        val current = Calendar.getInstance()
        val currentYear = current[Calendar.YEAR]

        // time left until the 22:30 bedtime
        val wellSleepTarget = Calendar.getInstance()
        // Only hour and minute are set, so seconds and milliseconds stay those of now, and the
        // difference is close to a whole number of minutes.
        wellSleepTarget[Calendar.HOUR_OF_DAY] = 22
        wellSleepTarget[Calendar.MINUTE] = 30
        // Once 22:30 has passed, the target moves to tomorrow; at 23:00, for example, it is 23
        // hours 30 minutes away.
        if (wellSleepTarget.before(current)) wellSleepTarget.add(Calendar.DATE, 1)

        // Milliseconds are divided to whole seconds by integer division, then to minutes by
        // floating division, and rounded. At 21:05:20 the target is 22:30:20, so 5100 s gives 85.0
        // minutes, which is hour 1 and minute 25.
        val diffInMinutes =
            round((wellSleepTarget.timeInMillis - current.timeInMillis) / 1000 / 60.0)
        val hour = floor(diffInMinutes / 60).toInt()
        val minute = (diffInMinutes - hour * 60).toInt()

        // Every row shows the same countdown; only the name and age differ.
        persons.forEach {
            val personView = LayoutInflater.from(context).inflate(R.layout.layout_sleep_item, null, false)
            val tvName = personView.findViewById<TextView>(R.id.tv_name)!!
            val tvAge = personView.findViewById<TextView>(R.id.tv_age)!!
            val tvHour = personView.findViewById<TextView>(R.id.tv_hour)!!
            val tvMinute = personView.findViewById<TextView>(R.id.tv_minute)!!
            tvName.text = it.first
            tvAge.text = (currentYear - it.second.toInt()).toString()
            tvHour.text = hour.toString()
            tvMinute.text = minute.toString()
            llPerson.addView(personView)
        }
    }


    /**
     * Checks edit rows in order and stops at the first problem, setting an error on that field. It
     * returns true when llPerson has no rows.
     */
    fun validateInputs(): Boolean {
        val childCount = llPerson.childCount
        for (i in 0 until childCount) {
            val personView = llPerson.getChildAt(i)
            val etName = personView.findViewById<EditText>(R.id.et_name)!!
            val etBirth = personView.findViewById<EditText>(R.id.et_birth)!!
            if (etName.editableText.isBlank()) {
                etName.error = StringDecoder.decodeString("")
                return false
            }
            if (etBirth.editableText.isBlank()) {
                etBirth.error = StringDecoder.decodeString("")
                return false
            }
            // birth year: four digits with a known prefix, not in the future
            val valied: Boolean = when (etBirth.editableText.length) {
                4 -> {
                    if ((etBirth.editableText.startsWith(StringDecoder.decodeString("")) || etBirth.editableText.startsWith(
                            StringDecoder.decodeString("")
                        ))
                        && etBirth.editableText.toString().toInt() <= Calendar.getInstance()[Calendar.YEAR]
                    ) {
                        true
                    } else {
                        false
                    }
                }
                else -> {
                    false
                }
            }
            if (!valied) {
                etBirth.error = StringDecoder.decodeString("")
                return false
            }
        }
        return true
    }


    fun renderCheckIn(count: Int) {
        // Rebuilds from scratch on each call, so repeated calls do not stack icons.
        llCheckIn.removeAllViews()
        for (day in 0 until 7){
            val imageView = ImageView(context)
            // Days before count show the checked icon; for example, count 3 checks days 0 to 2 and
            // leaves days 3 to 6 open.
            if (day < count) {
                imageView.setImageResource(R.mipmap.ic_sleep_checkedin)
            } else {
                imageView.setImageResource(R.mipmap.ic_sleep_checkin)
            }
            llCheckIn.addView(imageView)

            // The zero width and weight 1 make all connectors share the leftover width equally,
            // each at a height of 2 pixels.
            val arrowView = View(context)
            arrowView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString("")))
            val arrowParam = LinearLayout.LayoutParams(0, 2)
            arrowParam.weight = 1f
            arrowView.layoutParams = arrowParam
            llCheckIn.addView(arrowView)
        }
        // drop the trailing connector after the last day
        llCheckIn.removeViewAt(llCheckIn.childCount-1)
    }

}
