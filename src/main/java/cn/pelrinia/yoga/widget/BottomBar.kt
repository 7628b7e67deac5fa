/*
 * Keeps the tabs in the order they were added, and each tab's click selects its own index.
 * setCurrentItem moves isSelected from the old tab to the new one and then calls the listener:
 * selected first, then unselected, or only reselected when the index has not changed.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of BottomBarTabs under the main pages; one tab is selected at a time, the first at
 * start.
 */
class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tabs = ArrayList<BottomBarTab>()
    private var listener: OnTabSelectedListener? = null
    private var currentPosition = 0

    init {
        orientation = HORIZONTAL
    }

    fun addItem(tab: BottomBarTab): BottomBar {
        val position = tabs.size
        // The index is the tab count before adding, so the tabs are numbered 0, 1, 2 in the order
        // they were added.
        tab.tabPosition = position
        // A width of 0 with weight 1 splits the bar's width equally among the tabs.
        tab.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        tab.setOnClickListener { setCurrentItem(position) }
        tabs.add(tab)
        addView(tab)
        return this
    }

    fun setOnTabSelectedListener(onTabSelectedListener: OnTabSelectedListener) {
        listener = onTabSelectedListener
    }

    /** Selects the tab at position as a tap on it would. */
    fun setCurrentItem(position: Int) {
        val prePosition = currentPosition
        if (position == prePosition) {
            listener?.onTabReselected(position)
            return
        }
        tabs[prePosition].isSelected = false
        tabs[position].isSelected = true
        currentPosition = position
        // The listener sees currentPosition already updated; for example, going from 0 to 2 calls
        // onTabSelected(2, 0) and then onTabUnselected(0).
        listener?.onTabSelected(position, prePosition)
        listener?.onTabUnselected(prePosition)
    }

    /**
     * Gives null for an index out of range instead of throwing.
     */
    fun getItem(index: Int): BottomBarTab? = tabs.getOrNull(index)

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, prePosition: Int)
        fun onTabUnselected(position: Int)
        fun onTabReselected(position: Int)
    }
}
