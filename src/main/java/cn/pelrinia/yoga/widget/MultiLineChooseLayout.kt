/*
 * Turns a list of strings into rounded tag TextViews, rebuilt from scratch on each setList, and
 * lets FlowLayout wrap them into rows. A tap on a tag calls whichever listener is held at the time
 * of the tap, with the tag's index in the list and its text.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

/**
 * Shows a list of words as tags that wrap onto several lines; a tap on a tag reports its index
 * and text.
 */
class MultiLineChooseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private var listener: OnItemClickListener? = null

    fun setList(list: List<String>) {
        // Old tags go first, so the indexes always match the latest list.
        removeAllViews()
        // The sizes below are in dp and become pixels through the density; for example, density 2
        // gives 24 px side padding, 10 px top and bottom, and 20 px margins.
        val density = resources.displayMetrics.density
        list.forEachIndexed { index, text ->
            addView(TextView(context).apply {
                this.text = text
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setTextColor(Color.DKGRAY)
                setPadding((12 * density).toInt(), (5 * density).toInt(), (12 * density).toInt(), (5 * density).toInt())
                background = GradientDrawable().apply { setColor(0xFFF2F2F2.toInt()); cornerRadius = 14 * density }
                // listener is read when the tag is tapped, so a listener set after setList still
                // gets the taps.
                setOnClickListener { listener?.onItemClick(index, text) }
            }, MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // The right and bottom margins make the gap between tags in a row and between
                // rows; FlowLayout counts them because these params are MarginLayoutParams.
                setMargins(0, 0, (10 * density).toInt(), (10 * density).toInt())
            })
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        FlowLayout.measure(this, widthMeasureSpec, heightMeasureSpec) { w, h -> setMeasuredDimension(w, h) }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) = FlowLayout.layout(this)

    interface OnItemClickListener {
        fun onItemClick(index: Int, text: String?)
    }
}
