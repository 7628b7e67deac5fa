/*
 * Applies the same gesture arbitration as NestedScrollableHost, but the view checked for
 * scrollability is the first ViewPager found by descending through first children, so the inner
 * pager may sit below wrapper layouts. On each intercepted event it finds the enclosing ViewPager2
 * and does nothing if that inner ViewPager cannot scroll along the outer axis. Otherwise it claims
 * the gesture on ACTION_DOWN. On ACTION_MOVE it hands the gesture back to the outer pager when the
 * movement runs across the pager's axis, or when the inner pager is at its edge in that direction.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 配合外层ViewPager2使用,处理内部ViewPager与ViewPager2同方向滑动时的冲突
 */
class NestedScrollableHost2 : FrameLayout {
    /**
     * Scaled slop in pixels that the weighted offsets must exceed before any decision is taken.
     */
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta maps to direction -1; for example, dy = 40 checks
        // canScrollVertically(-1) on the ViewPager that was found.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    // 沿第一个子View逐层向下查找ViewPager
    private fun getChild(): View? {
        if (childCount > 0) {
            var childAt: View? = getChildAt(0)
            // Only index 0 is followed at each level. The loop stops at the first ViewPager, or at
            // a non-group or empty group and returns null; null makes canChildScroll false, so
            // handleTouch returns early.
            while (childAt != null && childAt !is ViewPager) {
                childAt = if (childAt is ViewGroup && childAt.childCount > 0) {
                    childAt.getChildAt(0)
                } else {
                    null
                }
            }
            return childAt
        }
        return null
    }

    private fun getParentViewPager(): ViewPager2? {
        // Nearest ViewPager2 ancestor, looked up again on every event.
        var element = parent as? View
        while (element != null && element !is ViewPager2) {
            element = element.parent as? View
        }
        return element as? ViewPager2
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouch(e)
        // Arbitration works only through requestDisallowInterceptTouchEvent calls; the return
        // value is whatever FrameLayout decides.
        return super.onInterceptTouchEvent(e)
    }

    private fun handleTouch(event: MotionEvent) {
        val parentViewPager = getParentViewPager()
        if (parentViewPager != null) {
            val orientation = parentViewPager.orientation

            // The child can't scroll in either direction, so don't intercept events.
            if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f))
                return

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y

                    // Disallow ViewPager 2 from intercepting.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // Get the movement directional scale factor.
                    val scaledDx = dx.absoluteValue * (if (isVpHorizontal) .5f else 1f)
                    val scaledDy = dy.absoluteValue * (if (isVpHorizontal) 1f else .5f)
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // Vertical pager example: dx = 10 and dy = 30 give scaledDx = 10 and
                        // scaledDy = 15; with slop below 15, scaledDy > scaledDx is true and
                        // isVpHorizontal is false, so the gesture is parallel and the inner
                        // pager's ability to scroll decides.
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            // The gesture is perpendicular to ViewPager2.
                            // Allow ViewPager2 to intercept the touch event.
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // The gesture is parallel to ViewPager2.
                            if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                                // The child can scroll!
                                // Disallow ViewPager2 to intercept the touch from childView event.
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                // The child can't scroll!
                                // Allow ViewPager2 to intercept the touch event.
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
    }
}
