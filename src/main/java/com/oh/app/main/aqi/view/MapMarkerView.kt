/*
 * Inflates MapMarkerBinding into this LinearLayout when the view is constructed, attached as its
 * child, and exposes the binding so callers can reach the inner views.
 */
package com.oh.app.main.aqi.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.hj.abc.MapMarkerBinding

class MapMarkerView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val binding: MapMarkerBinding =
            MapMarkerBinding.inflate(LayoutInflater.from(this.context), this, true)
}
