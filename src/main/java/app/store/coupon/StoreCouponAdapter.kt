/*
 * Binds single StoreCouponBean items to MallStoreCouponViewHolder. Each holder is created with the
 * layout_mall_store_coupon_item row and the itemClick callback.
 */
package app.store.coupon

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.store.adapter.MallStoreCouponViewHolder
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponBean
import com.drakeet.multitype.ItemViewBinder

/**
 * One coupon of the store's coupon strip; itemClick receives its id.
 */
class StoreCouponAdapter(private val itemClick: (Int) -> Unit) : ItemViewBinder<StoreCouponBean, MallStoreCouponViewHolder>() {

    /**
     * All holders share this one itemClick, so recycled rows keep the same handler.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MallStoreCouponViewHolder =
        MallStoreCouponViewHolder(inflater.inflate(R.layout.layout_mall_store_coupon_item, parent, false), itemClick)

    override fun onBindViewHolder(holder: MallStoreCouponViewHolder, item: StoreCouponBean) {
        // The holder does the binding, and this adapter keeps no per-item state.
        holder.bindCoupon(item)
    }
}
