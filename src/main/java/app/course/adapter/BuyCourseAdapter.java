/*
 * Binds purchased-course items in a MultiType list. Each MineCourseListItemViewHolder it creates
 * receives the one click callback given at construction, and each bind call passes the item to the
 * holder.
 */
package app.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.mine.course.adapter.MineCourseListItemViewHolder;
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseBean;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 已购课程列表
 */
public final class BuyCourseAdapter extends ItemViewBinder<MineBuyCourseBean, MineCourseListItemViewHolder> {

    public final Function2<View, Integer, Unit> onClickItem;

    public BuyCourseAdapter(@NonNull Function2<? super View, ? super Integer, Unit> onClickItem) {
        super();
        // This unchecked cast narrows the wildcards so the callback matches the holder's
        // constructor.
        this.onClickItem = (Function2<View, Integer, Unit>) onClickItem;
    }

    @Override
    public void onBindViewHolder(@NonNull final MineCourseListItemViewHolder holder, @NonNull final MineBuyCourseBean data) {
        holder.bind(data);
    }

    @NonNull
    @Override
    public MineCourseListItemViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater,
                                          @NonNull final ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // given so the layout's root params apply.
        final View view = inflater.inflate(R.layout.layout_course_list_item, parent, false);
        return new MineCourseListItemViewHolder(view, onClickItem);
    }
}
