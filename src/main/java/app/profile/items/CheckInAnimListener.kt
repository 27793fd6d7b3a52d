/*
 * When a previous animation ends, refreshes the check-in header held by a ProfileHeadItem2 view
 * holder: level icon, title, count, progress bar, season cover and shadow. It also starts a 120 ms
 * pulse that scales the two icons from 0.9 to 1.0 through pulseScale.
 */
package app.profile.items

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import app.account.login.ui.LevelIcons
import com.oh.app.R
import com.oh.app.main.profile.item.ProfileHeadItem2
import kotlin.jvm.internal.Ref

class CheckInAnimListener(
    val holder: ProfileHeadItem2.HeadViewHolder,
    val count: Ref.IntRef,
    val total: Int,
    val title: String,
    val iconRes: Int,
    val item: ProfileHeadItem2,
    val subtitle: String
) : AnimatorListenerAdapter() {
    /**
     * count is read here rather than at construction, so the header shows whatever value the
     * shared IntRef holds when the animation finishes.
     */
    override fun onAnimationEnd(animation: Animator) {
        ValueAnimator.ofFloat(0.9f, 1.0f).apply {
            duration = 120
            addUpdateListener { pulseScale(holder, it) }
            start()
        }
        
        holder.binding.imageView3.setImageResource(LevelIcons.getLevelDrawable(count.element, total))
        holder.binding.typefaceText2.text = title
        holder.binding.imageView2.setImageResource(iconRes)
        
        if (count.element == total) {
            holder.binding.textView1.visibility = View.GONE
            holder.binding.textView2.visibility = View.GONE
        } else {
            holder.binding.textView2.text = item.context.resources.getString(R.string.check_in_prompt_2, subtitle)
        }
        
        holder.binding.typefaceText1.text = count.element.toString()
        // The percentage is truncated toward zero: a count of 3 out of a total of 7 gives 3 / 7 *
        // 100 = 42.86, so the bar shows 42.
        holder.binding.progressBar.progress = (count.element.toFloat() / total * 100.0f).toInt()
        holder.binding.imageView4.setImageResource(item.getSeasonCoverRes(count.element))
        holder.binding.imageView5.setImageResource(item.getSeasonShadowRes(count.element))
    }
    
    companion object { 
        /**
         * animatedValue must be a Float, as it is for the ofFloat animator above; any other
         * animator value would fail the cast.
         */
        fun pulseScale(holder: ProfileHeadItem2.HeadViewHolder, animator: ValueAnimator) { 
            holder.binding.imageView3.scaleX = animator.animatedValue as Float
            holder.binding.imageView3.scaleY = animator.animatedValue as Float
            holder.binding.imageView2.scaleX = animator.animatedValue as Float
            holder.binding.imageView2.scaleY = animator.animatedValue as Float 
        } 
    }
}
