/*
 * Binds CourseBean items to ViewHolder for a multitype list. Each holder is inflated from the
 * course list item layout and given the shared click callback, and binding hands the whole bean to
 * bindData.
 */
package app.yoga.course.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.yoga.course.adapter.ViewHolder;
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseBean;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Course List
 */
public final class CourseListAdapter extends ItemViewBinder<CourseBean, ViewHolder> {
    /**
     * Invoked with a View and an Integer from within the holders; this adapter never calls it.
     */
    public final Function2<View, Integer, Unit> itemClickListener;

    @SuppressWarnings("unchecked")
    public CourseListAdapter(@NotNull Function2<? super View, ? super Integer, Unit> onClickItem) {
        Intrinsics.checkNotNullParameter(onClickItem, "onClickItem");
        // The unchecked cast narrows the wildcard types so the function can be stored and passed
        // on.
        itemClickListener = (Function2<View, Integer, Unit>) onClickItem;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull CourseBean data) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(data, "data");
        holder.bindData(data);
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot false lets the parent provide layout params while the RecyclerView attaches
        // the view.
        View itemView = inflater.inflate(R.layout.layout_course_list_item, parent, false);
        return new ViewHolder(itemView, itemClickListener);
    }
}
