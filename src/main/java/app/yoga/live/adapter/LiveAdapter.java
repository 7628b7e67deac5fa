/*
 * Binds LiveBean items to the live list ViewHolder in a multitype list. It inflates the live list
 * item layout and gives each holder the shared two-argument click callback, and binding hands each
 * bean to bind. Nothing here tracks positions or items, so the View and Integer the callback
 * receives come from the holder.
 */
package app.yoga.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.yoga.live.adapter.ViewHolder;
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveBean;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Live Broadcast List
 */
public final class LiveAdapter extends ItemViewBinder<LiveBean, ViewHolder> {
    public final Function2<View, Integer, Unit> itemClickListener;

    @SuppressWarnings("unchecked")
    public LiveAdapter(@NotNull Function2<? super View, ? super Integer, Unit> onClickItem) {
        Intrinsics.checkNotNullParameter(onClickItem, "onClickItem");
        // The unchecked cast narrows the wildcard types so the callback can be stored and passed
        // on.
        itemClickListener = (Function2<View, Integer, Unit>) onClickItem;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull LiveBean data) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(data, "data");
        holder.bind(data);
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false, since the RecyclerView adds the view.
        View itemView = inflater.inflate(R.layout.layout_live_list_item, parent, false);
        return new ViewHolder(itemView, itemClickListener);
    }
}
