/*
 * Shows an ad icon image, loaded from a URL, inside a frame that creates its image view lazily.
 */
package com.oh.ad.core.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.nostra13.universalimageloader.core.ImageLoader

class OhNativeAdIconView : FrameLayout {
    private var imageView: AppCompatImageView? = null
    constructor(context: Context) : super(context) { }
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    fun setImageUrl(url: String?) {
        // The first call builds one center-cropped image view and adds it; later calls reuse that
        // view rather than adding another.
        if (imageView == null) {
            imageView = AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            addView(imageView)
        }
        imageView?.let {
            // The URL is passed on even when it is null, unlike in the primary view.
            ImageLoader.getInstance().displayImage(url, it)
        }
    }


}
