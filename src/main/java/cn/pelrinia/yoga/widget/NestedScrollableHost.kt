/*
 * Wraps a scrollable first child inside a ViewPager2 and decides, for each touch gesture, whether
 * the pager may take it. Each intercept call finds the nearest ancestor ViewPager2 and skips
 * everything if the child cannot scroll along the pager's axis. Otherwise it blocks the pager on
 * ACTION_DOWN, then on ACTION_MOVE releases or keeps the block depending on the gesture's dominant
 * direction and whether the child can still scroll that way. downX and downY carry the down point
 * across events, and the intercept result itself is left to FrameLayout.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 配合ViewPager2使用的嵌套滑动容器,解决内外层滑动方向相同时的滑动冲突
 * 使用方法:
 * 1.当需要解决冲突的控件是RecyclerView时,直接添加NestedScrollableHost标签包裹RecyclerView
 * <cn.pelrinia.yoga.widget.NestedScrollableHost
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content">
 *   <RecyclerView
 *   android:layout_width="match_parent"
 *   android:layout_height="32dp" />
 * </cn.pelrinia.yoga.widget.NestedScrollableHost>
 *
 * 2.当需要解决冲突的控件是ViewPager时
 * <cn.pelrinia.yoga.widget.NestedScrollableHost
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content">
 *   <androidx.viewpager.widget.ViewPager
 *   android:layout_width="match_parent"
 *   android:layout_height="32dp" />
 * </cn.pelrinia.yoga.widget.NestedScrollableHost>
 */
class NestedScrollableHost : FrameLayout {
    /**
     * Device touch slop in pixels; movement under it, after axis scaling, leaves the current
     * disallow state unchanged.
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
        // The sign is flipped because a finger moving by +delta drags content the other way: dx =
        // 30 asks canScrollHorizontally(-1), whether the child can reveal content toward the
        // start.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // 0 and 1 match ViewPager2's horizontal and vertical orientation values; a missing
            // child counts as unable to scroll.
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun getChild(): View? = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up the ancestors and returns the first ViewPager2, or null when there is none; it runs
     * again on every intercepted event.
     */
    private fun getParentViewPager(): ViewPager2? {
        var element = parent as? View
        while (element != null && element !is ViewPager2) {
            element = element.parent as? View
        }
        return element as? ViewPager2
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouch(e)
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
                    // These offsets are the total displacement from the down point, not from the
                    // previous move.
                    val dx = event.x - downX
                    val dy = event.y - downY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // Get the movement directional scale factor.
                    val scaledDx = dx.absoluteValue * (if (isVpHorizontal) .5f else 1f)
                    val scaledDy = dy.absoluteValue * (if (isVpHorizontal) 1f else .5f)
                    // Worked case with a horizontal pager and touchSlop 8: dx = 20 and dy = 12
                    // give scaledDx = 10 and scaledDy = 12, both past slop; scaledDy wins, so the
                    // gesture counts as vertical and the pager is allowed to intercept.
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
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
