/*
 * Binds booked-course items in a MultiType list. onCreateViewHolder inflates the row and gives the
 * shared click callback to each new ViewHolder, and onBindViewHolder hands the item to that
 * holder's bind. The callback is taken once at construction and reused for every row.
 */
package app.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.mine.course.adapter.ViewHolder;
import cn.pelrinia.yoga.ui.mine.course.bean.MineAppointCourseScheduleBean;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 已预约的课程列表
 */
public final class AppointCourseAdapter extends ItemViewBinder<MineAppointCourseScheduleBean, ViewHolder> {

    public final Function2<View, Integer, Unit> onClickItem;

    public AppointCourseAdapter(@NonNull Function2<? super View, ? super Integer, Unit> onClickItem) {
        super();
        // This unchecked cast fixes the wildcard types so the callback can be passed to
        // ViewHolder.
        this.onClickItem = (Function2<View, Integer, Unit>) onClickItem;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final MineAppointCourseScheduleBean data) {
        holder.bind(data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater,
                        @NonNull final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.layout_group_course_list_item, parent, false);
        return new ViewHolder(view, onClickItem);
    }
}
