package cn.pelrinia.yoga.widget

import android.content.Context
import android.graphics.Typeface

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * @desc: 带有加粗显示效果的指示器标题
 */
class CustomPageTitleView(context: Context) : SimplePagerTitleView(context) {

    /**
     * The typeface is set after the super call so it is the last change in each callback: onLeave leaves
     * the text normal, onEnter leaves it bold.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    override fun onEnter(
        index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean
    ) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }


}
