/*
 * Shows the detail screen for one RenriRelInfo passed in the launching intent. onCreate inflates
 * the layout by hand, finds each view by id into a RenriRelBinding, and fills the summary header
 * from the info. When a key extra is given, it also sets the source label, the icon and up to four
 * description rows taken from RenriRelItems. With no key, the info block and icon are hidden. The
 * companion constants name the intent extras, and the toolbar's home button closes the screen.
 */
package com.oh.app.modules.renrirel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.hj.abc.BaseActivity
import com.hj.abc.DescItemBinding
import com.hj.abc.RenriRelBinding
import com.hj.abc.RenriRelInfo
import com.hj.abc.RenriRelItems
import com.hj.abc.StatusBarHelper
import app.text.StringDecoder
import com.oh.app.R
import com.oh.app.view.RobotoMediumTextView

import java.text.SimpleDateFormat
import java.util.Locale

class RenriRelActivity : BaseActivity() {

    /**
     * Names of the intent extras that callers must use when starting this screen.
     */
    companion object {
        init {
            StringDecoder.decode("")
        }

        @JvmField
        val EXTRA_TITLE: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_DATA: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_KEY: String = StringDecoder.decode("")
    }

    private lateinit var binding: RenriRelBinding

    private lateinit var data: RenriRelInfo
    private lateinit var items: MutableList<RenriRelItems.Item>
    private var titleText: String = ""
    /**
     * Selects which RenriRelItems entry supplies the source text and icon; empty means none.
     */
    private var key: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent, so the root's own layout params are ignored until
        // setContentView attaches it.
        val view = layoutInflater.inflate(R.layout.activity_extreme_day, null, false)

        // Fails with the name of the first view the inflated layout lacks
        fun missingView(id: Int): Nothing =
                throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(id))

        val defenceLayout = view.findViewById<ConstraintLayout>(R.id.defence_layout)
                ?: missingView(R.id.defence_layout)
        val defenseBodyLabel = view.findViewById<AppCompatTextView>(R.id.defense_body_label)
                ?: missingView(R.id.defense_body_label)
        val defenseTitleLabel = view.findViewById<RobotoMediumTextView>(R.id.defense_title_label)
                ?: missingView(R.id.defense_title_label)
        val defenseView = view.findViewById<View>(R.id.defense_view)
                ?: missingView(R.id.defense_view)
        val divider1 = view.findViewById<View>(R.id.divider_1)
                ?: missingView(R.id.divider_1)
        val divider2 = view.findViewById<View>(R.id.divider_2)
                ?: missingView(R.id.divider_2)
        val earlyWarningTitleLabel = view.findViewById<RobotoMediumTextView>(R.id.early_warning_title_label)
                ?: missingView(R.id.early_warning_title_label)
        val earlyWarningView = view.findViewById<View>(R.id.early_warning_view)
                ?: missingView(R.id.early_warning_view)
        val renriRelIcon = view.findViewById<AppCompatImageView>(R.id.extreme_day_icon)
                ?: missingView(R.id.extreme_day_icon)
        val infoLayout = view.findViewById<LinearLayout>(R.id.info_layout)
                ?: missingView(R.id.info_layout)
        val llTop = view.findViewById<LinearLayout>(R.id.ll_top)
                ?: missingView(R.id.ll_top)
        // The layout root must be a RelativeLayout, or this cast throws.
        val rootLayout = view as RelativeLayout
        val summaryBodyLabel = view.findViewById<AppCompatTextView>(R.id.summary_body_label)
                ?: missingView(R.id.summary_body_label)
        val summarySourceLabel = view.findViewById<AppCompatTextView>(R.id.summary_source_label)
                ?: missingView(R.id.summary_source_label)
        val summarySubtitleLabel = view.findViewById<AppCompatTextView>(R.id.summary_subtitle_label)
                ?: missingView(R.id.summary_subtitle_label)
        val summaryTitleLabel = view.findViewById<RobotoMediumTextView>(R.id.summary_title_label)
                ?: missingView(R.id.summary_title_label)
        val toolbarView = view.findViewById<Toolbar>(R.id.toolbar)
                ?: missingView(R.id.toolbar)

        // The root is passed twice, once as the binding root and once as the layout view itself.
        binding = RenriRelBinding(rootLayout, defenceLayout, defenseBodyLabel, defenseTitleLabel,
                defenseView, divider1, divider2, earlyWarningTitleLabel, earlyWarningView,
                renriRelIcon, infoLayout, llTop, rootLayout, summaryBodyLabel,
                summarySourceLabel, summarySubtitleLabel, summaryTitleLabel, toolbarView)
        setContentView(binding.root)

        //状态栏适配
        val statusBarHelper = StatusBarHelper.of(this)
        statusBarHelper.initView()
        statusBarHelper.applyInsets()

        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.root.setPadding(0, StatusBarHelper.statusBarHeight, 0, 0)

        titleText = intent?.getStringExtra(EXTRA_TITLE) ?: ""
        // The info extra is required: if it is missing, the null cannot be cast to RenriRelInfo
        // and onCreate throws.
        data = intent?.getSerializableExtra(EXTRA_DATA) as RenriRelInfo
        key = intent?.getStringExtra(EXTRA_KEY) ?: ""
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = titleText

        // This local list shadows the data field, so this.data is used below to reach the info.
        // The list is copied into a mutable ArrayList.
        val data = RenriRelItems.getItems(this.data.key)
        items = ArrayList(data)
        binding.summaryTitleLabel.text = this.data.title
        // The date pattern is applied with Locale.CHINA, so any month or weekday names come out in
        // Chinese.
        binding.summarySubtitleLabel.text = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(this.data.date)
        binding.summaryBodyLabel.text = this.data.summary
        // The source label is cleared first, so it stays empty if no item matches the key. Only
        // the first match sets the text and icon. An iconRes of 0 keeps the layout's default icon.
        if (key.isNotEmpty()) {
            binding.summarySourceLabel.text = ""
            for (item in items) {
                if (item.key == key) {
                    if (item.iconRes != 0) {
                        binding.renriRelIcon.setImageResource(item.iconRes)
                    }
                    binding.summarySourceLabel.text = item.text
                    break
                }
            }

            // Rows are looked up by the keys "1" to "4" in that order, and missing keys are
            // skipped. For example, items keyed "1" and "3" add two rows, first 1 and then 3.
            for (i in 1..4) {
                val desc = items.firstOrNull { it.key == i.toString() } ?: continue
                val descItemView = DescItemView(this).apply {
                    setData(desc)
                }
                binding.llTop.addView(descItemView)
            }
        } else {
            // With no key there is no source or description to show, so the whole info block and
            // the icon are removed from the layout.
            findViewById<ViewGroup>(R.id.info_layout).visibility = View.GONE
            binding.renriRelIcon.visibility = View.GONE
        }
    }

    /**
     * Home closes the screen, but the call still falls through to super, and its result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * One description row with an icon, a title and a body. It is inner, so it can reach the
     * activity's scope.
     */
    private inner class DescItemView(context: Context) : ConstraintLayout(context) {
        private val binding: DescItemBinding

        init {
            // Inflated against this view for correct layout params but not attached, then added by
            // hand on the next line.
            val view = LayoutInflater.from(context).inflate(R.layout.extreme_day_desc_item, this, false)
            addView(view)

            // Fails with the name of the first view the inflated layout lacks
            fun missingView(id: Int): Nothing =
                    throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(id))

            val icon = view.findViewById<AppCompatImageView>(R.id.iv_icon)
                    ?: missingView(R.id.iv_icon)
            val desc = view.findViewById<AppCompatTextView>(R.id.tv_desc)
                    ?: missingView(R.id.tv_desc)
            val title = view.findViewById<AppCompatTextView>(R.id.tv_title)
                    ?: missingView(R.id.tv_title)
            binding = DescItemBinding(view as ConstraintLayout, icon, desc, title)
        }

        /**
         * Fills the row from one item; the icon resource is set without a zero check.
         */
        fun setData(item: RenriRelItems.Item) {
            binding.icon.setImageResource(item.iconRes)
            binding.title.text = item.title
            binding.desc.text = item.desc
        }
    }
}
