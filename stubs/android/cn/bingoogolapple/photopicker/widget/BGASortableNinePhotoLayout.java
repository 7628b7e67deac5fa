// Stand-in for BGAPhotoPicker 1.2.x, which Maven Central does not serve: only the members this app calls.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * An editable grid: each photo has a delete mark, and while there are fewer than maxItemCount
 * photos an add cell follows them. Taps go to the delegate, which changes the data. When sortable,
 * a long press picks a photo up and a tap on another cell moves it there.
 */
public class BGASortableNinePhotoLayout extends PhotoGrid {
    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private final ArrayList<String> data = new ArrayList<>();
    private int maxItemCount = 9;
    private boolean sortable;
    private int picked = -1;
    private Delegate delegate;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        // No custom XML attribute is read, so the max item count, sorting and the other settings
        // keep the values set in code; the library's view takes them from the layout's attributes.
        super(context, attrs);
        flush();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        flush();
    }

    public int getItemCount() {
        return data.size();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> photos) {
        data.clear();
        if (photos != null) data.addAll(photos);
        flush();
    }

    public void addMoreData(ArrayList<String> photos) {
        if (photos != null) data.addAll(photos);
        flush();
    }

    public void removeItem(int position) {
        data.remove(position);
        flush();
    }

    private void exchange(int position) {
        int from = picked;
        picked = -1;
        if (from != position) {
            data.add(position, data.remove(from));
            if (delegate != null) delegate.onNinePhotoItemExchanged(this, from, position, data);
        }
        flush();
    }

    private void flush() {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            FrameLayout cell = photoCell(data.get(i));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picked >= 0) exchange(position);
                    else if (delegate != null) delegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, data.get(position), data);
                }
            });
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reordering here is a long press that marks the photo, then a tap on the
                    // target cell. The library's view instead lets the user drag the photo into
                    // place after the long press.
                    if (!sortable) return false;
                    picked = position;
                    v.setAlpha(0.5f);
                    return true;
                }
            });
            mark(cell, "×", Gravity.TOP | Gravity.END).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) delegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, data.get(position), data);
                }
            });
            addView(cell);
        }
        if (data.size() < maxItemCount) {
            FrameLayout add = new FrameLayout(getContext());
            add.setBackgroundColor(0xFFEEEEEE);
            TextView plus = mark(add, "+", Gravity.CENTER);
            plus.setBackgroundColor(0);
            plus.setTextColor(0xFF999999);
            plus.setTextSize(32);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) delegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, data.size(), data);
                }
            });
            addView(add);
        }
    }
}
