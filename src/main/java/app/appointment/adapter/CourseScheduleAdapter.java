/*
 * Supplies rows for a multitype RecyclerView list of CourseScheduleBean items. Each row is
 * inflated from the group course list item layout and wrapped in a ViewHolder that receives this
 * binder's click callback. On every bind, the holder's bind method fills the row from the item.
 */
package app.appointment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.yoga.appointment.adapter.ViewHolder;
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleBean;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class CourseScheduleAdapter extends ItemViewBinder<CourseScheduleBean, ViewHolder> {
    /**
     * One callback instance is shared by every holder this binder creates, taking the clicked view
     * and an Integer.
     */
    public final Function2<View, Integer, Unit> onClickItem;

    public CourseScheduleAdapter(@NotNull Function2<? super View, ? super Integer, Unit> onClickItem) {
        // The unchecked cast narrows the wildcard parameter types so the same function object can
        // be stored and handed to each ViewHolder.
        this.onClickItem = (Function2<View, Integer, Unit>) onClickItem;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // layout parameters.
        View view = inflater.inflate(R.layout.layout_group_course_list_item, parent, false);
        return new ViewHolder(view, this.onClickItem);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull CourseScheduleBean data) {
        holder.bind(data);
    }
}
