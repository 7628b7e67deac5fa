/*
 * Shows category entries in a five-column grid inside one RecyclerView row. The init block builds
 * a MultiTypeAdapter that renders CategoryContentBean items through
 * CategoryContentListItemViewBinder, which receives the itemClick callback. It then attaches the
 * adapter to the list together with a divider decoration and a GridLayoutManager. bindData later
 * replaces the adapter's items and refreshes the grid.
 */
package cn.pelrinia.yoga.ui.mall.main.child.adapter

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.category.adapter.CategoryContentListItemViewBinder
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.widget.DividerItemDecoration

import app.util.DeviceUtils

import com.drakeet.multitype.MultiTypeAdapter

class MallCategoryViewHolder constructor(
    val view: View,
    private val itemClick: ((categoryId: Int, pos: Int) -> Unit)
) :
    RecyclerView.ViewHolder(view) {

    var adapter: MultiTypeAdapter? = null

    init {

        adapter = MultiTypeAdapter()
        adapter?.let {
            it.register(
                CategoryContentBean::class.java, CategoryContentListItemViewBinder(itemClick)
            )
        }

        view.findViewById<RecyclerView>(R.id.rv_category_list)
            .addItemDecoration(
                DividerItemDecoration(
                    view.context,
                    0,
                    DeviceUtils.dpToPx(view.context.applicationContext, 10.0f),
                    0
                )
            )
        view.findViewById<RecyclerView>(R.id.rv_category_list).setHasFixedSize(true)

        val gridLayoutManager = GridLayoutManager(view.context, 5)

        view.findViewById<RecyclerView>(R.id.rv_category_list).layoutManager = gridLayoutManager

        view.findViewById<RecyclerView>(R.id.rv_category_list).adapter = adapter


    }

    fun bindData(data: CategoryContentWrapBean) {

        adapter?.let {
            // A null cateList becomes an empty list, which clears the grid instead of leaving the
            // previous items in place.
            it.items = data.cateList?:listOf()
        }

        // The whole grid is redrawn because the items were replaced wholesale rather than changed
        // one by one.
        adapter?.notifyDataSetChanged()

    }

}
