/*
 * Shows the ruler layout under a toolbar whose home button closes the screen; the marks are drawn
 * by the layout's own views.
 */
package com.oh.minitools.ruler

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.oh.minitools.R

/** Ruler: a RulerView over the screen, to measure against its left edge. */
class RulerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ruler)
        setSupportActionBar(findViewById(R.id.toolbar)!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
