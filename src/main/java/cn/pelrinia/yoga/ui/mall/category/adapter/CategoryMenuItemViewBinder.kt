/*
 * Draws one category menu entry for a MultiType adapter and styles it by the bean's isSelect flag.
 * Each holder sets its click listener once, when it is created, and that listener reports only the
 * adapter position, not the bean. The highlight comes solely from isSelect at bind time, so a
 * change of selection shows only after the beans are updated and the rows are bound again.
 */
package cn.pelrinia.yoga.ui.mall.category.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuBean

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.layout_category_menu_list_item.view.*

class CategoryMenuItemViewBinder(private val itemClick: (Int) -> Unit) :
        ItemViewBinder<CategoryMenuBean, CategoryMenuItemViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, data: CategoryMenuBean) {
        holder.bindData(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.layout_category_menu_list_item, parent, false), itemClick)


    class ViewHolder(val rootView: View, private val itemClick: (Int) -> Unit) : RecyclerView.ViewHolder(rootView) {
        // The listener is set here rather than in bindData, so a recycled holder keeps a single
        // listener and always reports its current position.
        init {
            rootView.setOnClickListener {
                itemClick(adapterPosition)
            }
        }

        fun bindData(data: CategoryMenuBean) {
            rootView.menu_indicator.visibility = data.isSelect.toVisibility()
            rootView.tv_menu_name.text = data.name
            // A selected entry gets theme colour, bold text and a visible indicator; otherwise it
            // gets title black, normal weight and a removed indicator. Both branches set colour
            // and typeface because a recycled view would otherwise keep the previous item's style.
            if (data.isSelect) {
                rootView.tv_menu_name.setTextColor(rootView.resources.getColor(R.color.theme_color))
                rootView.tv_menu_name.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                rootView.tv_menu_name.setTextColor(rootView.resources.getColor(R.color.title_black_color))
                rootView.tv_menu_name.setTypeface(Typeface.DEFAULT)
            }
        }

        // Uses GONE rather than INVISIBLE, so an unselected indicator takes up no space.
        private fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE

    }

}
