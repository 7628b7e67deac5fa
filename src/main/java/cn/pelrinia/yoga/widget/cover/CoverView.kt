/*
 * Lays out a row of square image views of a fixed size that overlap by a configured amount,
 * showing only as many items of a data list as fit in the measured width. setData stores the list
 * and attaches one cached ImageView per item, created through the adapter. onMeasure then copies
 * the prefix of the list that fits into items, and onLayout binds and positions that many
 * children. An adapter must be set before setData, or no views are created.
 */
package cn.pelrinia.yoga.widget.cover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.pelrinia.yoga.R

class CoverView<T> @JvmOverloads constructor(ctx: Context, attributes: AttributeSet? = null, defStyle: Int = 0) : ViewGroup(ctx, attributes, defStyle) {

    /**
     * Number of items that fit, set in onMeasure and read by onLayout to decide how many children
     * are bound and placed.
     */
    private var childCount = 0

    private val items = ArrayList<T>()

    /**
     * Views are cached by position, so repeated setData calls reuse the view at each index instead
     * of asking the adapter again.
     */
    private val imageViews = ArrayList<ImageView>()

    private var data: List<T>? = null

    private var spacing: Int
    private val itemSize: Int
    private val direction: Int

    var adapter: CoverAdapter<in T>? = null

    init {
        val array = context.obtainStyledAttributes(attributes, R.styleable.CoverView)
        spacing = array.getDimension(0, 0F).toInt()
        itemSize = array.getDimension(2, 50F).toInt()
        direction = array.getInt(1, DIRECTION_NORMAL)

        // Spacing is the overlap between neighbours, so the step between items is itemSize minus
        // spacing; resetting it keeps that step positive for the division in onMeasure.
        if (spacing >= itemSize) {
            spacing = 0
        }
        array.recycle()
    }



    /**
     * Returns null when the index is past the cache and no adapter is set.
     */
    private fun obtainImageView(index: Int): ImageView? {
        return if (index < imageViews.size) {
            imageViews[index]
        } else {
            adapter?.run {
                createView(context).also {
                    imageViews.add(it)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (items == null || adapter == null) {
            return
        }

        // Reversing the items and also mirroring the positions puts each item in the same place as
        // in the normal direction, but changes which child is drawn later and so lies on top where
        // items overlap.
        val ordered = if (direction == DIRECTION_REVERSED) items.reversed() else items

        for (index in 0 until childCount) {
            val view = getChildAt(index) as ImageView
            adapter?.bindView(context, view, ordered[index])

            val childLeft: Int
            if (direction == DIRECTION_REVERSED) {
                childLeft = paddingLeft + (itemSize - spacing) * (childCount - index - 1)
            } else {
                // With itemSize 50 and spacing 10 the step is 40, so the child at index 2 starts
                // at paddingLeft + 80.
                childLeft = paddingLeft + (itemSize - spacing) * index
            }
            val childRight = childLeft + itemSize
            view.layout(childLeft, paddingTop, childRight, paddingTop + itemSize)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (data == null || data!!.isEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingRight - paddingLeft
        // With 200 px free, itemSize 50 and spacing 10, (200 - 10) / 40 gives 4: four items take
        // 50 + 3 * 40 = 170 px, and a fifth would need 210.
        val count = (width - spacing) / (itemSize - spacing)

        items.clear()
        if (count < data!!.size) {
            for (index in 0 until count) {
                items.add(data!![index])
            }
        } else {
            items.addAll(data!!)
        }

        childCount = items.size
        // The height is always one item plus vertical padding, and the width is taken from the
        // spec whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), paddingTop + paddingBottom + itemSize)
    }

    fun setData(list: List<T>?) {
        // A null or empty list hides the view but keeps the earlier data and children.
        if (list.isNullOrEmpty()) {
            visibility = INVISIBLE
            return
        }
        visibility = VISIBLE

        data = list
        // One child is added per item, even for items beyond what onMeasure lets fit; those extra
        // children are not bound or laid out.
        for (index in 0 until list.size) {
            val view = obtainImageView(index) ?: return
            if(view?.parent != null) {
                (view?.parent as ViewGroup).removeAllViews()
            }
            addView(view, generateDefaultLayoutParams())
        }
        requestLayout()
    }

    companion object {
        const val DIRECTION_NORMAL = 0
        const val DIRECTION_REVERSED = 1
    }
}
