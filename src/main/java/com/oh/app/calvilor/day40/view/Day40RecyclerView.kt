/*
 * A RecyclerView whose list never takes over a gesture that one of its children is already
 * handling.
 */
package com.oh.app.calvilor.day40.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class Day40RecyclerView(context: Context, attr: AttributeSet?): RecyclerView(context, attr) {

    // Never intercepts touches, so children receive them
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return false
    }

}
