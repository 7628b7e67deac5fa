/*
 * Binds a MallRecBean as a horizontal list row in a MultiType list. It inflates the row layout and
 * gives the holder two callbacks, one taking a view and an int, the other a view and a string.
 * Each bean is then forwarded to the holder's bind.
 */
package app.mall.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecBean;
import cn.pelrinia.yoga.ui.mall.main.child.adapter.MallHorizontalViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;
import com.drakeet.multitype.ItemViewBinder;

public final class MallHorizontalAdapter extends ItemViewBinder<MallRecBean, MallHorizontalViewHolder> {
    public final Function2<View, Integer, Unit> itemClick;

    public final Function2<View, String, Unit> onItemProductClick;

    public MallHorizontalAdapter(@NotNull Function2<? super View, ? super Integer, Unit> itemClick, @NotNull Function2<? super View, ? super String, Unit> onItemProductClick) {
        super();
        // Both casts only drop wildcards, which is sound because the callbacks accept supertypes
        // of the declared argument types.
        this.itemClick = (Function2<View, Integer, Unit>) itemClick;
        this.onItemProductClick = (Function2<View, String, Unit>) onItemProductClick;
    }

    @Override
    public void onBindViewHolder(@NotNull MallHorizontalViewHolder mallHorizontalViewHolder, @NotNull MallRecBean mallRecBean) {
        mallHorizontalViewHolder.bind(mallRecBean);
    }

    @Override
    @NotNull
    public MallHorizontalViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        // The same log text appears in the category adapter, so a log line alone does not tell
        // which binder created a holder.
        Timber.d("MallHorizontalItemViewBinder onCreateViewHolder", new Object[0]);
        View view = layoutInflater.inflate(R.layout.layout_mall_horizontal_list_item, viewGroup, false);
        return new MallHorizontalViewHolder(view, this.itemClick, this.onItemProductClick);
    }
}
