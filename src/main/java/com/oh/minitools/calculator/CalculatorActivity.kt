/*
 * Builds one button per character of KEYS into the grid and routes each tap to press. press either
 * edits the entry string or calls operate. operate folds entry into result with the pending
 * operator, strictly left to right, so 2 + 3 × 4 = gives 20, not 14, and then stores the new
 * operator. result, pending and entry are the whole state, and clear resets all three.
 */
package com.oh.minitools.calculator

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.oh.minitools.R
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Calculator: the four operations, worked from left to right as they are keyed, like a pocket calculator.
 * Dividing by zero shows an error and clears.
 */
class CalculatorActivity : AppCompatActivity() {

    lateinit var display: TextView
    var result: BigDecimal? = null      // the result so far
    var pending: Char? = null           // the operator that waits for its second number
    var entry = ""                      // the number being keyed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator)
        setSupportActionBar(findViewById(R.id.toolbar)!!)
        display = findViewById(R.id.tv_display)!!
        val keys = findViewById<GridLayout>(R.id.gl_keys)!!
        for (key in KEYS) {
            val button = Button(this)
            button.text = key.toString()
            button.setOnClickListener { press(key) }
            val params = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f))
            params.width = 0
            keys.addView(button, params)
        }
        display.text = "0"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    fun press(key: Char) {
        when (key) {
            'C' -> clear()
            '.' -> if ('.' !in entry) typed(entry.ifEmpty { "0" } + key)
            in '0'..'9' -> typed(if (entry == "0") key.toString() else entry + key)
            else -> operate(key)
        }
    }

    private fun typed(number: String) {
        entry = number
        display.text = entry
    }

    private fun operate(operator: Char) {
        // With no number keyed, an operator only replaces the pending one: 5 + − 3 = gives 2.
        if (entry.isNotEmpty()) {
            val number = BigDecimal(entry)
            val left = result
            val op = pending
            // The first number, or one keyed after '=' (which leaves nothing pending), starts a
            // new result.
            result = if (left == null || op == null) number else when (op) {
                '+' -> left.add(number)
                '−' -> left.subtract(number)
                '×' -> left.multiply(number)
                else -> {
                    if (number.signum() == 0) {
                        clear()
                        display.setText(R.string.tools_calculator_error)
                        return
                    }
                    // Ten decimal places, rounded half up: 1 ÷ 3 shows 0.3333333333.
                    left.divide(number, 10, RoundingMode.HALF_UP)
                }
            }
            entry = ""
            // stripTrailingZeros drops the padding from division, so 6 ÷ 3 shows 2 rather than
            // 2.0000000000.
            display.text = result!!.stripTrailingZeros().toPlainString()
        }
        pending = if (operator == '=') null else operator
    }

    private fun clear() {
        result = null
        pending = null
        entry = ""
        display.text = "0"
    }

    companion object {
        const val KEYS = "C÷×−789+456.1230="
    }
}
