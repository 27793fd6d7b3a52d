/*
 * Checks that a vertical list still scrolls after a drag begins sideways, and after the finger
 * that began a drag is lifted while another finger stays down. Each test builds a freshly laid-out
 * list, feeds it synthetic multi-finger events through touch, and then reads the scroll offset.
 */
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

// A list of 50 tappable rows, 100 pixels each, in a 480 x 800 window; each touch event is (action, then id, x, y
// of every finger down).
@RunWith(RobolectricTestRunner::class)
class OhRecyclerViewTest {

    /**
     * Measuring and laying out at 480 x 800 creates the first rows, so touches land on rows and
     * computeVerticalScrollOffset has a value. Each row's click listener makes the row clickable.
     */
    private fun listOfTappableRows(): OhRecyclerView {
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
        return list
    }

    private fun OhRecyclerView.touch(vararg events: List<Number>) {
        for (event in events) {
            // A list of 1 + 3n numbers describes n fingers. For example, [MOVE, 0, 270, 300] gives
            // one finger with id 0 at (270, 300).
            val fingers = (event.size - 1) / 3
            val properties = Array(fingers) { MotionEvent.PointerProperties().apply { id = event[1 + 3 * it].toInt() } }
            val coords = Array(fingers) { MotionEvent.PointerCoords().apply { x = event[2 + 3 * it].toFloat(); y = event[3 + 3 * it].toFloat() } }
            // Both times are 0, both precisions are 1, and meta state, buttons, device, edge
            // flags, source and flags are all 0. Only the action, the pointer ids and the
            // positions vary.
            dispatchTouchEvent(MotionEvent.obtain(0L, 0L, event[0].toInt(), fingers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
    }

    @Test
    fun aDragThatStartsSidewaysAndThenGoesUpScrollsTheList() {
        val list = listOfTappableRows()
        // 30 pixels sideways, then up: 20 pixels, then 80 more
        list.touch(listOf(MotionEvent.ACTION_DOWN, 0, 240, 400), listOf(MotionEvent.ACTION_MOVE, 0, 270, 400),
            listOf(MotionEvent.ACTION_MOVE, 0, 270, 380), listOf(MotionEvent.ACTION_MOVE, 0, 270, 300))
        // Of the 100 pixels dragged upward, exactly the last move's 80 are expected to become
        // scroll offset.
        assertEquals(80, list.computeVerticalScrollOffset())
    }

    @Test
    fun aSecondFingerGoingUpAfterTheFirstIsLiftedScrollsTheList() {
        val list = listOfTappableRows()
        list.touch(listOf(MotionEvent.ACTION_DOWN, 0, 240, 400),
            listOf(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 240, 400, 1, 100, 400),
            listOf(MotionEvent.ACTION_POINTER_UP, 0, 240, 400, 1, 100, 400),
            listOf(MotionEvent.ACTION_MOVE, 1, 100, 380), listOf(MotionEvent.ACTION_MOVE, 1, 100, 300))
        // Only finger 1 moves afterwards, up 20 and then 80 pixels, and again the later 80 are
        // expected as offset.
        assertEquals(80, list.computeVerticalScrollOffset())
    }
}
