/*
 * Binds BannerWarpBean rows to CourseBannerViewHolder for a multitype list. Creation inflates the
 * banner layout and hands the holder the click callback, the lifecycle owner and the state
 * LiveData. Binding passes each row to bindBanner. The adapter only stores and forwards these
 * three objects.
 */
package app.yoga.course.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.entity.BannerBean;
import cn.pelrinia.yoga.entity.BannerWarpBean;
import cn.pelrinia.yoga.ui.yoga.course.adapter.CourseBannerViewHolder;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Course banner row
 */
public final class CourseBannerAdapter extends ItemViewBinder<BannerWarpBean, CourseBannerViewHolder> {
    /**
     * Invoked with an Integer and a BannerBean from within the holders; this adapter never calls
     * it itself.
     */
    public final Function2<Integer, BannerBean, Unit> itemClickListener;
    public final LifecycleOwner lifecycleOwner;
    /**
     * State listener handed on to each banner view holder
     */
    @NotNull
    public LiveData<Boolean> stateLiveData;

    @SuppressWarnings("unchecked")
    public CourseBannerAdapter(@NotNull Function2<? super Integer, ? super BannerBean, Unit> onClickItem,
                               @NotNull LifecycleOwner fragment,
                               @NotNull LiveData<Boolean> stateListener) {
        Intrinsics.checkNotNullParameter(onClickItem, "onClickItem");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(stateListener, "stateListener");
        // The unchecked cast only narrows the wildcard parameter types so the function can be
        // stored and passed on.
        itemClickListener = (Function2<Integer, BannerBean, Unit>) onClickItem;
        lifecycleOwner = fragment;
        stateLiveData = stateListener;
    }

    @NotNull
    public final LiveData<Boolean> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * Holders already created keep the LiveData they were built with, so only holders made after
     * this call get the new one.
     */
    public final void setStateLiveData(@NotNull LiveData<Boolean> liveData) {
        Intrinsics.checkNotNullParameter(liveData, "<set-?>");
        stateLiveData = liveData;
    }

    @Override
    public void onBindViewHolder(@NotNull CourseBannerViewHolder holder, @NotNull BannerWarpBean data) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(data, "data");
        holder.bindBanner(data);
    }

    @NotNull
    @Override
    public CourseBannerViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false so the parent supplies layout params while the RecyclerView adds
        // the view itself.
        View itemView = inflater.inflate(R.layout.layout_course_banner_item, parent, false);
        // Reads stateLiveData at creation time, not at bind time.
        return new CourseBannerViewHolder(itemView, itemClickListener, lifecycleOwner, stateLiveData);
    }
}
