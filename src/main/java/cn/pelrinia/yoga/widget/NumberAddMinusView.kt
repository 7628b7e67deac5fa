/*
 * Builds a horizontal row of three TextViews in code: minus, the number, and plus. curNumber's
 * setter writes every change into the number view, and the two click listeners step curNumber by
 * one while keeping it within 1 and maxNumber.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * A quantity picker: "-", the number, "+". The buttons keep curNumber between 1 and maxNumber;
 * curNumber set from code is shown as given.
 */
class NumberAddMinusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val minusView = button("-")
    private val numberView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        minWidth = (36 * resources.displayMetrics.density).toInt()
    }
    private val plusView = button("+")

    /**
     * Only the plus button checks this; lowering it does not lower a curNumber that is already
     * above it.
     */
    var maxNumber: Int = Int.MAX_VALUE

    var curNumber: Int = 1
        set(value) {
            field = value
            // Runs on every assignment, including the clicks' ++ and --, so the text never lags
            // behind the value.
            numberView.text = value.toString()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(minusView)
        addView(numberView)
        addView(plusView)
        // The initial value alone does not call the setter; assigning here makes the number view
        // show 1.
        curNumber = 1
        // At 1 a tap does nothing; at 3 it gives 2.
        minusView.setOnClickListener { if (curNumber > 1) curNumber-- }
        // With maxNumber 5, a tap at 5 does nothing.
        plusView.setOnClickListener { if (curNumber < maxNumber) curNumber++ }
    }

    private fun button(sign: String) = TextView(context).apply {
        text = sign
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // A 28 dp square; at density 3 that is 84 px.
        val size = (28 * resources.displayMetrics.density).toInt()
        layoutParams = LayoutParams(size, size)
    }

    fun setButtonBackGround(@DrawableRes resId: Int) {
        minusView.setBackgroundResource(resId)
        plusView.setBackgroundResource(resId)
    }

    /** false locks the number: the buttons stop answering. */
    fun setEnable(enable: Boolean) {
        // Disabled views ignore taps, so the number then changes only when code sets curNumber.
        isEnabled = enable
        minusView.isEnabled = enable
        plusView.isEnabled = enable
    }
}
