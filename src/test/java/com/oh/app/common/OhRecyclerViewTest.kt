package com.oh.app.common

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OhRecyclerViewTest {

    @Test
    fun aDragThatStartsSidewaysAndThenGoesUpScrollsTheListOverItsTappableRows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = OhRecyclerView(activity, null)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(activity).apply { layoutParams = ViewGroup.LayoutParams(480, 100); setOnClickListener { } }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 50
        }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        // 30 pixels sideways, then up: 20 pixels, then 80 more
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 240f, 400f), Triple(MotionEvent.ACTION_MOVE, 270f, 400f),
                Triple(MotionEvent.ACTION_MOVE, 270f, 380f), Triple(MotionEvent.ACTION_MOVE, 270f, 300f))) {
            list.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, y, 0))
        }
        assertEquals(80, list.computeVerticalScrollOffset())
    }
}
