/*
 * Binds a CategoryContentWrapBean item in a MultiType list. It inflates the normal top item layout
 * and builds a MallCategoryViewHolder with the two-int click callback. On each bind it hands the
 * bean to the holder.
 */
package app.mall.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean;
import cn.pelrinia.yoga.ui.mall.main.child.adapter.MallCategoryViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;
import com.drakeet.multitype.ItemViewBinder;

public final class MallCategoryAdapter extends ItemViewBinder<CategoryContentWrapBean, MallCategoryViewHolder> {
    public final Function2<Integer, Integer, Unit> itemClick;

    public MallCategoryAdapter(@NotNull Function2<? super Integer, ? super Integer, Unit> itemClick) {
        super();
        // The cast only drops the wildcard, and a callback accepting supertypes of Integer accepts
        // Integer arguments.
        this.itemClick = (Function2<Integer, Integer, Unit>) itemClick;
    }

    @Override
    public void onBindViewHolder(@NotNull MallCategoryViewHolder mallCategoryViewHolder, @NotNull CategoryContentWrapBean categoryContentWrapBean) {
        mallCategoryViewHolder.bindData(categoryContentWrapBean);
    }

    @Override
    @NotNull
    public MallCategoryViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        // Logs a debug line on every holder creation, which shows how often the list inflates new
        // rows.
        Timber.d("MallHorizontalItemViewBinder onCreateViewHolder", new Object[0]);
        View view = layoutInflater.inflate(R.layout.layout_mall_normal_top_item, viewGroup, false);
        return new MallCategoryViewHolder(view, this.itemClick);
    }
}
