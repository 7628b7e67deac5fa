/*
 * Shows one brand as a selectable chip and reports each click to the adapter's callback together
 * with the item position.
 */
package cn.pelrinia.yoga.ui.mall.search.list.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.search.list.bean.SearchBrand

class BrandListViewHolder(itemView: View, onItemClick: (View, Int) -> Unit) :
    RecyclerView.ViewHolder(itemView) {
    init {
        itemView.setOnClickListener {
            // The position is read when the click happens, so it follows later moves, and it can
            // be RecyclerView.NO_POSITION while the item is being removed.
            onItemClick(it, adapterPosition)
        }
    }

    fun bind(bean: SearchBrand) {
        itemView.findViewById<TextView>(R.id.tv_search_brand_name).text = bean.brandName
        // Both branches set the background and the text color, so a recycled view never keeps the
        // previous brand's checked styling.
        if (bean.isChecked) {
            itemView.findViewById<TextView>(R.id.tv_search_brand_name)
                .setBackgroundResource(R.drawable.bg_brand_red_shape)
            itemView.findViewById<TextView>(R.id.tv_search_brand_name).setTextColor(itemView.context.resources.getColor(R.color.red_text_color))
        } else {
            itemView.findViewById<TextView>(R.id.tv_search_brand_name)
                .setBackgroundResource(R.drawable.bg_brand_grey_shape)
            itemView.findViewById<TextView>(R.id.tv_search_brand_name).setTextColor(itemView.context.resources.getColor(R.color.title_black_color))
        }
    }
}
