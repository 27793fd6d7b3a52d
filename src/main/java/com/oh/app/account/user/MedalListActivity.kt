/*
 * Builds one grid cell per level, from 1 up to the smaller of the configured cap and the number of
 * level names, three cells to a row. Titles and icons share the zero-based index level minus 1. A
 * cell is unlocked when its level is at most the user's level, which is 0 without user info or
 * assets.
 */
package com.oh.app.account.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.login.ui.MedalItem
import app.text.StringDecoder
import app.ui.BaseActivity
import app.util2.AppUtils
import com.oh.app.R
import config.ConfigReader
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

/**
 * The medals of the check-in levels, up to the configured top level; those the user has reached are shown unlocked.
 */
class MedalListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medal_list)
        findViewById<Toolbar>(R.id.medal_list_toolbar)!!.setNavigationOnClickListener { finish() }
        val levelCap = ConfigReader.getInt(
            24, StringDecoder.decodeString(""), StringDecoder.decodeString(""),
            StringDecoder.decodeString(""), StringDecoder.decodeString("")
        )
        val level = UserSystemManager.getUserInfo()?.assets?.level ?: 0
        val titles = resources.getStringArray(R.array.madel_level_names)
        val icons = resources.obtainTypedArray(R.array.medal_icons)
        val items = ArrayList<AbstractFlexibleItem<*>>()
        // With a cap of 24, 20 titles and level 5, there are 20 cells and the first five are
        // unlocked; a cap of 0 or less gives an empty grid.
        for (i in 1..minOf(levelCap, titles.size)) {
            items.add(MedalItem(this, icons.getResourceId(i - 1, 0), titles[i - 1], i <= level))
        }
        // Recycled once every item has its icon id; the typed array is not used afterwards.
        icons.recycle()
        findViewById<RecyclerView>(R.id.medal_list)!!.apply {
            layoutManager = GridLayoutManager(this@MedalListActivity, 3)
            adapter = FlexibleAdapter(items)
        }
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, MedalListActivity::class.java)
            AppUtils.addActivityFlags(intent, context)
            context.startActivity(intent)
        }
    }
}
