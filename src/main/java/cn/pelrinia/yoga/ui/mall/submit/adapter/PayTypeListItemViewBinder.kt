/*
 * Renders one payment method per row of a MultiType list. onCreateViewHolder inflates the row and
 * passes the click callback into the ViewHolder, and bind fills the icon, name and check box from
 * a PayTypeBean.
 */
package cn.pelrinia.yoga.ui.mall.submit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.submit.bean.PayTypeBean
import com.drakeet.multitype.ItemViewBinder

class PayTypeListItemViewBinder(private val onItemClick: (position: Int) -> Unit) :
    ItemViewBinder<PayTypeBean, PayTypeListItemViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: PayTypeBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView = inflater.inflate(R.layout.layout_pay_type_list_item, parent, false)
        return ViewHolder(rootView, onItemClick)
    }

    inner class ViewHolder(
        val view: View,
        private val onItemClcik: (position: Int) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {
        init {
            // The whole row is clickable. The listener is set once per holder and reports
            // adapterPosition as it stands at click time.
            view.setOnClickListener { onItemClcik(adapterPosition) }
        }

        fun bind(item: PayTypeBean) {
            view.findViewById<ImageView>(R.id.iv_pay_type).setImageUrl(item.icon)
            view.findViewById<TextView>(R.id.tv_pay_type_name).text = item.name
            // The check state is reset from item.isChecked on every bind, so a recycled row never
            // keeps the previous item's state.
            view.findViewById<CheckBox>(R.id.cb_pay_type).isChecked = item.isChecked
        }
    }
}
