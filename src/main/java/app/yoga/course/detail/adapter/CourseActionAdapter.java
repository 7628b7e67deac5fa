/*
 * Binds plain String items to CourseActionViewHolder for a multitype list. It inflates the action
 * list item layout and hands each holder the shared click callback. Binding passes the string to
 * bindImage, so each item is a single string rather than a bean.
 */
package app.yoga.course.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.yoga.course.detail.adapter.CourseActionViewHolder;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Course Details Action Lists
 */
public final class CourseActionAdapter extends ItemViewBinder<String, CourseActionViewHolder> {
    /**
     * Takes one Integer and is invoked from within the holders, never by this adapter.
     */
    public final Function1<Integer, Unit> itemClickListener;

    @SuppressWarnings("unchecked")
    public CourseActionAdapter(@NotNull Function1<? super Integer, Unit> onClickItem) {
        Intrinsics.checkNotNullParameter(onClickItem, "onClickItem");
        // The unchecked cast narrows the wildcard parameter so the callback can be stored and
        // handed on.
        itemClickListener = (Function1<Integer, Unit>) onClickItem;
    }

    @Override
    public void onBindViewHolder(@NotNull CourseActionViewHolder holder, @NotNull String data) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(data, "data");
        holder.bindImage(data);
    }

    @NotNull
    @Override
    public CourseActionViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot false means the parent gives layout params and the RecyclerView attaches
        // the view.
        View itemView = inflater.inflate(R.layout.layout_course_action_list_item, parent, false);
        return new CourseActionViewHolder(itemView, itemClickListener);
    }
}
