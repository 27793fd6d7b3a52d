/*
 * Compound view for one tool entry. The init block inflates item_tool_entry into itself, reads the
 * background, title and icon from the MiniToolsView styleable attributes, and caches the child
 * views. It then applies the values through initView. The same icon drawable goes to both the
 * small and the large icon view. Setting the properties after construction does not refresh the
 * children, because initView runs only from init.
 */
package com.oh.minitools.tools

import android.graphics.drawable.Drawable
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.oh.minitools.R

class ToolsItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    /**
     * The JvmName gives this property's setter its own JVM name, so it does not clash with
     * View.setBackgroundDrawable(Drawable), which initView calls.
     */
    @set:JvmName("setToolBackgroundDrawable")
    var backgroundDrawable: Drawable? = null
    var title: String? = null
    var iconDrawable: Drawable? = null

    var titleView: TextView? = null
    var iconView: ImageView? = null
    var largeIconView: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_tool_entry, this, true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MiniToolsView)

        backgroundDrawable = typedArray.getDrawable(R.styleable.MiniToolsView_tool_bg)
        title = typedArray.getString(R.styleable.MiniToolsView_tool_title)
        iconDrawable = typedArray.getDrawable(R.styleable.MiniToolsView_tool_icon)

        typedArray.recycle()

        titleView = findViewById(R.id.tv_title)
        iconView = findViewById(R.id.iv_icon)
        largeIconView = findViewById(R.id.iv_icon_large)

        initView()
    }

    private fun initView() {
        setBackgroundDrawable(backgroundDrawable)
        titleView?.text = title
        iconView?.setImageDrawable(iconDrawable)
        largeIconView?.setImageDrawable(iconDrawable)
    }

    fun setClickListener(listener: () -> Unit) {
        setOnClickListener {
            listener()
        }
    }
}
