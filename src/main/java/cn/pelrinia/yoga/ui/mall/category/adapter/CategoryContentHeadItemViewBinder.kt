/*
 * Binds a CategoryHeadBean into the header row of a category content list for a MultiType adapter.
 * onCreateViewHolder inflates the head layout for each new holder, and onBindViewHolder passes
 * each bean to that holder, which sets the background image and title from the bean.
 */
package cn.pelrinia.yoga.ui.mall.category.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryHeadBean

import app.util.setImageUrl

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.layout_category_content_head_item.view.*

class CategoryContentHeadItemViewBinder : ItemViewBinder<CategoryHeadBean, CategoryContentHeadItemViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, data: CategoryHeadBean) = holder.bindData(data)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            ViewHolder(inflater.inflate(R.layout.layout_category_content_head_item, parent, false))

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bindData(data: CategoryHeadBean) {
            rootView.iv_head_bg.setImageUrl(data.imgUrl)
            rootView.tv_head_name.text = data.title
            // The third label is a fixed string, not read from the bean, so it is the same on
            // every head item.
            rootView.tv_head_category.text = "推荐分类"
        }
    }

}
