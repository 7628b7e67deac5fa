/*
 * Shows one recommended product per row in a MultiType list. onCreateViewHolder inflates the row
 * layout and passes the click callback into a new ViewHolder, whose init sets one click listener
 * for the holder's whole life. onBindViewHolder then calls bind to fill the image, name and price
 * from the bean.
 */
package cn.pelrinia.yoga.ui.shoppingcart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.setImageUrl

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import com.drakeet.multitype.ItemViewBinder

/**
 * 购物车 推荐商品 item
 */
class ShopRecListItemViewBinder(
    private val itemClick: (v: View, position: Int) -> Unit,
) : ItemViewBinder<ShopRecProductBean, ShopRecListItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: ShopRecProductBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.layout_shopping_cart_recommend_list_item, parent, false
            ), itemClick
        )
    }


    class ViewHolder(val view: View, private val itemClick: (v: View, position: Int) -> Unit) :
        RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // The position is read when the click happens, so a recycled holder reports its
                // current row; RecyclerView gives NO_POSITION (-1) if the item is gone.
                itemClick(it, adapterPosition)
            }
        }

        fun bind(data: ShopRecProductBean) {
            val commodityImg = view.findViewById<QMUIRadiusImageView2>(R.id.iv_commodity_img)
            commodityImg.setImageUrl(data.productImg)
            val commodityName = view.findViewById<TextView>(R.id.tv_commodity_name)
            commodityName.text = data.productName
            val commodityPrice = view.findViewById<TextView>(R.id.tv_commodity_price)
            // The price string is shown unformatted after the sign, so "59.00" becomes "￥59.00".
            commodityPrice.text = "￥" + data.productPrice
        }
    }

}
