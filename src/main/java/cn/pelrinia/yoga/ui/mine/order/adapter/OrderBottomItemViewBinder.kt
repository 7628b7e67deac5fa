/*
 * Fills the footer row of an order card in a MultiType list with the total amount, the item count
 * and a row of action buttons. The buttons are built at each bind from the bean's buttonList. Each
 * button stores its type in its tag. A click sends orderId, that type, orderSn, imNo and storeName
 * to the onItemClick callback, which onCreateViewHolder passes from the binder into every
 * ViewHolder. Type 1 buttons get a red background and red text; every other type gets a grey
 * background and black text.
 */
package cn.pelrinia.yoga.ui.mine.order.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBottomBean
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.layout_order_list_bottom_item.view.*

class OrderBottomItemViewBinder(
    val onItemClick: (Int, Int, String, String,String) -> Unit
) : ItemViewBinder<OrderListBottomBean, OrderBottomItemViewBinder.ViewHolder>() {
    inner class ViewHolder constructor(root: View, val onItemClick: (Int, Int, String, String,String) -> Unit) : RecyclerView.ViewHolder(root) {
        val rootView: View = root

        @SuppressLint("SetTextI18n")
        fun bind(item: OrderListBottomBean) {
            // The amount is shown with a ￥ prefix, for example 88.5 becomes "￥88.5".
            itemView.tv_order_total_amount.text = item.totalAmount.let { "￥${item.totalAmount}" }
            // The count is wrapped as "(共N件)", so 3 shows as "(共3件)".
            itemView.tv_order_total_num.text = "(共${item.totalNum}件)"
            // Rows are recycled, so the old buttons are removed first. Without this, buttons from
            // a previously bound order would pile up beside the new ones.
            itemView.ll_order_button_container.removeAllViews()
            // A null or empty list hides the container with GONE, so it also gives up its space.
            if (item.buttonList.isNullOrEmpty()) {
                itemView.ll_order_button_container.visibility = toVisibility(false)
            } else {
                itemView.ll_order_button_container.visibility = toVisibility(true)
                item.buttonList?.forEach {
                    //类型1：红色 其余：灰色
                    val btn = createButton(rootView, it.name, getButtonBackground(it.type),getButtonTextColor(it.type),it.type)
                    // The tag holds the button's type, set in createButton, and is the only way
                    // the click recovers which action was chosen.
                    btn.setOnClickListener{ btn->
                        onItemClick(item.orderId, btn.tag as Int,item.orderSn,item.imNo,item.storeName)
                    }
                    itemView.ll_order_button_container.addView(btn)
                }
            }
        }

        /**
         * Zero width with weight 1 makes the buttons share the row equally. With three buttons,
         * each gets a third of the space left after its 10dp left margin.
         */
        private fun createButton(root: View, text:String,bg:Int,textColor:Int,type: Int):TextView{
            val btn = TextView(root.context)
            val wp = LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT)
            wp.leftMargin = DeviceUtils.dpToPx(root.context.applicationContext, 10f)
            //将占用所有剩余空间
            wp.weight = 1f
            // Each button gets a fresh, unique id, so rebuilt buttons never clash with ids from
            // the inflated layout.
            btn.id = View.generateViewId()
            btn.layoutParams = wp
            btn.textSize = 13f
            btn.text = text
            btn.tag = type
            btn.gravity = Gravity.CENTER
            btn.setTextColor(root.resources.getColor(textColor))
            btn.setBackgroundResource(bg)
            return btn
        }

        /**
         * 类型为1时使用红色背景，其余为灰色
         */
        private fun getButtonBackground(type:Int):Int{
            return if (type == 1){
                R.drawable.bg_bt_store_red_shape
            }else{
                R.drawable.bg_bt_store_grey_shape
            }
        }

        private fun getButtonTextColor(type:Int):Int{
            return if (type == 1){
                R.color.red_text_color
            }else{
                R.color.title_black_color
            }
        }

        fun toVisibility(visible: Boolean) = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.layout_order_list_bottom_item, parent, false)
        return ViewHolder(root,onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: OrderListBottomBean) {
        holder.bind(item)
    }
}
