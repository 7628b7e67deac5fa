/*
 * Shifts a TextView's canvas so that its text and one compound drawable sit together in the middle
 * of the view instead of against an edge. centerCompoundDrawables picks the first drawable present
 * in the order left, top, right, bottom, sets the TextView's gravity toward that side, and then
 * calls centerDrawable. centerDrawable measures the text plus drawable, spacing and padding, and
 * translates the canvas by half of the leftover space, so drawing done on that canvas afterwards
 * is moved.
 */
package app.timer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public final class CompoundDrawableCenter {
    //复合图片是一个数组，包含左上右下四个位置
    public static final int DRAWABLE_LEFT = 0;
    public static final int DRAWABLE_TOP = 1;
    public static final int DRAWABLE_RIGHT = 2;
    public static final int DRAWABLE_BOTTOM = 3;

    /**
     * Gravity chooses the axis and direction; values other than LEFT, RIGHT, TOP and BOTTOM leave
     * the canvas unmoved.
     */
    public static void centerDrawable(TextView textView, Canvas canvas, Drawable drawable, int gravity) {
        int spacing = textView.getCompoundDrawablePadding();
        float offset = 0;
        switch (gravity) {
            case Gravity.LEFT:
                // Half the unused width, e.g. width 200, text 60, drawable 24, spacing 8, paddings
                // 10 and 10 leaves 88, so the canvas moves 44 to the right.
                offset = (float) (textView.getWidth() - (textView.getPaint().measureText(textView.getText().toString()) +
                        drawable.getIntrinsicWidth() + spacing + textView.getPaddingLeft() + textView.getPaddingRight())) / 2;
                canvas.translate(offset, 0);
                break;
            case Gravity.RIGHT:
                // Same leftover as for LEFT but negated, because right-gravity content is moved
                // leftward toward the centre.
                offset = -(float) (textView.getWidth() - (textView.getPaint().measureText(textView.getText().toString()) +
                        drawable.getIntrinsicWidth() + spacing + textView.getPaddingLeft() + textView.getPaddingRight())) / 2;
                canvas.translate(offset, 0);
                break;
            case Gravity.TOP:
                // Text height here is descent minus ascent, and half the unused height moves
                // top-aligned content down.
                Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
                offset = (float) (textView.getHeight() - (fontMetrics.descent - fontMetrics.ascent + drawable.getIntrinsicHeight() + spacing +
                        textView.getPaddingTop() + textView.getPaddingBottom())) / 2;
                canvas.translate(0, offset);
                break;
            case Gravity.BOTTOM:
                fontMetrics = textView.getPaint().getFontMetrics();
                // Negated, so bottom-aligned content moves up.
                offset = -(float) (textView.getHeight() - (fontMetrics.descent - fontMetrics.ascent + drawable.getIntrinsicHeight() + spacing +
                        textView.getPaddingTop() + textView.getPaddingBottom())) / 2;
                canvas.translate(0, offset);
                break;
        }
    }


    public static void centerCompoundDrawables(TextView textView, Canvas canvas) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // Index constants above address this array, which holds four slots.
        if (drawables == null) return;
        // Only one drawable is centred; the if-else chain stops at the first non-null slot.
        if (drawables[DRAWABLE_LEFT] != null) {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            centerDrawable(textView, canvas, drawables[DRAWABLE_LEFT], Gravity.LEFT);
        } else if (drawables[DRAWABLE_TOP] != null) {
            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            centerDrawable(textView, canvas, drawables[DRAWABLE_TOP], Gravity.TOP);
        } else if (drawables[DRAWABLE_RIGHT] != null) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            centerDrawable(textView, canvas, drawables[DRAWABLE_RIGHT], Gravity.RIGHT);
        } else if (drawables[DRAWABLE_BOTTOM] != null) {
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            centerDrawable(textView, canvas, drawables[DRAWABLE_BOTTOM], Gravity.BOTTOM);
        }
    }
}
