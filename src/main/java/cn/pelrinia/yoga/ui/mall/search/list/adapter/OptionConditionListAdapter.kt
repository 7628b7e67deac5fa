/*
 * Lists filter condition options, colors the checked option's name red and shows its arrow, and
 * forwards item clicks with their position to the supplied callback. The adapter keeps the
 * caller's list instead of a copy, so isChecked changes made on those beans appear once the caller
 * triggers a rebind.
 */
package cn.pelrinia.yoga.ui.mall.search.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setViewVisible
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.search.list.bean.ConditionBean

class OptionConditionListAdapter(
    datas: List<ConditionBean>,
    onItemClick: (View, Int) -> Unit
) :
    RecyclerView.Adapter<OptionConditionListAdapter.ViewHolder>() {

    /**
     * Both getters return this same list instance.
     */
    private val conditions: List<ConditionBean> = datas
    private val itemClickListener: (View, Int) -> Unit = onItemClick

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(conditions[position])
    }

    fun getConditions(): List<ConditionBean> = conditions
    fun getConditionItems(): List<ConditionBean> = conditions

    override fun getItemCount(): Int = conditions.size

    /**
     * Every holder gets the same click callback that was passed to the constructor.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_option_condition_list_item,
                parent,
                false
            ), onItemClick = itemClickListener
        )

    class ViewHolder(itemView: View, onItemClick: (View, Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // adapterPosition is read at click time and may be RecyclerView.NO_POSITION while the
            // item is being removed.
            itemView.setOnClickListener { onItemClick(it, adapterPosition) }
        }

        fun bind(bean: ConditionBean) {
            itemView.findViewById<TextView>(R.id.tv_option_condition_name).text = bean.name
            // Arrow visibility follows isChecked, and both text-color branches are set, so a
            // recycled holder is fully restyled.
            itemView.findViewById<ImageView>(R.id.iv_option_condition_arrow)
                .setViewVisible(bean.isChecked)
            if (bean.isChecked)
                itemView.findViewById<TextView>(R.id.tv_option_condition_name)
                    .setTextColor(itemView.resources.getColor(R.color.red_text_color))
            else
                itemView.findViewById<TextView>(R.id.tv_option_condition_name)
                    .setTextColor(itemView.resources.getColor(R.color.store_grey_color))
        }
    }
}
