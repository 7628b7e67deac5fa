/*
 * Binds one parcel-tracking entry (OrderExpressBean) into a RecyclerView row for a multitype
 * adapter. onCreateViewHolder inflates the row, onBindViewHolder passes the bean to the holder,
 * and the holder fills three text fields and then styles the row as first, last or middle from the
 * bean's position and count. Only the first row's icon comes from the bean's state, through
 * getExpressIcon.
 */
package cn.pelrinia.yoga.ui.mine.order.express.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressBean

import app.util.setViewVisible

import com.drakeet.multitype.ItemViewBinder

class ExpressListItemViewBinder : ItemViewBinder<OrderExpressBean, ExpressListItemViewBinder.CoachViewHolder>() {

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachViewHolder {
        val root = inflater.inflate(R.layout.layout_express_info_list_item, parent, false)
        return CoachViewHolder(root)
    }

    override fun onBindViewHolder(holder: CoachViewHolder, data: OrderExpressBean) {
        holder.bindData(data)
    }

    /**
     * Inner so bindData can call the binder's getExpressIcon.
     */
    inner class CoachViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Every branch sets all four indicator views because holders are recycled, so a row last
         * bound as a middle row must not keep its old visibility.
         */
        fun bindData(data: OrderExpressBean) {
            rootView.findViewById<TextView>(R.id.tv_express_time1).text = data.time1
            rootView.findViewById<TextView>(R.id.tv_express_time2).text = data.time2
            rootView.findViewById<TextView>(R.id.tv_express_content).text = data.context

            //顶部
            if (data.position == 0) {
                // Checked before the last-row case, so when count is 1 the only row (position 0)
                // gets this top styling.
                rootView.findViewById<View>(R.id.view_dash_line_top).setViewVisible(true)
                rootView.findViewById<View>(R.id.view_dash_line_bottom).setViewVisible(false)
                rootView.findViewById<ImageView>(R.id.iv_express_normal).setViewVisible(false)
                rootView.findViewById<ImageView>(R.id.iv_express_progress).setViewVisible(true)
                rootView.findViewById<ImageView>(R.id.iv_express_progress).setBackgroundResource(getExpressIcon(data.state))
                //底部
            } else if (data.position == data.count - 1) {
                // With count 5, position 4 lands here; this icon is fixed, whatever the state.
                rootView.findViewById<View>(R.id.view_dash_line_top).setViewVisible(false)
                rootView.findViewById<View>(R.id.view_dash_line_bottom).setViewVisible(true)
                rootView.findViewById<ImageView>(R.id.iv_express_normal).setViewVisible(false)
                rootView.findViewById<ImageView>(R.id.iv_express_progress).setViewVisible(true)
                rootView.findViewById<ImageView>(R.id.iv_express_progress).setBackgroundResource(R.mipmap.ic_express_shipped)
                //中间
            } else {
                // Middle rows (for example position 2 of 5) show the plain icon and no dash line.
                rootView.findViewById<View>(R.id.view_dash_line_top).setViewVisible(false)
                rootView.findViewById<View>(R.id.view_dash_line_bottom).setViewVisible(false)
                rootView.findViewById<ImageView>(R.id.iv_express_normal).setViewVisible(true)
                rootView.findViewById<ImageView>(R.id.iv_express_progress).setViewVisible(false)
            }
        }
    }

    /**
     * State codes 1 to 5 each pick an icon; any other value, such as 0 or 7, falls back to the
     * shipped icon.
     */
    fun getExpressIcon(state: Int) = when (state) {
        1 -> R.mipmap.ic_express_shipped
        2 -> R.mipmap.ic_express_collected
        3 -> R.mipmap.ic_express_transport
        4 -> R.mipmap.ic_express_dispatching
        5 -> R.mipmap.ic_express_received
        else -> R.mipmap.ic_express_shipped
    }

    fun Boolean.toVisibility(): Int {
        return if (this) View.VISIBLE else View.GONE
    }
}
