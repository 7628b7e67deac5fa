/*
 * Passes each touch to the WebView as a copied event, while reporting vertical drags to a
 * nested-scrolling parent through NestedScrollingChildHelper. On a move, the parent may take part
 * of the drag first, the WebView scrolls with the rest, and whatever the WebView could not scroll
 * is offered to the parent again. offsetY sums how far the view has moved in the window during the
 * gesture, so the copied event's coordinates can be shifted to match.
 */
package cn.pelrinia.yoga.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * A WebView that scrolls together with a CoordinatorLayout: a vertical drag is offered to the
 * parent first (collapsing an app bar), and the page scrolls by what is left.
 */
class NestedScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs), NestedScrollingChild {

    private val helper = NestedScrollingChildHelper(this)
    /**
     * Reused on every move, so no array is allocated per event.
     */
    private val consumed = IntArray(2)
    private val offset = IntArray(2)
    /**
     * The last touch y, corrected for the view's own movement.
     */
    private var lastY = 0
    private var offsetY = 0

    init {
        // helper is already set up here, because initializers run in declaration order.
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Changes go to this copy, so the caller's event is left as it was; the copy is recycled
        // at the end.
        val moved = MotionEvent.obtain(event)
        // Reset at each new gesture, before it shifts the copy.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) offsetY = 0
        moved.offsetLocation(0f, offsetY.toFloat())
        val y = event.y.toInt()
        val handled: Boolean
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                handled = super.onTouchEvent(moved)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up; for example, lastY 500 and y 480 give dy 20,
                // and if the parent consumes 15, 5 is left.
                var dy = lastY - y
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    dy -= consumed[1]
                    offsetY += offset[1]
                    // Shifting the copy by what the parent took keeps the WebView from scrolling
                    // that part as well.
                    moved.offsetLocation(0f, consumed[1].toFloat())
                }
                // Removing the view's own shift in the window keeps the next dy equal to the
                // finger's travel.
                lastY = y - offset[1]
                val before = scrollY
                handled = super.onTouchEvent(moved)
                // scrolled is what the WebView really moved; dy - scrolled is the leftover. For
                // example, at the top of the page, scrolled is 0 and all of dy goes back to the
                // parent.
                val scrolled = scrollY - before
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)) {
                    lastY -= offset[1]
                    offsetY += offset[1]
                }
            }
            else -> {
                handled = super.onTouchEvent(moved)
                // Every other action, such as up or cancel, ends the nested scroll after the
                // WebView has seen it.
                stopNestedScroll()
            }
        }
        moved.recycle()
        return handled
    }

    /**
     * These overrides all delegate to helper, which finds the parent and keeps the state of the
     * nested scroll.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) { helper.isNestedScrollingEnabled = enabled }
    override fun isNestedScrollingEnabled() = helper.isNestedScrollingEnabled
    override fun startNestedScroll(axes: Int) = helper.startNestedScroll(axes)
    override fun stopNestedScroll() = helper.stopNestedScroll()
    override fun hasNestedScrollingParent() = helper.hasNestedScrollingParent()
    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?) =
        helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?) =
        helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean) = helper.dispatchNestedFling(velocityX, velocityY, consumed)
    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float) = helper.dispatchNestedPreFling(velocityX, velocityY)
}
