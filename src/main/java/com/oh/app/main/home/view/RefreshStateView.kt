/*
 * Shows pull-to-refresh status as an icon and label driven by an integer state: 0 hidden, 1
 * pulling, 2 refreshing with a spinning icon, 3 complete, 4 error. setState applies each change
 * once, and states 3 and 4 post a one-second return to 0. setProgress turns the icon while
 * pulling. A single ValueAnimator, made on first need and reused on later visits to state 2, spins
 * it while refreshing.
 */
package com.oh.app.main.home.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.StringDecoder
import app.ui.binding2.BadgeLabelBinding
import com.oh.app.R

class RefreshStateView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var binding: BadgeLabelBinding
    /**
     * Starts at -1, which no branch handles, so the setState(0) call in init passes the repeat
     * guard and hides the view.
     */
    private var state = -1
    private var spinAnimator: ValueAnimator? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.main_refresh_state_view, this, false)
        addView(root)
        // Looks up every child view; a missing one fails with its resource name.
        binding = run {
            var id = R.id.refresh_image_view
            val refreshImageView = root.findViewById<AppCompatImageView>(R.id.refresh_image_view)
            if (refreshImageView != null) {
                id = R.id.refresh_label
                val refreshLabel = root.findViewById<AppCompatTextView>(R.id.refresh_label)
                if (refreshLabel != null) {
                    return@run BadgeLabelBinding(root as ConstraintLayout, refreshImageView, refreshLabel)
                }
            }
            throw NullPointerException(StringDecoder.decode("") + root.resources.getResourceName(id))
        }
        setState(0)
    }

    fun setProgress(progress: Float) {
        // Clamped to 0..1, so a fraction of 0.25 turns the icon 90° and any overshoot stops at a
        // full turn.
        binding.iconView.rotation = 360f * progress.coerceIn(0f, 1f)
    }

    fun setState(newState: Int) {
        // Repeat calls return early, so the label and drawable are not reset and a running spin is
        // not restarted; values outside 0..4 only update state.
        if (state == newState) return
        state = newState
        when (newState) {
            0 -> {
                binding.rootLayout.visibility = View.GONE
                spinAnimator?.cancel()
            }
            1 -> {
                spinAnimator?.cancel()
                binding.rootLayout.visibility = View.VISIBLE
                binding.iconView.setImageResource(R.drawable.svg_refreshing)
                binding.labelView.text = context.getString(R.string.refresh_state_pull)
            }
            2 -> {
                binding.rootLayout.visibility = View.VISIBLE
                binding.iconView.setImageResource(R.drawable.svg_refreshing)
                binding.labelView.text = context.getString(R.string.refresh_state_progress)
                // The animator is built on the first entry to state 2 and reused afterwards; start
                // runs only when it is not already running.
                if (spinAnimator == null || spinAnimator?.isRunning != true) {
                    if (spinAnimator == null) {
                        spinAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            interpolator = LinearInterpolator()
                            repeatCount = ValueAnimator.INFINITE
                            // One full turn every 800 ms, linear and repeating until another state
                            // cancels it.
                            duration = 800
                            // Each frame maps the 0..1 value to 0..360°, but only while state is
                            // still 2.
                            addUpdateListener { animator ->
                                if (state == 2) {
                                    val value = animator.animatedValue as Float
                                    binding.iconView.rotation = 360f * value
                                }
                            }
                        }
                    }
                    spinAnimator?.start()
                }
            }
            3 -> {
                spinAnimator?.cancel()
                // States 3 and 4 leave visibility unchanged, so they show only if an earlier state
                // made the view visible.
                binding.iconView.setImageResource(R.drawable.svg_refresh_complete)
                binding.labelView.text = context.getString(R.string.refresh_state_complete)
                // The delayed reset checks state first, so a newer state set within that second,
                // such as a new pull, is not hidden.
                postDelayed({ if (state == 3) setState(0) }, 1000)
            }
            4 -> {
                spinAnimator?.cancel()
                binding.iconView.setImageResource(R.drawable.ic_network_error)
                binding.labelView.text = context.getString(R.string.refresh_state_error)
                // Same one-second return to 0 as state 3, under the same state check.
                postDelayed({ if (state == 4) setState(0) }, 1000)
            }
        }
    }
}
