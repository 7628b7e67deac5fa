/*
 * Binds search-result product rows for a MultiType list. onCreateViewHolder inflates the result
 * layout and passes the shared click lambda into each ViewHolder, which reports taps by adapter
 * position. onBindViewHolder fills the row's image, name and price from a SearchProductBean.
 */
package cn.pelrinia.yoga.ui.mall.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.search.bean.SearchProductBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

class SearchResultItemViewBinder(private val itemClick: (Int) -> Unit) :
    ItemViewBinder<SearchProductBean, SearchResultItemViewBinder.ViewHolder>() {

    class ViewHolder(val rootView: View, private val itemClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(rootView) {

        init {
            rootView.setOnClickListener {
                // The position is read when the tap happens, so it follows the row's current place
                // in the adapter rather than where it was first bound.
                itemClick(adapterPosition)
            }
        }

        fun bindData(data: SearchProductBean) {
            rootView.findViewById<QMUIRadiusImageView2>(R.id.iv_commodity_img)
                .setImageUrl(data.imgUrl)
            rootView.findViewById<TextView>(R.id.tv_commodity_name).text = data.productName
            // The price string is shown as-is after a yuan sign, so a productPrice of "99.00"
            // renders as "￥99.00", with no number formatting.
            rootView.findViewById<TextView>(R.id.tv_commodity_price).text = "￥" + data.productPrice

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SearchProductBean) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(R.layout.layout_mall_search_result_item, parent, false),
            itemClick
        )
    }

}
