/*
 * Lays out a RadioGroup's buttons in wrapping rows by handing measuring and placing to FlowLayout,
 * which MultiLineChooseLayout uses as well. measure walks the visible children, starts a new row
 * when the next child would pass the available width, and adds up row heights. layout repeats the
 * same walk against the group's final width and places each child. Both passes count margins in a
 * child's size, so rows break in the same places when the final width equals the measured one.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

/**
 * A RadioGroup whose buttons wrap onto new lines, left to right, when a line is full.
 */
class FlowRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {

    /**
     * setMeasuredDimension is protected, so the lambda lets FlowLayout call it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        FlowLayout.measure(this, widthMeasureSpec, heightMeasureSpec) { w, h -> setMeasuredDimension(w, h) }

    /**
     * Children are placed from their measured sizes and the group's padding; l, t, r and b are not
     * used.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) = FlowLayout.layout(this)
}

/**
 * Wrapping line layout shared by FlowRadioGroup and MultiLineChooseLayout; children's margins
 * are kept when their layout params carry them.
 */
internal object FlowLayout {

    /**
     * Null when the child's params carry no margins, which counts as zero on every side.
     */
    private fun margins(child: View) = child.layoutParams as? ViewGroup.MarginLayoutParams

    fun measure(group: ViewGroup, widthSpec: Int, heightSpec: Int, set: (Int, Int) -> Unit) {
        // The width left for rows inside the padding.
        val maxWidth = View.MeasureSpec.getSize(widthSpec) - group.paddingLeft - group.paddingRight
        // With an UNSPECIFIED width, rows never break here, so all children are measured as one
        // row.
        val unbounded = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED
        var lineWidth = 0
        var lineHeight = 0
        var width = 0
        var height = 0
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child.visibility == View.GONE) continue
            child.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, group.paddingLeft + group.paddingRight, child.layoutParams.width),
                ViewGroup.getChildMeasureSpec(heightSpec, group.paddingTop + group.paddingBottom, child.layoutParams.height))
            val m = margins(child)
            val cw = child.measuredWidth + (m?.leftMargin ?: 0) + (m?.rightMargin ?: 0)
            val ch = child.measuredHeight + (m?.topMargin ?: 0) + (m?.bottomMargin ?: 0)
            // lineWidth > 0 keeps a row from staying empty: a child wider than maxWidth takes a
            // row of its own. Example: maxWidth 100 and children 60 and 50 wide; 60 + 50 > 100, so
            // the second child starts row two, giving width 60 and a height equal to both rows.
            if (!unbounded && lineWidth > 0 && lineWidth + cw > maxWidth) {
                width = maxOf(width, lineWidth)
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += cw
            lineHeight = maxOf(lineHeight, ch)
        }
        // The last row is closed only here, after the loop.
        width = maxOf(width, lineWidth) + group.paddingLeft + group.paddingRight
        height += lineHeight + group.paddingTop + group.paddingBottom
        set(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec))
    }

    fun layout(group: ViewGroup) {
        val right = group.width - group.paddingRight
        var x = group.paddingLeft
        var y = group.paddingTop
        var lineHeight = 0
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child.visibility == View.GONE) continue
            val m = margins(child)
            val cw = child.measuredWidth + (m?.leftMargin ?: 0) + (m?.rightMargin ?: 0)
            val ch = child.measuredHeight + (m?.topMargin ?: 0) + (m?.bottomMargin ?: 0)
            // Same rule as measure: x > paddingLeft means the row already holds a child.
            if (x > group.paddingLeft && x + cw > right) {
                x = group.paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            // The margin shifts the child inside the slot of width cw that it takes up.
            val left = x + (m?.leftMargin ?: 0)
            val top = y + (m?.topMargin ?: 0)
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += cw
            lineHeight = maxOf(lineHeight, ch)
        }
    }
}
