/*
 * When the fade ends, opens CpuDetailActivity and finishes the scan screen.
 */
package com.hj.abc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import com.oh.app.modules.cpucooler.CpuDetailActivity
import com.oh.app.modules.cpucooler.CpuScanActivity

/** The end of the CPU scan's fade: the hot apps' list takes the scan's place. */
class ScanEndListener(private val activity: CpuScanActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // A scan screen that is already closing launches nothing.
        if (activity.isFinishing) return
        activity.startActivity(Intent(activity, CpuDetailActivity::class.java))
        activity.finish()
    }
}
