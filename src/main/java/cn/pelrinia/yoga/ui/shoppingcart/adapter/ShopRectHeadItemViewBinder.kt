/*
 * Renders the title row above the recommended products, for String items in a MultiType list.
 * onCreateViewHolder inflates the head layout, and bind writes the string into its title TextView.
 * Rows are not clickable.
 */
package cn.pelrinia.yoga.ui.shoppingcart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R

import com.drakeet.multitype.ItemViewBinder

/**
 * 购物车 推荐商品 标题
 */
class ShopRectHeadItemViewBinder : ItemViewBinder<String, ShopRectHeadItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: String) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.layout_shopping_cart_rec_head_item, parent, false
            )
        )
    }


    class ViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind(data:String) {
            // The text is set on every bind, so a recycled row never keeps an old title.
            view.findViewById<TextView>(R.id.tv_recommend_head_title).text=data
        }
    }

}
