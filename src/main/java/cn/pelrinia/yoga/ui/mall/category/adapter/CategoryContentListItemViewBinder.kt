/*
 * Renders CategoryContentBean items as clickable image-and-name cells for a MultiType adapter. The
 * binder passes its click callback into every holder it creates. Each holder keeps the last bean
 * it was bound to, so a tap reports both the row's adapter position and that bean's id.
 */
package cn.pelrinia.yoga.ui.mall.category.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentBean

import app.util.ImageLoader

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.layout_category_content_list_item.view.*

class CategoryContentListItemViewBinder(private val itemClick: (Int, Int) -> Unit) : ItemViewBinder<CategoryContentBean, CategoryContentListItemViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, data: CategoryContentBean) = holder.bindData(data)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            ViewHolder(inflater.inflate(R.layout.layout_category_content_list_item, parent, false), itemClick)

    class ViewHolder(val rootView: View, private val itemClick: (Int, Int) -> Unit) : RecyclerView.ViewHolder(rootView) {

        // Holds the most recently bound bean, and stays null until bindData first runs.
        var contentBean: CategoryContentBean? = null

        init {
            rootView.setOnClickListener {
                // adapterPosition is passed as-is, so a tap during a layout change can report
                // RecyclerView.NO_POSITION; a holder that was never bound reports id 0.
                itemClick(adapterPosition, contentBean?.id ?: 0)
            }
        }

        fun bindData(data: CategoryContentBean) {
            contentBean = data
            ImageLoader.INSTANCE.loadThumbnail(rootView.iv_category_img, data.imgUrl)
            rootView.tv_category_name.text = data.name
        }
    }

}
