/*
 * Binds HomeProduct items in a MultiType list to an item layout, setting image, name and price on
 * each bind. Every holder made by this binder shares its click callback and reports taps on the
 * whole row with the row's position at tap time.
 */
package cn.pelrinia.yoga.ui.home.category.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.home.bean.HomeProduct
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

class HomeCategoryListItemViewBinder(private val itemClick: (itemView: View, position: Int) -> Unit, ) : ItemViewBinder<HomeProduct, HomeCategoryListItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: HomeProduct) {
        holder.bind(data)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder = ViewHolder(inflater.inflate(R.layout.layout_shopping_cart_recommend_list_item, parent, false), itemClick)

    class ViewHolder(val rootView: View, private val itemClick: (itemView: View, position: Int) -> Unit) : RecyclerView.ViewHolder(rootView) {

        init {
            rootView.setOnClickListener {
                // adapterPosition is read on each click, so a recycled holder reports its current
                // row.
                itemClick(it, adapterPosition)
            }
        }

        fun bind(data: HomeProduct) {
            itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_commodity_img).setImageUrl(data.paramImg)
            itemView.findViewById<TextView>(R.id.tv_commodity_name).text = data.paramName
            // A paramPrice of 99 shows as ￥99.
            itemView.findViewById<TextView>(R.id.tv_commodity_price).text = "￥${data.paramPrice}"
        }
    }

}
