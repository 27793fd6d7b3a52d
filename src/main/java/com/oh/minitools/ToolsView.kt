/*
 * Entry panel that inflates a layout of five tool items and wires each item's click to start the
 * matching tool Activity. The init block runs during construction and fills this LinearLayout with
 * the items before looking them up by id. The click handlers live in the companion and receive the
 * panel explicitly, then start their Activity through the panel's context.
 */
package com.oh.minitools

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.oh.minitools.calculator.CalculatorActivity
import com.oh.minitools.compass.CompassActivity
import com.oh.minitools.levelmeter.LevelActivity
import com.oh.minitools.marquee.MarqueeActivity
import com.oh.minitools.ruler.RulerActivity

class ToolsView @JvmOverloads constructor(
    context: Context?, attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet) {

    init {
        // this.context is the View's non-null context, not the nullable constructor parameter.
        // With attachToRoot true, the items become children of this layout, so the findViewById
        // calls below can find them.
        LayoutInflater.from(this.context).inflate(R.layout.layout_tools_entry, this, true)
        // Each !! makes a layout that lacks one of these ids fail at construction with a
        // NullPointerException instead of silently dropping that entry.
        findViewById<View>(R.id.item_compass)!!.setOnClickListener { openCompass(this, it) }
        findViewById<View>(R.id.item_calculator)!!.setOnClickListener {
            openCalculator(
                this,
                it
            )
        }
        findViewById<View>(R.id.item_level_meter)!!.setOnClickListener {
            openLevelMeter(
                this,
                it
            )
        }
        findViewById<View>(R.id.item_marquee)!!.setOnClickListener { openMarquee(this, it) }
        findViewById<View>(R.id.item_ruler)!!.setOnClickListener { openRuler(this, it) }
    }



    companion object {


        fun openCompass(toolsView: ToolsView, view: View?) {
            // A plain explicit Intent with no extras or flags is started from the panel's context;
            // the other four handlers follow the same pattern.
            toolsView.context.startActivity(Intent(toolsView.context, CompassActivity::class.java))
        }

        fun openCalculator(toolsView: ToolsView, view: View?) {
            toolsView.context.startActivity(
                Intent(
                    toolsView.context,
                    CalculatorActivity::class.java
                )
            )
        }

        fun openLevelMeter(toolsView: ToolsView, view: View?) {
            toolsView.context.startActivity(
                Intent(
                    toolsView.context,
                    LevelActivity::class.java
                )
            )
        }

        fun openMarquee(toolsView: ToolsView, view: View?) {
            toolsView.context.startActivity(Intent(toolsView.context, MarqueeActivity::class.java))
        }

        fun openRuler(toolsView: ToolsView, view: View?) {
            // This is the last of the five handlers, each bound one-to-one to an item id in init.
            toolsView.context.startActivity(Intent(toolsView.context, RulerActivity::class.java))
        }
    }
}
