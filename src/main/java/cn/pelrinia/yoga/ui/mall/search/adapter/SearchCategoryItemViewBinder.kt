/*
 * Binds product-category rows for a MultiType list. onCreateViewHolder inflates the category item
 * layout and hands the click lambda to each ViewHolder. onBindViewHolder then puts a
 * ProductCategoryBean's icon URL and name into that row's views.
 */
package cn.pelrinia.yoga.ui.mall.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.search.bean.ProductCategoryBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

class SearchCategoryItemViewBinder(private val itemClick: (Int) -> Unit) :
    ItemViewBinder<ProductCategoryBean, SearchCategoryItemViewBinder.ViewHolder>() {

    /**
     * The click listener is installed once, when the holder is created, not on each bind, so a
     * recycled row keeps a single listener.
     */
    class ViewHolder(val rootView: View, private val itemClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(rootView) {

        init {
            rootView.setOnClickListener {
                // Reports the holder's current adapter position rather than the bean, so the
                // caller must look the item up in its own list.
                itemClick(adapterPosition)
            }
        }

        fun bindData(data: ProductCategoryBean) {
            rootView.findViewById<QMUIRadiusImageView2>(R.id.iv_category_img)
                .setImageUrl(data.icon)
            rootView.findViewById<TextView>(R.id.tv_category_name).text = data.cateName
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ProductCategoryBean) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.layout_mall_search_category_list_item,
                parent,
                false
            ),
            itemClick
        )
    }
}
