/*
 * Binds SectionBean items to CourseDetailViewHolder in a multitype list. Creation inflates the
 * course detail list item layout and gives the holder the shared single-argument click callback,
 * and binding passes each section to bind. The adapter tracks no items or positions, so whatever
 * Integer reaches the callback comes from the holder.
 */
package app.yoga.course.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.yoga.course.detail.adapter.CourseDetailViewHolder;
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.SectionBean;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Course detail section list
 */
public final class CourseDetailAdapter extends ItemViewBinder<SectionBean, CourseDetailViewHolder> {
    public final Function1<Integer, Unit> itemClickListener;

    @SuppressWarnings("unchecked")
    public CourseDetailAdapter(@NotNull Function1<? super Integer, Unit> onClickItem) {
        Intrinsics.checkNotNullParameter(onClickItem, "onClickItem");
        // The unchecked cast narrows the wildcard so the callback can be stored and passed on.
        itemClickListener = (Function1<Integer, Unit>) onClickItem;
    }

    @Override
    public void onBindViewHolder(@NotNull CourseDetailViewHolder holder, @NotNull SectionBean data) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(data, "data");
        holder.bind(data);
    }

    @NotNull
    @Override
    public CourseDetailViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot false lets the RecyclerView attach the view itself.
        View itemView = inflater.inflate(R.layout.layout_course_detail_list_item, parent, false);
        return new CourseDetailViewHolder(itemView, itemClickListener);
    }
}
