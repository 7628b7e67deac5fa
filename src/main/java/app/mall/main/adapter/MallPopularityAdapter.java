/*
 * Binds a MallPopularityBean row in a MultiType list. It inflates the popularity layout without
 * attaching it and builds the holder with an int-keyed click callback and a string-keyed one. Each
 * bean is forwarded to the holder on bind.
 */
package app.mall.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.mall.main.bean.MallPopularityBean;
import cn.pelrinia.yoga.ui.mall.main.child.adapter.MallPopularityViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import com.drakeet.multitype.ItemViewBinder;

public final class MallPopularityAdapter extends ItemViewBinder<MallPopularityBean, MallPopularityViewHolder> {
    public final Function2<View, Integer, Unit> itemClick;

    public final Function2<View, String, Unit> popularityItemClick;

    public MallPopularityAdapter(@NotNull Function2<? super View, ? super Integer, Unit> itemClick, @NotNull Function2<? super View, ? super String, Unit> popularityItemClick) {
        super();
        this.itemClick = (Function2<View, Integer, Unit>) itemClick;
        // The wildcard-dropping casts hold because each callback accepts supertypes of View,
        // Integer and String.
        this.popularityItemClick = (Function2<View, String, Unit>) popularityItemClick;
    }

    @Override
    public void onBindViewHolder(@NotNull MallPopularityViewHolder mallPopularityViewHolder, @NotNull MallPopularityBean mallPopularityBean) {
        mallPopularityViewHolder.bind(mallPopularityBean);
    }

    @Override
    @NotNull
    public MallPopularityViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        // Unlike the horizontal and category adapters, no debug line is logged here when a holder
        // is created.
        View view = layoutInflater.inflate(R.layout.layout_mall_popularity_item, viewGroup, false);
        return new MallPopularityViewHolder(view, this.itemClick, this.popularityItemClick);
    }
}
