/*
 * Binds a banner list item in a MultiType RecyclerView list. Each new view holder gets the click
 * callbacks, the lifecycle owner and two Boolean LiveData streams, then receives the banner list
 * on bind. The LiveData fields can be replaced through setters, but only holders created after a
 * change see the new stream.
 */
package app.mall.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerBean;
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerListBean;
import cn.pelrinia.yoga.ui.mall.main.child.adapter.MallBannerViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import com.drakeet.multitype.ItemViewBinder;

public final class MallBannerAdapter extends ItemViewBinder<MallBannerListBean, MallBannerViewHolder> {
    public final Function2<Integer, MallBannerBean, Unit> onItemClick;

    public final Function1<View, Unit> onLabelClick;

    public final LifecycleOwner lifecycleOwner;

    /**
     * Not final: setStateLiveData replaces it, and onCreateViewHolder reads the current value each
     * time a holder is built.
     */
    @NotNull
    public LiveData<Boolean> stateLiveData;

    @NotNull
    public LiveData<Boolean> destroyLiveData;

    public MallBannerAdapter(@NotNull Function2<? super Integer, ? super MallBannerBean, Unit> onClickItem, @NotNull Function1<? super View, Unit> onLabelClickItem, @NotNull LifecycleOwner lifecycleOwner, @NotNull LiveData<Boolean> stateListener, @NotNull LiveData<Boolean> destroyListener) {
        super();
        // The unchecked cast narrows the wildcard type. A function accepting supertypes of Integer
        // and MallBannerBean can take those exact types, so the call is sound.
        this.onItemClick = (Function2<Integer, MallBannerBean, Unit>) onClickItem;
        this.onLabelClick = (Function1<View, Unit>) onLabelClickItem;
        this.lifecycleOwner = lifecycleOwner;
        this.stateLiveData = stateListener;
        this.destroyLiveData = destroyListener;
    }

    public final void setStateLiveData(@NotNull LiveData<Boolean> liveData) {
        this.stateLiveData = liveData;
    }

    @NotNull
    public final LiveData<Boolean> getDestroyLiveData() {
        return this.destroyLiveData;
    }

    @NotNull
    public final LiveData<Boolean> getStateLiveData() {
        return this.stateLiveData;
    }

    public final void setDestroyLiveData(@NotNull LiveData<Boolean> liveData) {
        this.destroyLiveData = liveData;
    }

    @Override
    public void onBindViewHolder(@NotNull MallBannerViewHolder mallBannerViewHolder, @NotNull MallBannerListBean mallBannerListBean) {
        mallBannerViewHolder.bindData(mallBannerListBean);
    }

    @Override
    @NotNull
    public MallBannerViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the item view itself.
        View view = layoutInflater.inflate(R.layout.layout_mall_banner_item, viewGroup, false);
        // Holders created before a setter call keep the streams they were built with, because the
        // references are handed to the constructor here.
        return new MallBannerViewHolder(view, this.onItemClick, this.onLabelClick, this.lifecycleOwner, this.stateLiveData, this.destroyLiveData);
    }
}
