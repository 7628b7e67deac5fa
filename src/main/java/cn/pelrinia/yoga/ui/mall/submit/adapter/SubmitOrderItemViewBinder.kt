/*
 * Renders one store's part of an order in a MultiType list: the store name, coupon discount,
 * freight label, total price, an editable note and a nested row for each product.
 * onCreateViewHolder inflates the row and gives the ViewHolder the click callback, and
 * onBindViewHolder forwards each OrderStoreBean to bind. The remarks watcher set up in init and
 * the bind method share orderStore, so typed notes are written back into whichever bean is
 * currently bound. Taps on the coupon amount report the tapped view and the adapter position.
 */
package cn.pelrinia.yoga.ui.mall.submit.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.util.TextWatcherHelper
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.submit.bean.OrderStoreBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopProductBean
import com.drakeet.multitype.ItemViewBinder

class SubmitOrderItemViewBinder(private val onItemClick: (view: View, position: Int) -> Unit) :
    ItemViewBinder<OrderStoreBean, SubmitOrderItemViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, data: OrderStoreBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView = inflater.inflate(R.layout.layout_submit_order_list_item, parent, false)
        return ViewHolder(rootView, onItemClick)
    }

    inner class ViewHolder(
        val view: View,
        private val onItemClick: (view: View, position: Int) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {
        /**
         * Holds the bean currently shown by this holder, and the watcher writes the note into it.
         * It is null while bind replaces the note text.
         */
        var orderStore: OrderStoreBean? = null

        init {
            val editText = view.findViewById<EditText>(R.id.tv_order_remarks)
            // Keep the store's note in sync with the remarks input
            TextWatcherHelper.bindTextWatcher(editText) {
                addListener { it, _, _, _ ->
                    orderStore?.note = it.trim().toString()
                }
            }
            view.findViewById<TextView>(R.id.tv_order_coupon_amount)
                .setOnClickListener { onItemClick(it, adapterPosition) }
        }

        fun bind(orderBean: OrderStoreBean) {
            // Cleared before setText so that any watcher call setText triggers finds no bean.
            // Otherwise it could copy the new note into the bean this recycled holder showed
            // before.
            orderStore = null
            view.findViewById<EditText>(R.id.tv_order_remarks).setText(orderBean.note)
            orderStore = orderBean
            view.findViewById<TextView>(R.id.tv_order_store_name).text = orderBean.storeName
            // An empty or null couponPrice shows "0元"; a value such as "5" shows "-5元".
            if (TextUtils.isEmpty(orderBean.couponPrice)) {
                view.findViewById<TextView>(R.id.tv_order_coupon_amount).text = "0元"
            } else {
                view.findViewById<TextView>(R.id.tv_order_coupon_amount).text =
                    "-${orderBean.couponPrice}元"
            }
            // Only freightType 1 offers delivery. Within it, a price above zero such as "8" is
            // shown as is, while an empty price or "0" shows the free-shipping label.
            if (orderBean.freightType == 1) {
                val freightPrice = orderBean.freightPrice
                if (!TextUtils.isEmpty(freightPrice) && freightPrice.toDouble() > 0) {
                    view.findViewById<TextView>(R.id.tv_order_freight).text = freightPrice
                } else {
                    view.findViewById<TextView>(R.id.tv_order_freight).text = "包邮"
                }
            } else {
                view.findViewById<TextView>(R.id.tv_order_freight).text = "不支持配送"
            }
            view.findViewById<TextView>(R.id.tv_order_amount).text = "￥${orderBean.price}"
            // Product rows are rebuilt on each bind, so views left from a previous store are
            // removed first. A null productList leaves the list empty.
            if (view.findViewById<LinearLayout>(R.id.cl_product_list).childCount > 0) {
                view.findViewById<LinearLayout>(R.id.cl_product_list).removeAllViews()
            }
            orderBean.productList?.forEach {
                // The cast gives access to the ShopProductBean fields read below.
                it as ShopProductBean
                val orderProductView =
                    LayoutInflater.from(view.context).inflate(R.layout.layout_order_list_item, null)
                orderProductView.findViewById<ImageView>(R.id.iv_order_product_img)
                    .setImageUrl(it.imgUrl)
                orderProductView.findViewById<TextView>(R.id.tv_order_product_name).text =
                    it.productName
                // With both spec values the label reads, for example, "Red-L"; otherwise only
                // sp1_value is shown.
                if (!TextUtils.isEmpty(it.sp2_value)) {
                    orderProductView.findViewById<TextView>(R.id.tv_order_product_sku).text =
                        "${it.sp1_value}-${it.sp2_value}"
                } else {
                    orderProductView.findViewById<TextView>(R.id.tv_order_product_sku).text =
                        "${it.sp1_value}"
                }
                orderProductView.findViewById<TextView>(R.id.tv_order_product_price).text =
                    "￥${it.productPrice}"
                orderProductView.findViewById<TextView>(R.id.tv_product_amount_input).text =
                    "X ${it.num}"
                view.findViewById<LinearLayout>(R.id.cl_product_list)
                    .addView(orderProductView)
            }
        }
    }
}
