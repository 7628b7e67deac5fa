/*
 * Renders one whole StoreCouponListBean as a single row of the store page. Laying out the coupons
 * inside it and wiring their clicks are left to MallHorizontalCouponListViewHolder, which gets
 * itemClick when created.
 */
package app.store.coupon

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.store.adapter.MallHorizontalCouponListViewHolder
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponListBean
import com.drakeet.multitype.ItemViewBinder

/**
 * The store page's coupon strip; itemClick receives the tapped coupon's id.
 */
class CouponListAdapter(private val itemClick: (Int) -> Unit) :
    ItemViewBinder<StoreCouponListBean, MallHorizontalCouponListViewHolder>() {

    /**
     * Inflates layout_mall_store_coupon_list. StoreCouponAdapter inflates the per-coupon item
     * layout instead.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MallHorizontalCouponListViewHolder =
        MallHorizontalCouponListViewHolder(inflater.inflate(R.layout.layout_mall_store_coupon_list, parent, false), itemClick)

    override fun onBindViewHolder(holder: MallHorizontalCouponListViewHolder, item: StoreCouponListBean) {
        // The whole list bean is handed to the holder in one call.
        holder.bindCouponList(item)
    }
}
