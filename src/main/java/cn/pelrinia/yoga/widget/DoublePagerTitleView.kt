/*
 * Stacks two pager titles vertically for one indicator tab: a bold top title and a padded bottom
 * title that gets its own background when selected. Colours, texts, sizes and the bottom
 * background are set on fields first, and addTitleViews then builds the two SimplePagerTitleView
 * children from them. Whenever the indicator calls onSelected or onDeselected, every child is
 * recoloured from the current fields. The child at index 1 is treated as the bottom title and all
 * others as top titles.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class DoublePagerTitleView(context: Context) : LinearLayout(context), IPagerTitleView {


    /**
     * These fields are read when addTitleViews builds the children and again on each onSelected or
     * onDeselected; the getM and setM methods below read and write these same fields.
     */
    var topSelectedColor = 0
    var bottomSelectedColor = 0
    var topNormalColor = 0
    var bottomNormalColor = 0
    /**
     * Passed to TextView.setTextSize in addTitleViews, so read as sp.
     */
    private var topTextSize = 14f
    private var bottomTextSize = 12f


    public fun getMTopSelectedColor(): Int {
        return topSelectedColor
    }

    public fun setMTopSelectedColor(color: Int) {
        topSelectedColor = color
    }

    public fun getMBottomSelectedColor(): Int {
        return bottomSelectedColor
    }

    public fun setMBottomSelectedColor(color: Int) {
        bottomSelectedColor = color
    }

    public fun getMTopNormalColor(): Int {
        return topNormalColor
    }

    public fun setMTopNormalColor(color: Int) {
        topNormalColor = color
    }

    public fun getMBottomNormalColor(): Int {
        return bottomNormalColor
    }

    public fun setMBottomNormalColor(color: Int) {
        bottomNormalColor = color
    }

    public fun setBottomText(bottomText: String) {
        this.bottomText = bottomText
    }

    private var bottomText = ""
    private var topText = ""


    public fun setBottomTextSize(bottomTextSize: Float) {
        this.bottomTextSize = bottomTextSize
    }

    public fun setTopTextSize(topTextSize: Float) {
        this.topTextSize = topTextSize
    }

    public fun dpToPx(context: Context, dp: Float): Int {
        // Rounds dp to the nearest pixel: at density 3.0, 5dp gives 15 + 0.5 = 15.5, truncated to
        // 15; at density 1.5 it gives 7.5 + 0.5 = 8.
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    public fun setBottomSelectBg(bottomSelectBg: Drawable) {
        this.bottomSelectBg = bottomSelectBg
    }

    /**
     * Applied to the bottom child only in onSelected; if never set, onSelected assigns null and
     * the child shows no background.
     */
    private var bottomSelectBg: Drawable? = null

    public fun setTopText(topText: String) {
        this.topText = topText
    }

    init {
        // Vertical orientation places the first child added, the top title, above the bottom one.
        setOrientation(VERTICAL)
        setGravity(Gravity.CENTER_HORIZONTAL)
    }

    /**
     * Text and sizes are copied into the children here, so set them first. Colours set later still
     * take effect in onDeselected and onSelected. A second call adds two more children, which onDeselected and onSelected colour as top
     * titles.
     */
    public fun addTitleViews() {
        val simplePagerTitleView: SimplePagerTitleView = SimplePagerTitleView(context)
        simplePagerTitleView.setText(topText)
        simplePagerTitleView.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        simplePagerTitleView.setTextSize(topTextSize)
        simplePagerTitleView.setNormalColor(topNormalColor)
        // Only the top title is bold; the bottom title keeps the default typeface.
        simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        simplePagerTitleView.setSelectedColor(topSelectedColor)
        addView(simplePagerTitleView)
        val simplePagerTitleView2 = SimplePagerTitleView(context)
        simplePagerTitleView2.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        simplePagerTitleView2.setText(bottomText)
        simplePagerTitleView2.setTextSize(bottomTextSize)
        simplePagerTitleView2.setNormalColor(bottomNormalColor)
        simplePagerTitleView2.setSelectedColor(bottomSelectedColor)
        // 5dp of horizontal padding on each side widens the area bottomSelectBg covers around the
        // bottom text.
        val padding = dpToPx(context, 5f)
        simplePagerTitleView2.setPadding(padding, 0, padding, 0)
        addView(simplePagerTitleView2)
    }


    override fun onDeselected(index: Int, totalCount: Int) {
        val childCount = getChildCount()
        for (position in 0 until childCount) {
            val child: View = getChildAt(position)
            // Index 1 is the bottom title added second by addTitleViews; its selected background
            // is cleared to transparent here, and children that are not TextViews get no colour.
            if (position == 1) {
                child.setBackgroundColor(Color.TRANSPARENT)
                if (child is TextView) {
                    (child as TextView).setTextColor(bottomNormalColor)
                }
            } else {
                if (child is TextView) {
                    (child as TextView).setTextColor(topNormalColor)
                }
            }
        }
    }

    override fun onSelected(index: Int, totalCount: Int) {
        val childCount = getChildCount()
        for (position in 0 until childCount) {
            val child: View = getChildAt(position)
            if (position == 1) {
                // Assigning the drawable replaces the transparent colour that onDeselected left.
                child.background = bottomSelectBg
                if (child is TextView) {
                    (child as TextView).setTextColor(bottomSelectedColor)
                }
            } else {
                if (child is TextView) {
                    (child as TextView).setTextColor(topSelectedColor)
                }
            }
        }
    }

    /**
     * Progress callbacks are ignored, so colours switch at once in onDeselected and onSelected rather than blending.
     */
    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}

}
