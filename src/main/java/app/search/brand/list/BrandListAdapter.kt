/*
 * Inflates one brand row per SearchBrand item in a MultiType list. All click handling goes to
 * BrandListViewHolder, which receives the callback once, when it is created.
 */
package app.search.brand.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.search.list.adapter.BrandListViewHolder
import cn.pelrinia.yoga.ui.mall.search.list.bean.SearchBrand
import com.drakeet.multitype.ItemViewBinder

/**
 * The brand filter grid of the search results; onItemClick receives the row view and its position.
 */
class BrandListAdapter(private val onItemClick: (View, Int) -> Unit) : ItemViewBinder<SearchBrand, BrandListViewHolder>() {

    /**
     * Every holder gets the callback at creation, so a recycled holder keeps the same handler when
     * it is rebound.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BrandListViewHolder =
        BrandListViewHolder(inflater.inflate(R.layout.layout_search_brand_list_item, parent, false), onItemClick)

    override fun onBindViewHolder(holder: BrandListViewHolder, item: SearchBrand) {
        // The holder does all the binding, and this binder stores nothing of item.
        holder.bind(item)
    }
}
