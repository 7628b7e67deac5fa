// Stand-in for BGAPhotoPicker 1.2.x, which Maven Central does not serve: only the members this app calls.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** Lays its children out as square cells, three to a row; the base of the two nine-photo layouts. */
abstract class PhotoGrid extends ViewGroup {
    /**
     * Columns stay at three and spacing at four density-independent pixels, whatever the layout
     * says. The library's nine-photo views read the column count and spacing from XML attributes.
     */
    private static final int COLUMNS = 3;
    private final int spacing;

    PhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** A cell showing the picture at path. */
    FrameLayout photoCell(String path) {
        FrameLayout cell = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(0xFFEEEEEE);
        Glide.with(getContext()).load(path).into(image);
        cell.addView(image);
        return cell;
    }

    /** A text mark inside cell, at gravity. */
    TextView mark(FrameLayout cell, String text, int gravity) {
        TextView mark = new TextView(getContext());
        mark.setText(text);
        mark.setGravity(Gravity.CENTER);
        mark.setTextColor(0xFFFFFFFF);
        mark.setBackgroundColor(0x88000000);
        mark.setPadding(spacing, 0, spacing, 0);
        int size = gravity == Gravity.CENTER ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        cell.addView(mark, new FrameLayout.LayoutParams(size, size, gravity));
        return mark;
    }

    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = Math.max(0, cellSize(width));
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            View child = getChildAt(i);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
