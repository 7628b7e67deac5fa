/*
 * Fills the header row of an order card. It shows the store name from the first entry of
 * storeList, plus a status label and colour derived from the status code. The click listener on
 * the store name is set once per holder in init. It reports the tapped view and the holder's
 * adapterPosition at click time, so the position stays current as rows are recycled.
 */
package cn.pelrinia.yoga.ui.mine.order.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.order.bean.OrderInfoBean
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.layout_order_list_head_item.view.*

class OrderHeadItemViewBinder(val onItemClick: (view: View, position: Int) -> Unit) : ItemViewBinder<OrderInfoBean, OrderHeadItemViewBinder.ViewHolder>() {
    inner class ViewHolder constructor(root: View,val onItemClick: (view: View, position: Int) -> Unit) : RecyclerView.ViewHolder(root) {
        val rootView: View = root
        init {
            itemView.tv_order_head_name.setOnClickListener{
                onItemClick.invoke(it,adapterPosition)
            }
        }

        fun bind(item: OrderInfoBean) {
            // A null or empty storeList clears the text, so a recycled row never keeps the
            // previous order's store name.
            if (item.storeList.isNullOrEmpty()) {
                itemView.tv_order_head_name.text = ""
            } else {
                val store = item.storeList[0]
                itemView.tv_order_head_name.text = store.storeName
            }
            itemView.tv_order_head_status.text = getStatusText(item.status)
            itemView.tv_order_head_status.setTextColor(itemView.resources.getColor(getStatusColor(item.status)))
        }

        /**
         * Maps status codes to labels. An unmatched code, such as the -1 used for the unfiltered
         * tab, gives an empty label.
         */
        private fun getStatusText(status:Int):String{
            return when(status){
                0 -> "待付款"
                10 -> "待发货"
                20 -> "待收货"
                30 -> "交易成功"
                40 -> "已取消"
                else -> ""
            }
        }

        /**
         * Codes 0, 10 and 20 are shown in red. Every other code, including 30 and 40, is shown in
         * grey.
         */
        private fun getStatusColor(status:Int):Int{
            return if (status == 0 || status == 10 || status == 20){
                R.color.red_text_color
            }else{
                R.color.store_grey_color
            }
        }

        fun toVisibility(visible: Boolean) = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.layout_order_list_head_item, parent, false)
        return ViewHolder(root,onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: OrderInfoBean) {
        holder.bind(item)
    }
}
