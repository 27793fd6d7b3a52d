/*
 * Shows a primary ad image, loaded from a URL and stretched to fill the frame, creating its image
 * view on first use.
 */
package com.oh.ad.core.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.nostra13.universalimageloader.core.ImageLoader

class OhNativeAdPrimaryView: FrameLayout {
    private var imageView: AppCompatImageView? = null
    constructor(context: Context) : super(context) { init(context) }
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        init(context)
    }

    private fun init(context: Context) {

    }

    fun setImageUrl(url: String?) {
        // A null URL returns before any image view exists, so the frame stays empty until a
        // non-null URL arrives.
        if (url == null) {
            return
        }
        if (imageView == null) {
            imageView = AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
            }
            // FIT_XY at match-parent size stretches the image to the frame's exact bounds and
            // ignores aspect ratio, unlike the center-cropped icon view.
            addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        imageView?.let {
            ImageLoader.getInstance().displayImage(url, it)
        }
    }

}
