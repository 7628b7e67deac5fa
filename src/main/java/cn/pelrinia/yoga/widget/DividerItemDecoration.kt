package cn.pelrinia.yoga.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of thicknessPx between the items of a linear list, painted in color (0 leaves it
 * transparent) and inset by marginLeftPx / marginRightPx. orientation is the list's:
 * VERTICAL puts the gap below each item but the last, HORIZONTAL to its right.
 */
open class DividerItemDecoration(
    context: Context?,
    private val orientation: Int = LinearLayoutManager.VERTICAL,
    private val thicknessPx: Int,
    color: Int,
    private val marginLeftPx: Int = 0,
    private val marginRightPx: Int = 0
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    protected open fun orientationOf(parent: RecyclerView) = orientation

    private fun isLast(view: View, parent: RecyclerView) =
        parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent)) return
        if (orientationOf(parent) == LinearLayoutManager.VERTICAL) outRect.bottom = thicknessPx else outRect.right = thicknessPx
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (paint.alpha == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            if (orientationOf(parent) == LinearLayoutManager.VERTICAL) {
                c.drawRect((parent.paddingLeft + marginLeftPx).toFloat(), child.bottom.toFloat(),
                    (parent.width - parent.paddingRight - marginRightPx).toFloat(), (child.bottom + thicknessPx).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + thicknessPx).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}

/** DividerItemDecoration with both margins given before the colour. */
class DividerItemDecoration2(context: Context?, orientation: Int, thicknessPx: Int, marginLeftPx: Int, marginRightPx: Int, color: Int) :
    DividerItemDecoration(context, orientation, thicknessPx, color, marginLeftPx, marginRightPx)

typealias DividerItemDecoration3 = DividerItemDecoration

/**
 * A gap of dividerHeight dp in color (0 leaves it transparent) between the items of a linear
 * list, in the direction the list's LinearLayoutManager lays them out.
 */
class DividerDecoration(context: Context?, color: Int, dividerHeight: Float) : DividerItemDecoration(
    context, LinearLayoutManager.VERTICAL, (dividerHeight * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt(), color) {

    override fun orientationOf(parent: RecyclerView) =
        (parent.layoutManager as? LinearLayoutManager)?.orientation ?: LinearLayoutManager.VERTICAL
}

/**
 * Equal gaps of spacePx between the cells of a grid (GridLayoutManager), and edgePx around it.
 */
class GridDividerItemDecoration(private val spacePx: Int, private val edgePx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spans = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spans
        // Each cell gives up the same width: share = (2 * edge + (spans - 1) * space) / spans.
        val share = (2 * edgePx + (spans - 1) * spacePx) / spans
        outRect.left = edgePx + column * (spacePx - share)
        outRect.right = share - outRect.left
        outRect.top = if (position < spans) edgePx else spacePx
        outRect.bottom = if (position / spans == ((parent.adapter?.itemCount ?: 0) - 1) / spans) edgePx else 0
    }
}

typealias GridDividerItemDecoration2 = GridDividerItemDecoration
typealias GridDividerItemDecoration3 = GridDividerItemDecoration

/**
 * spacePx above every item of a list (or grid), and edgePx on both sides.
 */
class OrderListItemDecoration(private val spacePx: Int, private val edgePx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(edgePx, spacePx, edgePx, 0)
    }
}

typealias ShoppingCartListItemDecoration = OrderListItemDecoration
