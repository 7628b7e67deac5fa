// Stand-in for BGAPhotoPicker 1.2.x, which Maven Central does not serve: only the members this app calls.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine photos; when there are more and it is not expanded, the ninth cell shows how
 * many are hidden and a tap on it asks the delegate to expand. A tap on a photo goes to the
 * delegate with its position, also kept as the current click item.
 */
public class BGANinePhotoLayout extends PhotoGrid {
    private static final int COLLAPSED_MAX = 9;

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);

        void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private ArrayList<String> data = new ArrayList<>();
    private boolean isExpand;
    private Delegate delegate;
    private int currentClickItemPosition;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setData(List<String> photos) {
        data = photos == null ? new ArrayList<String>() : new ArrayList<>(photos);
        flushItems();
    }

    /** Rebuilds the cells from the data and the expand state. */
    public void flushItems() {
        removeAllViews();
        setVisibility(data.isEmpty() ? GONE : VISIBLE);
        int shown = isExpand ? data.size() : Math.min(data.size(), COLLAPSED_MAX);
        for (int i = 0; i < shown; i++) {
            final int position = i;
            FrameLayout cell = photoCell(data.get(i));
            final boolean expand = !isExpand && i == COLLAPSED_MAX - 1 && data.size() > COLLAPSED_MAX;
            if (expand) mark(cell, "+" + (data.size() - COLLAPSED_MAX), Gravity.CENTER);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate == null) return;
                    if (expand) {
                        delegate.onClickExpand(BGANinePhotoLayout.this, v, position, data.get(position), data);
                    } else {
                        currentClickItemPosition = position;
                        delegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, position, data.get(position), data);
                    }
                }
            });
            addView(cell);
        }
    }

    public ArrayList<String> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    public int getCurrentClickItemPosition() {
        return currentClickItemPosition;
    }

    public String getCurrentClickItem() {
        return data.get(currentClickItemPosition);
    }
}
