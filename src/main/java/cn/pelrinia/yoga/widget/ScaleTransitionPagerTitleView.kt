package cn.pelrinia.yoga.widget

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * A pager title that grows to full size as its page comes in and shrinks to minScale as it
 * leaves, drawn in selectedColor while selected and normalColor otherwise.
 */
class ScaleTransitionPagerTitleView(context: Context) : SimplePagerTitleView(context) {

    var minScale = 0.75f

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        scale(minScale + (1f - minScale) * enterPercent)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        scale(1f + (minScale - 1f) * leavePercent)
    }

    private fun scale(value: Float) {
        scaleX = value
        scaleY = value
    }
}
