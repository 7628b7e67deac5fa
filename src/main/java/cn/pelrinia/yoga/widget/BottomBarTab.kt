/*
 * Builds one bottom-navigation tab: a vertical icon-and-title column centred in a frame, with a
 * badge view laid over its top-right corner. Every constructor funnels into setupViews, which
 * creates the child views and stores the two icon resources and the context. setSelected later
 * reads those stored values to swap the icon and the title colour. Selection comes from the
 * framework's setSelected or from assigning tabPosition 0, and setBadgeShown only changes the text
 * handed to the badge helper.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import cn.pelrinia.yoga.R

/**
 * 自定义带有Badge的BottomBarTab
 */
class BottomBarTab : FrameLayout {

    /** 当前 Tab 符合条件的位置  */
    var tabPosition = -1
        set(position) {
            field = position
            // Only position 0 selects the tab on assignment; any other position leaves the current
            // selection as it is.
            if (position == 0) {
                isSelected = true
            }
        }

    /**
     * Created in setupViews and dereferenced with !! in setSelected, so setSelected must not run
     * before setupViews has finished.
     */
    private var iconView: ImageView? = null
    private var titleView: TextView? = null

    /**
     * Kept so setSelected can resolve the normal and check colours.
     */
    private var tabContext: Context? = null
    private var badgeView: BadgeView? = null

    /** Tab 的 Icon  */
    @DrawableRes
    private var normalIconRes: Int = 0
    /**
     * setupViews copies both icon resources here; setSelected shows checkIconRes when selected and
     * normalIconRes otherwise.
     */
    @DrawableRes
    private var checkIconRes: Int = 0

    /**
     * Every shorter constructor ends here: the four-argument one passes null attrs, and the
     * five-argument one then adds defStyle 0.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        @DrawableRes normalIcon: Int,
        @DrawableRes checkIcon: Int,
        title: CharSequence?
    ) : super(context, attrs, defStyle) {
        setupViews(context, normalIcon, checkIcon, title)
    }

    constructor(
        context: Context,
        @DrawableRes normalIcon: Int,
        @DrawableRes checkIcon: Int,
        title: CharSequence?
    ) : this(context, null, normalIcon, checkIcon, title)

    /**
     * @param normalIcon  普通状态图标ResId
     * @param checkIcon   选中状态图标ResId
     * @param title       底部标签文字
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        @DrawableRes normalIcon: Int,
        @DrawableRes checkIcon: Int,
        title: CharSequence?
    ) : this(context, attrs, 0, normalIcon, checkIcon, title)


    private fun setupViews(
        context: Context,
        normalIcon: Int,
        checkIcon: Int,
        title: CharSequence?
    ) {

        normalIconRes = normalIcon
        checkIconRes = checkIcon

        tabContext = context
        // 设置按下效果
        val array =
            context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        // The theme's borderless selectable background gives the pressed effect; the drawable is
        // read before recycle, because a recycled TypedArray must not be read again.
        setBackgroundDrawable(array.getDrawable(0))
        array.recycle()

        // icon
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        container.layoutParams = params
        iconView = ImageView(context)
        val resources = resources
        // 20dp converted to pixels and truncated, e.g. 60 px at density 3.0; the badge reuses this
        // value as its height.
        val iconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics
        ).toInt()
        val paramIcon = LinearLayout.LayoutParams(iconSize, iconSize)
        iconView!!.setImageResource(normalIcon)
        iconView!!.layoutParams = paramIcon
        container.addView(iconView)

        // text
        titleView = TextView(context)
        titleView!!.text = title
        val paramTile = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val resources1 = resources
        paramTile.topMargin =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f,
                resources1.displayMetrics
            ).toInt()
        // TextView.setTextSize reads 10 as sp, and the starting colour is the unselected one.
        titleView!!.textSize = 10f
        titleView!!.setTextColor(
            ContextCompat.getColor(
                tabContext!!,
                R.color.bottom_bar_normal_color
            )
        )
        titleView!!.layoutParams = paramTile
        container.addView(titleView)
        // The column is added before the badge, so the FrameLayout draws the badge on top of it.
        addView(container)

        // badge
        badgeView = BadgeView(context)
        val resources2 = resources
        val badgeSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 25f,
            resources2.displayMetrics
        ).toInt()
        // The badge is 25dp wide and iconSize (20dp) tall; with only RIGHT gravity, FrameLayout
        // pins it to the top-right corner.
        val paramBadge = FrameLayout.LayoutParams(badgeSize, iconSize)
        paramBadge.gravity = Gravity.RIGHT
        badgeView!!.layoutParams = paramBadge
        val badgeHelper = badgeView!!.badge
        badgeHelper.setGravity(Gravity.CENTER)
        addView(badgeView)
    }

    override fun setSelected(selected: Boolean) {
        // super runs first so the View's selected state is updated before the icon and colour are
        // swapped to match it.
        super.setSelected(selected)
        if (selected) {
            iconView!!.setImageResource(checkIconRes)
            titleView!!.setTextColor(
                ContextCompat.getColor(
                    tabContext!!,
                    R.color.bottom_bar_check_color
                )
            )
        } else {
            iconView!!.setImageResource(normalIconRes)
            titleView!!.setTextColor(
                ContextCompat.getColor(
                    tabContext!!,
                    R.color.bottom_bar_normal_color
                )
            )
        }
    }

    //是否显示Badge
    public fun setBadgeShown(shown: Boolean) {
        // Shown passes an empty string and hidden passes null to the badge helper; nothing else
        // about the badge changes.
        if (shown) {
            val badgeHelper = badgeView!!.badge
            badgeHelper.setText("")
        } else {
            val badgeHelper = badgeView!!.badge
            badgeHelper.setText(null)
        }
    }
}
