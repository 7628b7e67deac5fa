// Stand-in for the zyyoona7 WheelView / PickerView 1.x, which Maven Central does not serve: only the members this app calls.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A vertical wheel of items drawn as text. Dragging moves the items; on release the item nearest
 * the centre becomes the selected one and the listener hears of it.
 */
public class WheelView<T> extends View {
    /** Told when a drag ends on another item. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    public static final int DIVIDER_TYPE_FILL = 0;
    public static final int DIVIDER_TYPE_WRAP = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> data = new ArrayList<>();
    private int selected;
    private float dragOffset;
    private float downY;
    private int visibleItems = 5;
    private float lineSpacing;
    private float dividerHeight;
    private int normalColor = 0xFF999999;
    private int selectedColor = 0xFF333333;
    private int dividerColor = 0xFF333333;
    private int selectedRectColor = 0x11000000;
    private int dividerType = DIVIDER_TYPE_FILL;
    private boolean showDivider;
    private boolean drawSelectedRect;
    private boolean resetSelectedPosition;
    private String integerFormat;
    private OnItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16, true);
        setLineSpacing(14, true);
        setDividerHeight(1, true);
    }

    private float px(float value, boolean scaled, int unit) {
        return scaled ? TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics()) : value;
    }

    private float itemHeight() {
        return paint.getTextSize() + lineSpacing;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (resetSelectedPosition || selected >= this.data.size()) selected = 0;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selected);
    }

    public int getSelectedItemPosition() {
        return data.isEmpty() ? -1 : selected;
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setIntegerNeedFormat(String format) {
        integerFormat = format;
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = Math.max(1, visibleItems);
        requestLayout();
    }

    public void setTextSize(float textSize, boolean isSp) {
        paint.setTextSize(px(textSize, isSp, TypedValue.COMPLEX_UNIT_SP));
        requestLayout();
    }

    public void setLineSpacing(float lineSpacing, boolean isDp) {
        this.lineSpacing = px(lineSpacing, isDp, TypedValue.COMPLEX_UNIT_DIP);
        requestLayout();
    }

    public void setDividerHeight(float dividerHeight, boolean isDp) {
        this.dividerHeight = px(dividerHeight, isDp, TypedValue.COMPLEX_UNIT_DIP);
        invalidate();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public void setDividerType(int dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDrawSelectedRect(boolean drawSelectedRect) {
        this.drawSelectedRect = drawSelectedRect;
        invalidate();
    }

    public void setSelectedRectColor(int selectedRectColor) {
        this.selectedRectColor = selectedRectColor;
        invalidate();
    }

    public void setNormalItemTextColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setResetSelectedPosition(boolean resetSelectedPosition) {
        this.resetSelectedPosition = resetSelectedPosition;
    }

    private String text(T item) {
        if (item instanceof IWheelEntity) return ((IWheelEntity) item).getWheelText();
        if (item instanceof Integer && integerFormat != null) return String.format(Locale.getDefault(), integerFormat, item);
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (T item : data) width = Math.max(width, paint.measureText(text(item)));
        int height = (int) (itemHeight() * visibleItems);
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (drawSelectedRect) {
            paint.setColor(selectedRectColor);
            canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        }
        int nearest = Math.round(selected - dragOffset / itemHeight);
        int half = visibleItems / 2 + 1;
        for (int i = nearest - half; i <= nearest + half; i++) {
            if (i < 0 || i >= data.size()) continue;
            float y = centerY + (i - selected) * itemHeight + dragOffset;
            paint.setColor(i == nearest ? selectedColor : normalColor);
            canvas.drawText(text(data.get(i)), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (showDivider && !data.isEmpty()) {
            float half2 = dividerType == DIVIDER_TYPE_WRAP
                    ? paint.measureText(text(data.get(selected))) / 2 + lineSpacing : centerX;
            paint.setColor(dividerColor);
            for (int sign = -1; sign <= 1; sign += 2) {
                float y = centerY + sign * itemHeight / 2;
                canvas.drawRect(centerX - half2, y - dividerHeight / 2, centerX + half2, y + dividerHeight / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = Math.max((selected - data.size() + 1) * itemHeight,
                        Math.min(selected * itemHeight, event.getY() - downY));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the item nearest the centre is taken at once, with no fling or
                // settling scroll, unlike the library's wheel, which keeps scrolling with the
                // drag's velocity before it settles on an item.
                int position = Math.round(selected - dragOffset / itemHeight);
                dragOffset = 0;
                if (position != selected) {
                    setSelectedItemPosition(position);
                    if (listener != null) listener.onItemSelected(this, data.get(selected), selected);
                } else {
                    invalidate();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
