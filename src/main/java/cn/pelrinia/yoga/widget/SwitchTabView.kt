/*
 * Draws a two-option switch as a rounded track painted in onDraw, with two TextView tabs on top
 * that are added in the constructor; the left tab starts selected. The constructor reads colours,
 * text size, corner radius and width from styled attributes, then builds paints and tabs that copy
 * those values. On its first pass, onMeasure gives each tab half the measured width, which places
 * one tab in the left half and one in the right half. The selected tab carries its own rounded
 * fill.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.pelrinia.yoga.R

/**
 * 团课/私教切换标签，自定义view实现
 */
class SwitchTabView : FrameLayout {
    private var selectedPosition: Int = 0
    /**
     * Becomes true on the first adjustChildWidths call; later width changes keep the tab widths
     * from that first pass.
     */
    private var laidOut = false
    private lateinit var mBgPaint: Paint
    private lateinit var borderPaint: Paint


    /**
     * Each setter only redraws; onDraw reads mSwitchTabRadius directly, but the colours and text
     * size were copied into the paints and tabs when these were built.
     */
    private var mSwitchTabBgColor: Int = Color.parseColor("#f6f6f6")
        set(value) {
            field = value
            invalidate()
        }
    private var mSwitchTabSelectColor: Int = Color.parseColor("#7F256F")
        set(value) {
            field = value
            invalidate()
        }
    private var mSwitchTabTextColor: Int = Color.parseColor("#333333")
        set(value) {
            field = value
            invalidate()
        }
    private var mSwitchTabSelectTextColor: Int = Color.parseColor("#FFFFFF")
        set(value) {
            field = value
            invalidate()
        }
    private var mSwitchTabTextSize: Float = 14f
        set(value) {
            field = value
            invalidate()
        }
    private var mSwitchTabRadius: Float = 90f
        set(value) {
            field = value
            invalidate()
        }
    private var mSwitchTabWidth: Float = 200f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Reads styleable entries by numeric index rather than by the generated R.styleable constants,
     * so each index must match the entry order of that array; a missing attribute falls back to
     * the default beside it.
     */
    private fun readAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SwitchTabView, defStyleAttr, 0)

        mSwitchTabBgColor =
            typedArray.getColor(
                0,
                Color.parseColor("#f6f6f6")
            )
        mSwitchTabSelectColor =
            typedArray.getColor(
                3,
                Color.parseColor("#7F256F")
            )
        mSwitchTabTextColor =
            typedArray.getColor(
                1,
                Color.parseColor("#333333")
            )
        mSwitchTabSelectTextColor =
            typedArray.getColor(
                4,
                Color.parseColor("#FFFFFF")
            )
        // getDimension returns pixels, which is why the tabs apply the text size with
        // COMPLEX_UNIT_PX.
        mSwitchTabTextSize =
            typedArray.getDimension(6, 18f)
        mSwitchTabRadius =
            typedArray.getDimension(2, 180f)
        mSwitchTabWidth =
            typedArray.getDimension(5, 200f)

        typedArray.recycle()
    }

    private fun createPaints() {
        mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = mSwitchTabBgColor
        }
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE
            color = mSwitchTabTextColor
        }
    }

    //自定义构造方法实现
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Order matters: the attribute values must be in the fields before the paints and tabs
        // copy them.
        readAttributes(context, attrs, defStyle)
        createPaints()
        // a layout skips onDraw unless told otherwise, and onDraw paints the track
        setWillNotDraw(false)

        //添加左边团课View
        addLeftTab(context, "团课", true)
        //添加右边私教View
        addRightTab(context, "私教", false)
    }


    // 只在首次测量时把每个子View的宽度设为整体宽度的一半
    private fun adjustChildWidths() {
        if (laidOut) {
            return
        }
        val count = childCount
        for (i in 0 until count) {
            val child: View = getChildAt(i)
            val lp = child.layoutParams
            // Example: a 400 px view gives each tab 200 px, so gravity LEFT and RIGHT place them
            // at 0 to 200 and 200 to 400; setting layoutParams requests a new layout, so the
            // widths take effect on the next measure pass.
            lp.width = viewWidth / 2
            child.layoutParams = lp
        }
        laidOut = true
    }

    override fun measureChild(child: View?, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)

    }

    override fun measureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * View draws this after the background and before the children, so the tabs cover the track.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //这里重新绘制整体背景
        // 最外层灰色背景
        canvas?.drawRoundRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), mSwitchTabRadius, mSwitchTabRadius, mBgPaint)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Fallback sizes for getDefaultSize under an UNSPECIFIED spec; onMeasure and onSizeChanged
     * overwrite them, and onDraw uses them as the track size.
     */
    private var viewWidth = 200
    private var viewHeight = 60

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //调用父类方法，获取View宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, so wrap_content takes all
        // the offered space; UNSPECIFIED keeps the previous value, 200 by 60 on the first pass.
        viewWidth = getDefaultSize(viewWidth, widthMeasureSpec);
        viewHeight = getDefaultSize(viewHeight, heightMeasureSpec);
        //自定义宽高
        setMeasuredDimension(viewWidth, viewHeight);
        adjustChildWidths()
    }

    /**
     * Keeps the track in step with the final size, which can differ from the measured one.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }

    private fun addRightTab(context: Context, text: String, select: Boolean) {
        val tabLayoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply { gravity = Gravity.RIGHT }
        val member = TextView(context).apply {
            layoutParams = tabLayoutParams
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mSwitchTabTextSize)
            gravity = Gravity.CENTER
            setText(text)
        }
        // The selected tab gets a rounded fill in the selection colour with the track's radius; an
        // unselected tab has no background, so the track shows through it.
        if (select) {
            val drawable =  GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = mSwitchTabRadius
                setColor(mSwitchTabSelectColor)
            }
            member.background = drawable
            member.setTextColor(mSwitchTabSelectTextColor)
        }else{
            member.setTextColor(mSwitchTabTextColor)
        }
        addView(member)
    }

    /**
     * Built like addRightTab except for the gravity; the constructor passes select = true here.
     */
    private fun addLeftTab(context: Context, text: String, select: Boolean) {
        val tabLayoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.LEFT
            }
        val group = TextView(context).apply {
            layoutParams = tabLayoutParams
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mSwitchTabTextSize)
            gravity = Gravity.CENTER
        }
        if (select) {
            val drawable =  GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = mSwitchTabRadius
                setColor(mSwitchTabSelectColor)
            }
            group.background = drawable
            group.setTextColor(mSwitchTabSelectTextColor)
        }else{
            group.setTextColor(mSwitchTabTextColor)
        }
        addView(group)
    }
}
