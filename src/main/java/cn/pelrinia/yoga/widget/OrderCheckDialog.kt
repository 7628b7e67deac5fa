/*
 * Shows a bottom-anchored dialog listing orders that must be paid or cancelled together, with
 * cancel and confirm actions. The Dialog is created lazily on the first show and then reused. Each
 * show that proceeds rebinds the texts, click handlers and adapter on its content, so a new
 * onConfirm replaces the old one. canShow makes show return early while the dialog is visible and
 * context is set, and both buttons close the dialog through dismissDialog.
 */
package cn.pelrinia.yoga.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckProductBean
import com.blankj.utilcode.util.ScreenUtils

/**
 * 合单支付/合单取消时,显示能一起交易订单数列表
 */
class OrderCheckDialog(var context: Context?) {
    /**
     * Stays null until show runs with a non-null context; it is kept afterwards so later calls
     * reuse the same window.
     */
    private var dialog: Dialog? = null

    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * True when there is no context or no dialog yet; otherwise true only when the dialog is
     * hidden.
     */
    fun canShow(): Boolean {
        if (this.context != null && dialog != null) {
            return !dialog!!.isShowing
        }
        return true
    }

    fun show(type: String, orderList: List<OrderCheckProductBean>? = null, onConfirm: () -> Unit) {
        if (!canShow()) return
        // container is the dialog's content on every call, so titles, listeners, onConfirm and
        // the list are bound again each time the dialog is shown.
        var container: View? = null
        if (dialog == null) {
            container = View.inflate(this.context, R.layout.layout_dialog_order_check, null)
            if (this.context != null) {
                dialog = Dialog(this.context!!, R.style.BottomShowDialog)
                dialog?.setContentView(
                    container,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        } else {
            // findViewById on the dialog reaches the window's content frame, whose descendants
            // include the views inflated on the first call, so the ids below still resolve.
            container = dialog?.findViewById<View>(android.R.id.content)
        }
        if (dialog != null) {
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.window?.setGravity(Gravity.BOTTOM)
            val p: WindowManager.LayoutParams? = dialog?.window?.attributes
            // Sets the width in the window's attributes to the screen width, used together with
            // bottom gravity.
            p?.width = ScreenUtils.getScreenWidth()
        }
        container?.let {
            val tv_title = it.findViewById<TextView>(R.id.tv_order_check_title)
            val tv_hint = it.findViewById<TextView>(R.id.tv_order_check_hint)
            val tv_cancel = it.findViewById<TextView>(R.id.tv_cancel)
            val tv_confirm = it.findViewById<TextView>(R.id.tv_confirm)
            val rv_list = it.findViewById<RecyclerView>(R.id.rv_order_list)
            // Only the exact literal selects the pay wording; any other type value, such as an
            // unknown string, gets the cancel wording.
            if (type == "付款") {
                tv_title.text = "以下订单需要一起付款"
                tv_hint.text = "由于以下订单共享优惠，需要一起付款"
                tv_confirm.text = "付款"
            } else {
                tv_title.text = "以下订单需要一起取消"
                tv_hint.text = "由于以下订单共享优惠，需要一起取消"
                tv_confirm.text = "取消订单"
            }
            tv_cancel.setOnClickListener {
                dismissDialog()
            }
            tv_confirm.setOnClickListener {
                // The dialog closes before onConfirm runs.
                dismissDialog()
                onConfirm()
            }
            // For a null or empty list the adapter is cleared, and the list area stays blank.
            if (!orderList.isNullOrEmpty()) {
                // A new adapter and layout manager are created on each show rather than updating
                // the old ones.
                val orderCheckListAdapter = OrderCheckListAdapter(orderList)
                rv_list.layoutManager = LinearLayoutManager(it.context)
                rv_list.adapter = orderCheckListAdapter
            } else {
                rv_list.adapter = null
            }
        }
        dialog?.show()
    }


    inner class OrderCheckListAdapter(val list: List<OrderCheckProductBean>) :
        RecyclerView.Adapter<OrderCheckListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderCheckListViewHolder {
            val contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_dialog_order_check_list_item, parent, false)
            return OrderCheckListViewHolder(contentView)
        }

        override fun onBindViewHolder(holder: OrderCheckListViewHolder, position: Int) {
            // Positions index straight into the list the adapter was built with; this class never
            // changes that list afterwards.
            holder.bindItem(list[position])
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }

    inner class OrderCheckListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(bean: OrderCheckProductBean) {
            itemView.findViewById<TextView>(R.id.tv_store_name).text = bean.storeName
            // Example: productNum 3 and price 99 render as (共3件) and ￥99.
            itemView.findViewById<TextView>(R.id.tv_order_num).text = "(共${bean.productNum}件)"
            itemView.findViewById<TextView>(R.id.tv_order_price).text = "￥${bean.price}"
        }
    }
}
