/*
 * Stand-in for the banner pager library (obfuscated as h.r.a; not served): a ViewPager2 whose options (page
 * margin, reveal widths, page scale, indicator, auto play, loop) are set through its manager, then applied
 * by create (Ђ); refresh (ᣓ) hands the pages' data to the adapter (ᨊ); 㣁 is the page change callback.
 */
package h.r.a

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

class BannerPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    class Options {
        var ま = 0
        var 䎞 = 0
        var ᅁ = 0
        var 㣱 = 0
        var 㞼 = 1f
        var ᄴ = View.VISIBLE
        var ᓹ = true
        var ᨤ = false
    }

    class Manager {
        val ೞ = Options()
        var ᣓ: ViewPager2.PageTransformer? = null
        val ᨤ = CompositePageTransformer()

        fun ೞ() = ೞ
    }

    private val pager = ViewPager2(context)

    var ᨊ: b<T>? = null

    val د = Manager()

    var 㣁: ViewPager2.OnPageChangeCallback? = null
        set(value) {
            field?.let { pager.unregisterOnPageChangeCallback(it) }
            field = value
            value?.let { pager.registerOnPageChangeCallback(it) }
        }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun ᨤ() = د.ೞ.ᨤ

    fun Ђ() {
        val options = د.ೞ
        (pager.getChildAt(0) as? RecyclerView)?.apply {
            setPadding(options.䎞, 0, options.ᅁ, 0)
            clipToPadding = false
        }
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(options.ま))
        transformer.addTransformer { page, position ->
            page.scaleY = options.㞼 + (1 - options.㞼) * (1 - minOf(1f, Math.abs(position)))
        }
        د.ᣓ = transformer
        pager.setPageTransformer(transformer)
        pager.offscreenPageLimit = 1
        pager.adapter = ᨊ
    }

    fun ᣓ(list: List<T>) {
        ᨊ?.data = list
        ᨊ?.notifyDataSetChanged()
    }
}
