/*
 * Binds one ordinary product row of an order list through MultiType. onCreateViewHolder inflates
 * the normal item layout and passes the constructor's click callback to a new ViewHolder.
 * onBindViewHolder forwards each OrderProductWrapBean to ViewHolder.bind. The holder sets its
 * click listener once, when it is created. bind rewrites the price, image, name, SKU and quantity
 * from the wrapped orderProductInfo on every rebind, so a recycled row never keeps text from an
 * earlier item.
 */
package cn.pelrinia.yoga.ui.mine.order.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.order.bean.OrderProductWrapBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

/**
 * @Description: 普通商品item
 */
class OrderNormalItemViewBinder(
    val onItemClick: ((view: View, position: Int) -> Unit)
) :
    ItemViewBinder<OrderProductWrapBean, OrderNormalItemViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, data: OrderProductWrapBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.layout_order_list_normal_item,
                parent,
                false
            ), onItemClick
        )
    }

    inner class ViewHolder(
        val view: View,
        val onItemClick: (view: View, position: Int) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {

        /**
         * The listener is set once per holder rather than in bind, and it reads adapterPosition
         * only at click time, so a recycled holder reports its current row; while the row is being
         * removed, that value can be RecyclerView.NO_POSITION.
         */
        init {
            view.findViewById<ConstraintLayout>(R.id.cl_order_normal_main).setOnClickListener {
                onItemClick.invoke(it, adapterPosition)
            }
        }

        fun bind(data: OrderProductWrapBean) {
            val orderProductInfoBean = data.orderProductInfo
            view.findViewById<TextView>(R.id.tv_normal_product_price).text = "￥${orderProductInfoBean.productPrice}"
            view.findViewById<QMUIRadiusImageView2>(R.id.iv_product_img)
                .setImageUrl(orderProductInfoBean.productPic)
            view.findViewById<TextView>(R.id.tv_normal_product_name).text =orderProductInfoBean.productName
            // Two spec values are joined with a dash, so sp1Value "Red" and sp2Value "XL" show
            // "Red-XL"; a null or empty sp2Value shows sp1Value alone.
            if (!TextUtils.isEmpty(orderProductInfoBean.sp2Value)){
                view.findViewById<TextView>(R.id.tv_normal_product_sku).text = "${orderProductInfoBean.sp1Value}-${orderProductInfoBean.sp2Value}"
            } else {
                view.findViewById<TextView>(R.id.tv_normal_product_sku).text = orderProductInfoBean.sp1Value.toString()
            }
            // A productQuantity of 3 shows as "x3".
            view.findViewById<TextView>(R.id.tv_product_amount_num).text = "x${orderProductInfoBean.productQuantity}"

        }

        //true maps to VISIBLE, false to INVISIBLE
        fun Boolean.toVisibility() = if (this) View.VISIBLE else View.INVISIBLE

    }

}
