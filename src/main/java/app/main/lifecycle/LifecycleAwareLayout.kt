/*
 * A ConstraintLayout that shows or hides its adView according to SpeechManager's speaking state.
 * It registers itself as a listener through a weak reference when attached. It also sets the view
 * state right away: hidden while speaking, shown otherwise. Detaching shows the view again.
 */
package app.main.lifecycle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.voice.SpeechManager
import java.lang.ref.WeakReference

/**
 * Layout class that uses [SpeechManager]
 */
class LifecycleAwareLayout @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SpeechManager.SpeechListener {

    private var adView: View? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The weak reference keeps the listener registry from holding this view alive after it
        // leaves the window.
        SpeechManager.addListener(WeakReference(this))
        // Listener callbacks only report later changes, so the current state is applied here on
        // attach.
        if (SpeechManager.isSpeaking()) {
            onStart()
        } else {
            onStop()
        }
    }

    override fun onDetachedFromWindow() {
        SpeechManager.addListener(WeakReference(this))
        super.onDetachedFromWindow()
        onStop()
    }

    override fun onStart() {
        adView?.visibility = View.GONE
    }

    override fun onStop() {
        loadAd()
    }

    fun loadAd() {
        adView?.visibility = View.VISIBLE
    }
}
