/*
 * Tracks which adapter position is first among the laid-out children of a RecyclerView that pages
 * sideways, each page one list width wide. attach hooks a scroll listener and an adapter data
 * observer. The position is refreshed at attach, when scrolling goes idle, after adapter changes
 * and after scrollToPage. pageListener hears only changes of that position, while offsetListener
 * gets every raw scroll delta, and the dx values are also summed into scrollOffset.
 */
package app.ui

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder

class PagerScrollTracker {

    val handler = Handler()

    var recyclerView: RecyclerView? = null
    /**
     * -1 means no page is known, as when there is no list or it has no children.
     */
    var currentPosition: Int = -1

    var key: String = ""

    var pageListener: PageListener? = null
    var offsetListener: OffsetListener? = null

    var scrollOffset: Int = 0

    companion object {
        val TAG =
            StringDecoder.decodeString(
                ""
            )
    }

    interface PageListener {
        fun onPageSelected(position: Int)
    }

    interface OffsetListener {
        fun onOffset(dx: Int, dy: Int)
    }

    fun attach(rv: RecyclerView, tag: String = "") {
        key = tag
        // Unhooks the previous list before recyclerView is replaced; detach reads the field, so
        // doing it after the assignment would unhook the new list instead.
        detach()

        recyclerView = rv

        try {
            recyclerView?.addOnScrollListener(scrollListener)
        } catch (_: Throwable) {
        }

        try {
            // The observer goes on the adapter present now; an adapter set on the list later is
            // not observed.
            recyclerView?.adapter?.registerAdapterDataObserver(dataObserver)
        } catch (_: Throwable) {
        }

        updateCurrentPosition()
    }

    fun detach() {
        try {
            recyclerView?.removeOnScrollListener(scrollListener)
        } catch (_: Throwable) {
        }
        try {
            recyclerView?.adapter?.unregisterAdapterDataObserver(dataObserver)
        } catch (_: Throwable) {
        }
    }

    fun scrollToPage(position: Int) {
        if (recyclerView == null) return
        val width = recyclerView!!.width
        if (width == 0) {
            // Not laid out yet: retry once attached, then on the next loop while shown (a hidden list gets no layout)
            val lp = recyclerView!!.layoutParams
            if (lp != null &&
                (!recyclerView!!.isAttachedToWindow || recyclerView!!.isShown)
            ) {
                recyclerView!!.post {
                    scrollToPage(position)
                }
            }
            return
        }
        // Example: width 1080, currentPosition 2, position 4 gives diff 2 and scrollBy(2160, 0);
        // then the position is read again.
        val diff = position - currentPosition
        recyclerView!!.scrollBy(width * diff, 0)
        updateCurrentPosition()
    }

    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StringDecoder.decodeString("")
                    updateCurrentPosition()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Sum of horizontal deltas since this tracker was built.
                scrollOffset += dx
                if (offsetListener != null) {
                    offsetListener!!.onOffset(dx, dy)
                }
            }
        }

    private val dataObserver: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                StringDecoder.decodeString("")
                // Deferred through handler, on the looper of the thread that built this tracker,
                // instead of reading children inside the notification.
                handler.post {
                    updateCurrentPosition()
                }
            }
        }

    /**
     * Reads the adapter position of child 0 in layout order. A change to or from -1 also reaches
     * pageListener.
     */
    fun updateCurrentPosition() {
        val oldPos = currentPosition
        currentPosition = -1
        if (recyclerView != null && recyclerView!!.childCount > 0) {
            val child = recyclerView!!.getChildAt(0)
            currentPosition = recyclerView!!.getChildAdapterPosition(child)
        }

        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        if (currentPosition != oldPos) {
            if (pageListener != null) {
                pageListener!!.onPageSelected(currentPosition)
            }
        }
    }
}
