package cn.pelrinia.yoga.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.timer.BadgeHelper

/**
 * Draws the badge (count or dot) that badge holds; the badge_* attributes set its look.
 */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    val badge = BadgeHelper(this, attrs)

    /** Called by BadgeHelper when the text or look changes. */
    fun refreshBadge() = invalidate()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        badge.draw(canvas)
    }
}
