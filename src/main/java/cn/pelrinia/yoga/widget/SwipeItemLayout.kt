/*
 * Turns a list row into a horizontal swipe: the first child fills the row and the other children
 * sit side by side past its right edge, so raising scrollX slides them into view.
 * OnSwipeItemTouchListener claims horizontal drags, moves the row with dragBy while the finger
 * moves, then calls settle, which animates to closed or fully open. open and close run through the
 * OverScroller, and computeScroll applies its position each frame. The listener remembers the last
 * settled row so that a touch on any other row closes it first.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A list item that slides left to show its menu: the first child is the item itself (full width),
 * the other children are the menu buttons, laid out to its right. Add an
 * OnSwipeItemTouchListener to the RecyclerView to drive it.
 */
class SwipeItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Holds the open/close animation; computeScroll reads it each frame.
     */
    private val scroller = OverScroller(context)

    /**
     * Sum of the menu children's measured widths, so it is valid only after onMeasure; with a
     * single child it is 0 and the row cannot open.
     */
    private val menuWidth: Int
        get() = (1 until childCount).sumOf { getChildAt(it).measuredWidth }

    /**
     * True once any part of the menu shows, including mid-animation.
     */
    val isOpen: Boolean
        get() = scrollX > 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val content = getChildAt(0)
        // The first pass only finds the content's natural height; it is measured again below at
        // the full width.
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = content.measuredHeight
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            // Each menu child keeps its own width and is stretched to the row's height.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.layoutParams.width), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        }
        // The menu is not counted in the row's width: a 1080-wide row with two 200-px buttons
        // measures 1080 and has a menuWidth of 400.
        setMeasuredDimension(width, height)
    }

    /**
     * Children are placed left to right from x = 0, so in that example the buttons sit at
     * 1080–1280 and 1280–1480, off-screen until scrollX moves them in.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(x, 0, x + child.measuredWidth, child.measuredHeight)
            x += child.measuredWidth
        }
    }

    fun open() = smoothTo(menuWidth)

    fun close() = smoothTo(0)

    private fun smoothTo(x: Int) {
        // startScroll takes a distance, not a target: from scrollX 150 to 400 it is given 250,
        // over 200 ms.
        scroller.startScroll(scrollX, 0, x - scrollX, 0, 200)
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        // Keeps asking for frames until the scroller reports the animation done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        }
    }

    /** Moves by a drag of dx pixels, within closed and fully open. */
    internal fun dragBy(dx: Int) {
        // Stops any running open or close so it does not override the finger.
        scroller.abortAnimation()
        // A finger moving right (dx > 0) lowers scrollX and closes. From scrollX 100, dx −30 gives
        // 130, clamped between 0 and menuWidth.
        scrollTo((scrollX - dx).coerceIn(0, menuWidth), 0)
    }

    /** After a drag: open if more than half the menu shows, else close. */
    internal fun settle() = if (scrollX > menuWidth / 2) open() else close()

    /**
     * Swipes the SwipeItemLayout items of a RecyclerView; a touch anywhere first closes an item
     * that is open.
     */
    class OnSwipeItemTouchListener(context: Context?) : RecyclerView.OnItemTouchListener {

        // Row under the current gesture's down; null when that child is not a SwipeItemLayout.
        private var target: SwipeItemLayout? = null
        private var opened: SwipeItemLayout? = null
        private var downX = 0f
        private var downY = 0f
        private var lastX = 0f
        private var dragging = false
        private var touchSlop = 0

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    lastX = e.x
                    dragging = false
                    touchSlop = ViewConfiguration.get(rv.context).scaledTouchSlop
                    // findChildViewUnder returns the RecyclerView's direct child, so the row's
                    // root view must itself be the SwipeItemLayout.
                    target = rv.findChildViewUnder(e.x, e.y) as? SwipeItemLayout
                    val open = opened
                    // A touch on the open row itself falls through, so it can be dragged shut.
                    if (open != null && open.isOpen && open !== target) {
                        // The touch closes the open item and goes no further.
                        open.close()
                        opened = null
                        target = null
                        return true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - downX
                    // The drag starts only when horizontal travel passes the slop and outweighs
                    // vertical travel: with slop 8, dx 12 and dy 5 swipe, while dx 12 and dy 15
                    // leave the list to scroll.
                    if (target != null && !dragging && abs(dx) > touchSlop && abs(dx) > abs(e.y - downY)) {
                        dragging = true
                        // Measuring from here avoids jumping the row by the slop distance.
                        lastX = e.x
                        // Keeps enclosing views, such as a pager, from taking the swipe.
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                        return true
                    }
                }
            }
            return dragging
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            // No target, as in the gesture that only closed another row, means nothing moves.
            val item = target ?: return
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    item.dragBy((e.x - lastX).toInt())
                    lastX = e.x
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    item.settle()
                    // isOpen is checked at the next down, so a row that settled closed is ignored
                    // there.
                    opened = item
                    dragging = false
                }
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
}
