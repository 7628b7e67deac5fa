/*
 * Shows a row's coupons as a horizontal snapping strip. Init wires a MultiTypeAdapter into the
 * row's RecyclerView, and that adapter renders each StoreCouponBean through StoreCouponAdapter
 * with the shared itemClick callback. bindCouponList later swaps its items and refreshes the whole
 * list.
 */
package cn.pelrinia.yoga.ui.mall.store.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponListBean
import cn.pelrinia.yoga.widget.DividerItemDecoration3

import com.drakeet.multitype.MultiTypeAdapter
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView

import app.store.coupon.StoreCouponAdapter
import app.util.DeviceUtils

class MallHorizontalCouponListViewHolder(
    val view: View,
    private val itemClick: (Int) -> Unit
) :
    RecyclerView.ViewHolder(view) {

    var adapter: MultiTypeAdapter? = null

    init {
        adapter = MultiTypeAdapter().apply {
            register(
                StoreCouponBean::class.java,
                StoreCouponAdapter(itemClick)
            )
        }
        view.findViewById<GravitySnapRecyclerView>(R.id.rv_store_coupon_list).apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            // The qualified reference is needed because inside apply a bare adapter means the
            // RecyclerView's own property.
            adapter = this@MallHorizontalCouponListViewHolder.adapter
            // Spaces the coupons 10dp apart along the horizontal axis.
            addItemDecoration(
                DividerItemDecoration3(view.context.applicationContext, LinearLayoutManager.HORIZONTAL, DeviceUtils.dpToPx(view.context.applicationContext, 10f), 0)
            )
            adapter = this@MallHorizontalCouponListViewHolder.adapter
        }
    }

    fun bindCouponList(data: StoreCouponListBean) {
        // A null or empty list returns early, so a recycled holder keeps showing the coupons it
        // was last bound with.
        if (data.couponList.isNullOrEmpty()) {
            return
        }
        adapter?.items = data.couponList
        adapter?.notifyDataSetChanged()
    }
}
