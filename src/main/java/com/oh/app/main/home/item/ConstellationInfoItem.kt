/*
 * Shows a home-screen card with today's constellation reading: icon, name, date range, a five-star
 * score, a compatible sign, a lucky number and a lucky colour. On its first bind the item fixes a
 * calendar and, unless a sign was already chosen, works out the sign from that date. Tapping the
 * card opens the constellation page. Tapping the badge opens a three-column chooser dialog, and a
 * pick there rebinds the same holder. Reading state lives on the item, so it survives rebinding.
 */
package com.oh.app.main.home.item

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util2.AppUtils
import app.text.StringDecoder
import app.ui.binding2.StartViewBinding as Day15ItemConstellationInfoBinding
import app.core.module.databinding.LayoutConstellationChooserBinding
import app.calvilor.constellation.dialog.ConstellationCalculator
import app.calvilor.constellation.dialog.ConstellationChooseListener
import app.calvilor.constellation.dialog.ConstellationDialogActions
import app.calvilor.constellation.dialog.ConstellationItem
import app.ui.BaseActivity
import app.analytics.AnalyticsReporter
import activity.BaseApplication
import com.oh.app.R
import com.oh.app.calvilor.constellation.Constellation
import com.oh.app.calvilor.constellation.ConstellationActivity
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.Calendar
import java.util.Random

class ConstellationInfoItem(val context: Context) : AbstractFlexibleItem<ConstellationInfoItem.ConstellationViewHolder>() {
    var constellation: Constellation? = null
    private var calendar: Calendar? = null
    private var firstBind = true

    /**
     * Every instance returns the same hash. Equality is by identity, so two separate instances
     * never count as equal.
     */
    override fun hashCode(): Int {
        return ConstellationInfoItem::class.java.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return (other === this)
    }

    override fun getLayoutRes(): Int = R.layout.day15_item_constellation_info

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ConstellationViewHolder, position: Int, payloads: MutableList<Any?>?) {
        // The calendar is created once per item, so later binds reuse the date of the first bind.
        if (calendar == null) {
            calendar = Calendar.getInstance()
        }

        // A sign set earlier, by the chooser or by a caller, is kept. Only a missing sign is
        // derived from the date.
        if (constellation == null) {
            calendar?.let {
                constellation = ConstellationCalculator.getConstellation(it)
            }
        }

        // Listeners are set again on every bind, so a recycled holder always acts on this item.
        holder.binding.root.setOnClickListener {
            openConstellationPage(this, it)
        }

        holder.binding.badgeIcon.setOnClickListener {
            showConstellationChooser(this, holder, it)
        }

        bindConstellationData(holder)

        // The analytics event is sent once for each item instance, not on each rebind.
        if (firstBind) {
            firstBind = false
            AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        }

    }

    fun bindConstellationData(holder: ConstellationViewHolder) {
        // Nothing is drawn until both the date and the sign are known.
        val calendarLocal = calendar ?: return
        val constellationLocal = constellation ?: return

        holder.binding.icon.setImageResource(constellationLocal.coverResId)
        holder.binding.typefaceText.setText(constellationLocal.constellationName)
        holder.binding.seventhText.setText(constellationLocal.dateRange)

        val overallScore = ConstellationCalculator.getOverallScore(calendarLocal, constellationLocal)
        // Star x is lit when the score is at least x. For example, a score of 3 lights stars 1 to
        // 3 and dims stars 4 and 5.
        for (x in 1..5) {
            val set = overallScore >= x
            when (x) {
                1 -> holder.binding.startView1
                2 -> holder.binding.startView2
                3 -> holder.binding.startView3
                4 -> holder.binding.startView4
                5 -> holder.binding.startView5
                else -> null
            }?.setActive(set)
        }

        holder.binding.fourthText.setText(ConstellationCalculator.getCompatibleConstellationName(calendarLocal, constellationLocal))

        // seeded by day of year and constellation, so the value stays the same through the day
        holder.binding.fifthText.setText(((Random().apply {
            // For example, day of year 40 and ordinal 3 give seed 43, so `nextInt(21)` gives the
            // same number from 0 to 20 every time that day.
            setSeed(calendarLocal.get(Calendar.DAY_OF_YEAR).toLong() + constellationLocal.ordinal)
        }.nextInt(21)).toString()))

        holder.binding.sixthText.setText(((Random().apply {
            // Same seed as the lucky number, so the colour picked from the string array is also
            // fixed for the day and sign.
            setSeed(calendarLocal.get(Calendar.DAY_OF_YEAR).toLong() + constellationLocal.ordinal)
        }.run {
            val luckyColors = BaseApplication.getContext().resources.getStringArray(R.array.lucky_colors)
            luckyColors[nextInt(luckyColors.size)]
        })))
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ConstellationViewHolder = ConstellationViewHolder(Day15ItemConstellationInfoBinding.bind(view), adapter)

    companion object {
        private fun openConstellationPage(item: ConstellationInfoItem, view: View) {
            val intent = Intent(item.context, ConstellationActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), item.constellation)
            }
            AppUtils.addActivityFlags(intent, item.context)
            item.context.startActivity(intent)
        }

        private fun showConstellationChooser(item: ConstellationInfoItem, holder: ConstellationViewHolder, view: View) {
            val baseActivity = item.context
            // The dialog helpers live on `BaseActivity`, so any other context does nothing.
            if (baseActivity !is BaseActivity) {
                return
            }

            val constellation = item.constellation
            // Handles both outcomes. The dialog always closes; a null pick leaves the card as it
            // was, while a real pick replaces the sign and redraws this holder.
            val onSelected: (dialog: Dialog, constellation: Constellation?) -> Unit = { dialog, chosenConstellation ->
                (item.context as BaseActivity).dismissDialog(dialog)
                if (chosenConstellation != null) {
                    item.constellation = chosenConstellation
                    item.bindConstellationData(holder)
                }
            }

            val alertDialogBuilder = AlertDialog.Builder(baseActivity)
            val binding = LayoutConstellationChooserBinding.inflate(LayoutInflater.from(baseActivity), null, false)
            alertDialogBuilder.setView(binding.root).setCancelable(true)

            val dialog = alertDialogBuilder.create()
            dialog.window?.setBackgroundDrawableResource(R.color.white_00_transparent)

            binding.ivClose.setOnClickListener {
                // Passes the selection callback and dialog to the shared dialog actions.
                ConstellationDialogActions.onConfirmClick(onSelected, dialog, it)
            }

            val mData = ArrayList<ConstellationItem>()
            val mAdapter = FlexibleAdapter(mData)
            // Three columns lay the twelve signs out in four rows.
            binding.recyclerView.layoutManager = SmoothScrollGridLayoutManager(baseActivity, 3)
            binding.recyclerView.adapter = mAdapter
            binding.recyclerView.setHasFixedSize(true)
            // The listener gets the same list object that is filled below, so it sees the final
            // items.
            mAdapter.addListener(ConstellationChooseListener(mData, onSelected, dialog))
            // *********************** items ******************************
            mData.add(ConstellationItem(Constellation.CAPRICORN))
            mData.add(ConstellationItem(Constellation.AQUARIUS))
            mData.add(ConstellationItem(Constellation.PISCES))
            mData.add(ConstellationItem(Constellation.ARIES))
            mData.add(ConstellationItem(Constellation.TAURUS))
            mData.add(ConstellationItem(Constellation.GEMINI))
            mData.add(ConstellationItem(Constellation.CANCER))
            mData.add(ConstellationItem(Constellation.LEO))
            mData.add(ConstellationItem(Constellation.VIRGO))
            mData.add(ConstellationItem(Constellation.LIBRA))
            mData.add(ConstellationItem(Constellation.SCORPIO))
            mData.add(ConstellationItem(Constellation.SAGITTARIUS))
            // Marks only the entry matching the item's current sign. If the sign is null, no entry
            // is marked.
            for (chosenConstellation in mData) {
                chosenConstellation.selected = chosenConstellation.constellation == constellation
            }
            // The list is filled after the adapter was created, so this call pushes the twelve
            // entries to it.
            mAdapter.updateDataSet(mData, false)

            baseActivity.showDialog2(dialog)
        }
    }

    class ConstellationViewHolder(val binding: Day15ItemConstellationInfoBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter)
}
