package com.hj.abc

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

/**
 * The scroll listener that the 40-day trend screens add to their list. Nothing in those screens changes with the
 * list's scroll (their header and status bar stay as set), so it keeps the screen and leaves the scroll as it is.
 */
class RecyclerScrollListener(val activity: Activity) : RecyclerView.OnScrollListener()
