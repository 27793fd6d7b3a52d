/*
 * A tab item that inflates a layout with an icon image, a Lottie animation view and a title, and
 * binds them into a LottieOverlayBinding. Callers set the icon and animation resources first. Then
 * setUserSelected shows either the static selected icon or the animation, and the static icon
 * takes priority. The three resource fields start at -1, meaning unset.
 */
package app.main.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.text.StringDecoder
import app.ui.binding2.LottieOverlayBinding
import com.airbnb.lottie.LottieAnimationView
import com.oh.app.R

class TabItemView(context: Context) : ConstraintLayout(context) {

    /**
     * -1 marks a resource as unset; only selectedIconRes and lottieRes are checked against it in
     * setUserSelected.
     */
    private var unselectedIconRes: Int = -1
    private var selectedIconRes: Int = -1
    private var lottieRes: Int = -1

    lateinit var itemBinding: LottieOverlayBinding
        private set

    init {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false, so the inflated view is added explicitly; bindViews casts that
        // root to ConstraintLayout.
        val view = inflater.inflate(R.layout.main_tab_layout, this, false)
        addView(view)
        itemBinding = bindViews(view)
    }

    /**
     * Looks up icon, animation and title in that order and throws NullPointerException naming the
     * first missing one by resource name, so a layout mismatch fails at construction.
     */
    private fun bindViews(view: View): LottieOverlayBinding {
        val iconImageView = view.findViewById<AppCompatImageView>(R.id.icon_image_view)
        if (iconImageView != null) {
            val lottieView = view.findViewById<LottieAnimationView>(R.id.lottie_view)
            if (lottieView != null) {
                val titleLabel = view.findViewById<AppCompatTextView>(R.id.title_label)
                if (titleLabel != null) {
                    return LottieOverlayBinding(
                        view as ConstraintLayout,
                        iconImageView,
                        lottieView,
                        titleLabel
                    )
                }
                throw NullPointerException(StringDecoder.decodeString("") + view.resources.getResourceName(R.id.title_label))
            }
            throw NullPointerException(StringDecoder.decodeString("") + view.resources.getResourceName(R.id.lottie_view))
        }
        throw NullPointerException(StringDecoder.decodeString("") + view.resources.getResourceName(R.id.icon_image_view))
    }

    fun setIconScale(scale: Float) {
        itemBinding.imageView.scaleX = scale
        itemBinding.imageView.scaleY = scale
    }

    fun setTitle(title: String) {
        itemBinding.textView.text = title
    }

    /**
     * Selecting uses selectedIconRes when it is set, otherwise lottieRes; if both are -1, nothing
     * changes. Deselecting always hides and cancels the animation and shows unselectedIconRes.
     */
    fun setUserSelected(selected: Boolean) {
        if (selected) {
            if (selectedIconRes != -1) {
                itemBinding.textView.setTextColor(ContextCompat.getColor(context, R.color.black_30_transparent))
                itemBinding.animationView.visibility = View.GONE
                // Cancelling as well as hiding stops an animation still running from an earlier
                // selection.
                itemBinding.animationView.cancelAnimation()
                itemBinding.imageView.setImageResource(selectedIconRes)
                itemBinding.imageView.visibility = View.VISIBLE
            } else if (lottieRes != -1) {
                itemBinding.textView.setTextColor(ContextCompat.getColor(context, R.color.black_80_transparent))
                itemBinding.animationView.visibility = View.VISIBLE
                itemBinding.animationView.setAnimation(lottieRes)
                itemBinding.animationView.playAnimation()
                itemBinding.imageView.visibility = View.INVISIBLE
            }
        } else {
            itemBinding.textView.setTextColor(ContextCompat.getColor(context, R.color.black_30_transparent))
            itemBinding.animationView.visibility = View.GONE
            itemBinding.animationView.cancelAnimation()
            itemBinding.imageView.setImageResource(unselectedIconRes)
            itemBinding.imageView.visibility = View.VISIBLE
        }
    }

    fun setSelectedIconRes(resId: Int) {
        selectedIconRes = resId
    }

    /**
     * Also shows the icon at once, so the tab looks unselected before the first setUserSelected
     * call; setSelectedIconRes only stores its value.
     */
    fun setUnselectedIconRes(resId: Int) {
        unselectedIconRes = resId
        itemBinding.imageView.setImageResource(resId)
    }

    /**
     * Preloads the animation; setUserSelected sets the same resource again before playing it.
     */
    fun setLottieRes(resId: Int) {
        lottieRes = resId
        itemBinding.animationView.setAnimation(resId)
    }
}
