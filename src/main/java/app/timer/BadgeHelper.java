/*
 * Draws a text badge, a rounded background with centred text, on top of an anchor View and keeps
 * its rectangle placed according to gravity, offsets, padding and a minimum size. The constructor
 * reads styled attributes, builds the text paint and font metrics, and listens for layout changes
 * so the anchor's width and height feed the placement. updateBounds is the single place that turns
 * text, padding, font height, gravity and offsets into the bounds rectangle; every setter that
 * changes geometry calls it and then asks the anchor to redraw. draw is expected to be called from
 * the anchor's drawing code with that anchor's canvas. A null text hides the badge, and an empty
 * text shows a plain dot sized from minSize.
 */
package app.timer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.widget.BadgeView;

/**
 * Alignment flags are bits that can be OR-ed into gravity; placement checks left before right
 * before centre, and top before bottom before centre.
 */
public class BadgeHelper {
    /** 左. */
    public static final int ALIGN_LEFT = 0x01;

    /** 顶部. */
    public static final int ALIGN_TOP = 0x02;

    /** 右. */
    public static final int ALIGN_RIGHT = 0x04;

    /** 底部. */
    public static final int ALIGN_BOTTOM = 0x08;

    /** 居中. */
    public static final int ALIGN_CENTER = 0x10;

    /**
     * The view the badge is drawn on; its size and redraws drive all placement.
     */
    public final View anchorView;

    /** 字体绘制画笔. */
    public TextPaint textPaint;

    /** 字体度量. */
    public Paint.FontMetrics fontMetrics;

    /** 字体高度. */
    public float textHeight;

    /** 徽章文字. */
    public String text;

    /** 文字颜色. */
    public int textColor;

    /** 文字大小. */
    public float textSize;

    /** 背景图片. */
    public Drawable backgroundDrawable;

    /** 起始检查内边距. */
    public float paddingStart;

    /** 顶部内边距. */
    public float paddingTop;

    /** 结束处内边距. */
    public float paddingEnd;

    /** 底部内边距. */
    public float paddingBottom;

    /** 水平偏移. */
    public float offsetX = 0f;

    /** 垂直偏移. */
    public float offsetY = 0f;

    /** 文字是否粗体. */
    public boolean bold;

    /** 绘制边界. */
    public Rect bounds;

    /** 徽章对齐方式. */
    public int gravity;

    /** 徽章最小尺寸. */
    public float minSize;

    /** 父View 高度. */
    public int viewHeight;

    /** 父View 宽度. */
    public int viewWidth;

    /**
     * The layout listener is registered before the attributes are read, but it only fires on a
     * later layout pass, by which time bounds has been created.
     */
    public BadgeHelper(final View view, final AttributeSet attrs) {
        anchorView = view;

        anchorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v,
                                       int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Width and height stay 0 until the first layout, so right- or bottom-aligned
                // badges are clamped to 0 until then.
                viewWidth = right - left;
                viewHeight = bottom - top;
                updateBounds();
            }
        });
        initFromAttributes(anchorView.getContext(), attrs);

        // In the layout editor a sample "99+" is set so the badge is visible in previews.
        if (anchorView.isInEditMode()) {
            text = "99+";
            updateBounds();
        }
    }

    /**
     * Needs textColor, textSize and bold to be set already, since it copies them into the new
     * paint.
     */
    private void initPaint() {
        // 文字的绘制格式
        textPaint = new TextPaint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setLinearText(true);
        textPaint.setSubpixelText(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Centre alignment makes the x passed to drawText the horizontal middle of the text, which
        // draw relies on.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 强制粗体
        textPaint.setFakeBoldText(bold);
    }

    private void updateFontMetrics() {
        fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height used as the text
        // part of the badge height.
        textHeight = Math.abs(fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * @return 获取徽章显示的文字.
     */
    public String getText() {
        return text;
    }

    /**
     * 设置徽章文字颜色.
     *
     * @param color 徽章文字颜色
     */
    public void setTextColor(final int color) {
        // Colour does not change size, so only a redraw is requested and bounds are left alone.
        textColor = color;
        textPaint.setColor(this.textColor);
        anchorView.invalidate();
    }

    /**
     * 设置徽章Y偏移.
     *
     * @param offsetY 徽章Y偏移
     */
    public void setOffsetY(final float offsetY) {
        if (this.offsetY != offsetY) {
            this.offsetY = offsetY;
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * 设置徽章文字尺寸.
     *
     * @param textSize 徽章文字尺寸
     */
    public void setTextSize(final float textSize) {
        // Zero, negative or unchanged sizes are ignored; otherwise the metrics are re-read before
        // bounds, since bounds use textHeight.
        if (textSize > 0f && this.textSize != textSize) {
            this.textSize = textSize;
            textPaint.setTextSize(this.textSize);
            updateFontMetrics();
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * 考虑到最小尺寸,更新边界矩形.
     */
    private void updateBounds() {
        // 根据文本获取宽度和高度
        if (text == null) {
            // With no text there is nothing to place; the previous bounds are kept and draw skips
            // the badge.
            return;
        }
        int boundsHeight;
        int boundsWidth;
        // Empty text gives a square of twice minSize, rounded to nearest, e.g. minSize 5 gives 10
        // by 10.
        if (text.length() < 1) {
            // 当没有文字时,使用最小尺寸
            boundsWidth = boundsHeight = (int) (minSize * 2f + 0.5f);
        } else {
            // 使用文本长度和字体高度当作徽章长度和字体高度
            final float textWidth = textPaint.measureText(text);

            // Height is vertical padding plus line height, e.g. 2 + 2 + 16 gives 20.
            boundsHeight = (int) (paddingTop + paddingBottom + textHeight + 0.5f);
            // Width is never less than height, so short text stays round, e.g. text width 8 with
            // paddings 4 + 4 gives 16, raised to 20.
            boundsWidth = Math.max(boundsHeight, (int) (paddingStart + paddingEnd + textWidth + 0.5f));
        }

        // 考虑到宽度
        int left, right, top, bottom;
        // For left alignment offsetX is the badge's centre x, and the left edge is clamped at 0.
        if ((gravity & ALIGN_LEFT) == ALIGN_LEFT) { // 左对齐
            left = Math.max(0, (int) (offsetX - boundsWidth / 2f + 0.5f));
            right = left + boundsWidth;
        } else if ((gravity & ALIGN_RIGHT) == ALIGN_RIGHT) { // 右对齐
            // For right alignment the badge centre is at viewWidth + offsetX and its right edge is
            // clamped to viewWidth, e.g. width 100, badge 20, offset 0 gives right 100, left 80;
            // offset -20 gives right 90.
            right = Math.min(viewWidth, (int) (viewWidth + offsetX + boundsWidth / 2f + 0.5f));
            left = right - boundsWidth;
        } else if ((gravity & ALIGN_CENTER) == ALIGN_CENTER) { // 居中
            // Centre alignment puts the badge middle at the view middle shifted by offsetX,
            // clamped at 0.
            left = Math.max(0, (int) (offsetX + viewWidth / 2f - boundsWidth / 2f + 0.5f));
            right = left + boundsWidth;
        } else {
            // With no horizontal flag the badge is placed as if left aligned.
            left = Math.max(0, (int) (offsetX - boundsWidth / 2f + 0.5f));
            right = left + boundsWidth;
        }

        // 考虑到高度
        if ((gravity & ALIGN_TOP) == ALIGN_TOP) { // 上对齐
            // For top alignment offsetY is the badge's centre y; with offset 0 and height 20 the
            // raw top is -9, clamped to 0.
            top = Math.max(0, (int) (offsetY - boundsHeight / 2f + 0.5f));
            bottom = top + boundsHeight;
        } else if ((gravity & ALIGN_BOTTOM) == ALIGN_BOTTOM) { // 下对齐
            // Bottom alignment mirrors right alignment, clamping the bottom edge to viewHeight.
            bottom = Math.min(viewHeight, (int) (viewHeight + offsetY + boundsHeight / 2f + 0.5f));
            top = bottom - boundsHeight;
        } else if ((gravity & ALIGN_CENTER) == ALIGN_CENTER) { // 居中
            // The same centre flag also centres vertically.
            top = Math.max(0, (int) (offsetY + viewHeight / 2f - boundsHeight / 2f + 0.5f));
            bottom = top + boundsHeight;
        } else {
            // With no vertical flag the badge is placed as if top aligned.
            top = Math.max(0, (int) (offsetY - boundsHeight / 2f + 0.5f));
            bottom = top + boundsHeight;
        }

        // bounds is updated in place, so callers holding it see the new values.
        bounds.set(left, top, right, bottom);
    }

    /**
     * 设置徽章宽度的徽章最小尺寸.
     * <p>
     * 应该仅在文改为空的时候生效.
     *
     * @param min 徽章最小尺寸.
     */
    public void setMinSize(final int min) {
        // Only positive, changed values are taken; the minimum size only affects geometry while
        // the text is empty, so other texts just store it.
        if (min > 0 && minSize != (float) min) {
            minSize = min;
            if (text != null && text.length() < 1) {
                updateBounds();
                if (anchorView instanceof BadgeView) {
                    ((BadgeView) anchorView).refreshBadge();
                } else {
                    anchorView.invalidate();
                }
            }
        }
    }

    /**
     * @return 徽章宽度.
     */
    public int getBadgeWidth() {
        // Width of the last computed bounds; stays 0 until text has been set at least once.
        return bounds.width();
    }

    /**
     * 设置徽章起始内边距.
     *
     * @param paddingStart 徽章起始内边距
     */
    public void setPaddingStart(final float paddingStart) {
        if (this.paddingStart != paddingStart) {
            this.paddingStart = paddingStart;
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * @return 获取徽章高度.
     */
    public int getBadgeHeight() {
        return bounds.height();
    }

    /**
     * 设置徽章文字.
     *
     * @param text 徽章文字
     */
    public void setText(final String text) {
        // Returns early only when the text is unchanged: both null, or equal strings; a switch
        // between null and non-null always goes on.
        if ((this.text != null || text == null) && (this.text == null || this.text.equals(text))) {
            return;
        }
        this.text = text;
        updateBounds();
        if (anchorView instanceof BadgeView) {
            ((BadgeView) anchorView).refreshBadge();
        } else {
            anchorView.invalidate();
        }
    }

    /**
     * 设置文字是否粗体.
     *
     * @param bold 文字是否粗体
     */
    public void setBold(final boolean bold) {
        if (this.bold != bold) {
            this.bold = bold;
            textPaint.setFakeBoldText(this.bold);
            updateFontMetrics();
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * @param background 徽章背景图片Drawable
     */
    public void setBackgroundDrawable(final Drawable background) {
        // Background bounds are set at draw time, so only a redraw is needed here.
        this.backgroundDrawable = background;
        anchorView.invalidate();
    }

    /**
     * @param resId 徽章背景图及Android资源ID
     */
    public void setBackgroundRes(@DrawableRes final int resId) {
        // If the resource is missing the exception is printed and the current background is kept.
        try {
            final Drawable background = ResourcesCompat
                    .getDrawable(anchorView.getResources(), resId, null);
            setBackgroundDrawable(background);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置徽章偏移.
     *
     * @param x 徽章X偏移.
     * @param y 徽章Y偏移.
     */
    public void setOffset(final float x, final float y) {
        if (offsetX != x || offsetY != y) {
            offsetX = x;
            offsetY = y;
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * 设置徽章X偏移.
     *
     * @param x 徽章X偏移
     */
    public void setOffsetX(final float x) {
        if (offsetX != x) {
            offsetX = x;
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * 设置文字的四周内间距.
     *
     * @param start  徽章起始内边距
     * @param top    徽章顶部内间距
     * @param end    徽章尾部内边距
     * @param bottom 徽章底部内间距
     */
    public void setPadding(final float start, final float top, final float end, final float bottom) {
        // All four sides are replaced together, so bounds are computed once instead of once per
        // side.
        if (paddingStart != start || paddingTop != top || paddingEnd != end || paddingBottom != bottom) {
            paddingStart = start;
            paddingTop = top;
            paddingEnd = end;
            paddingBottom = bottom;
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }

    }

    /**
     * 设置徽章顶部内边距.
     *
     * @param top 徽章顶部内边距
     */
    public void setPaddingTop(final float top) {
        if (paddingTop != top) {
            paddingTop = top;
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * 设置徽章底部内边距.
     *
     * @param paddingBottom 徽章底部内间距
     */
    public void setPaddingBottom(final float paddingBottom) {
        if (this.paddingBottom != paddingBottom) {
            this.paddingBottom = paddingBottom;

            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * 设置所有内边距为 {@code padding}.
     *
     * @param padding 所有内边距
     */
    public void setPaddingAll(final float padding) {
        // Passes the same value for every side, so one bounds update covers all four.
        setPadding(padding, padding, padding, padding);
    }

    /**
     * 设置结束处内边距.
     *
     * @param paddingEnd 结束处内边距
     */
    public void setPaddingEnd(final float paddingEnd) {
        if (this.paddingEnd != paddingEnd) {
            this.paddingEnd = paddingEnd;
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * @return 获取当前徽章对齐方式
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * 从属性中解析.
     *
     * @param context Context
     * @param attrs   属性集
     */
    private void initFromAttributes(final Context context, final AttributeSet attrs) {
        // density converts defaults given in dp, scaledDensity the default text size given in sp.
        final float density = context.getResources().getDisplayMetrics().density;
        final float density2 = context.getResources().getDisplayMetrics().scaledDensity;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Badge);
        // Defaults to top-right alignment when no gravity attribute is set.
        gravity = a.getInt(6, ALIGN_TOP | ALIGN_RIGHT);
        backgroundDrawable = a.getDrawable(3);
        // Without a background attribute a solid-colour GradientDrawable is used; the very large
        // corner radius rounds the short sides fully into a pill or circle.
        if (backgroundDrawable == null) {
            final GradientDrawable g = new GradientDrawable();
            g.setColor(Color.parseColor("#ff5a5a"));
            g.setCornerRadius(9999f);
            backgroundDrawable = g;
        }
        // -1 marks the overall padding as unset; each side then uses its own attribute, falling
        // back to 4dp horizontally and 2dp vertically, or to the overall padding when it is given.
        float padding = a.getDimension(9, -1f);
        paddingStart = a.getDimension(11, padding < 0 ? density * 4 : padding);
        paddingTop = a.getDimension(13, padding < 0 ? density * 2 : padding);
        paddingEnd = a.getDimension(12, padding < 0 ? density * 4 : padding);
        paddingBottom = a.getDimension(10, padding < 0 ? density * 2 : padding);
        offsetX = a.getDimension(7, 0);
        offsetY = a.getDimension(8, 0);
        textSize = a.getDimension(15, density2 * 12);
        textColor = a.getColor(14, Color.WHITE);
        bold = a.getBoolean(4, true);
        minSize = a.getDimension(5, 5 * density);
        // The TypedArray is recycled only after every value has been read; paint and metrics are
        // built after that because they use the values just read.
        a.recycle();
        initPaint();
        updateFontMetrics();
        // bounds is created last, and updateBounds writes into it, so placement can only run after
        // this method.
        bounds = new Rect();
    }

    /**
     * 指定的徽章放置对齐属性.
     *
     * @param gravity 徽章对齐
     */
    public void setGravity(final int gravity) {
        // Changing gravity re-runs placement with the new flags.
        if (this.gravity != gravity) {
            this.gravity = gravity;
            updateBounds();
            if (anchorView instanceof BadgeView) {
                ((BadgeView) anchorView).refreshBadge();
            } else {
                anchorView.invalidate();
            }
        }
    }

    /**
     * Draws nothing while text is null; otherwise the background fills bounds and any non-empty
     * text is drawn over it.
     */
    public void draw(final Canvas canvas) {
        if (text == null) {
            return;
        }
        // 背景
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
            backgroundDrawable.draw(canvas);
        }

        if (text.length() > 0) {
            // 绘制文字的居中的底部
            final float centerX = bounds.left + (bounds.width() + paddingStart - paddingEnd) / 2f;
            // Baseline that centres the text between top and bottom padding; font top is negative,
            // e.g. top 0, height 20, paddings 2 and 2, font top -15 and bottom 4 gives (20 - 4 +
            // 15) / 2 = 15.5.
            final float centerY = bounds.top + (bounds.height() + paddingTop - paddingBottom - fontMetrics.bottom - fontMetrics.top) / 2f;
            canvas.drawText(text, centerX, centerY, textPaint);
        }
    }
}
