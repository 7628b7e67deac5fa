/*
 * Renders each MineCouponBean as one coupon row for a MultiType RecyclerView adapter.
 * onCreateViewHolder inflates the row layout and passes the constructor's click callback to a
 * CoachViewHolder, which attaches it to the row's button once. onBindViewHolder hands the item to
 * the holder's bind. bind styles the button, background and text colors from useStatus, then fills
 * in the amount, description, store name and end time. The callback gets the tapped button and the
 * holder's adapter position, so the caller has to look up the item itself.
 */
package cn.pelrinia.yoga.ui.mine.coupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.coupon.bean.MineCouponBean

import com.drakeet.multitype.ItemViewBinder

/**
 * clickListener is shared by every holder this binder creates, and it fires only from the use
 * button.
 */
class MineCouponListItemViewBinder(val clickListener: ((View, Int) -> Unit)) :
    ItemViewBinder<MineCouponBean, MineCouponListItemViewBinder.CoachViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachViewHolder {
        val view = inflater.inflate(R.layout.layout_coupon_list_item, parent, false)
        return CoachViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: CoachViewHolder, item: MineCouponBean) {
        holder.bind(item)
    }

    fun toVisibility(boolean: Boolean) = if (boolean) View.VISIBLE else View.GONE

    /**
     * The click listener is attached once per holder in init, so bind only changes content and
     * styling when a row is reused.
     */
    inner class CoachViewHolder(val view: View, private val clickListener: ((View, Int) -> Unit)) :
        RecyclerView.ViewHolder(view) {

        init {
            view.findViewById<Button>(R.id.bt_coupon_to_use).setOnClickListener {
                // adapterPosition is read when the tap happens, so it gives the row's current slot
                // rather than the slot the holder was first bound to.
                clickListener.invoke(it, adapterPosition)
            }
        }

        fun bind(mineCouponBean: MineCouponBean) {
            // Status "0" means the coupon is unused: the button is enabled with the use label, and
            // the row gets the available background and normal colors. Any status other than "0",
            // "1" or "2" changes none of these styles.
            if (mineCouponBean.useStatus == "0") {
                view.findViewById<Button>(R.id.bt_coupon_to_use).isEnabled = true //是否可用
                view.findViewById<Button>(R.id.bt_coupon_to_use).text = "去使用" //按钮是否可用文字
                view.findViewById<ConstraintLayout>(R.id.cl_coupon_item_main).setBackgroundResource(R.mipmap.ic_coupon_available_bg)//是否可用背景
                view.findViewById<TextView>(R.id.tv_coupon_name).setTextColor(view.resources.getColor(R.color.red_text_color))//金额是否可用字体颜色
                view.findViewById<TextView>(R.id.tv_coupon_desc).setTextColor(view.resources.getColor(R.color.store_grey_color))//抵扣说明是否可用字体颜色
                view.findViewById<TextView>(R.id.tv_coupon_store_name).setTextColor(view.resources.getColor(R.color.title_black_color))//门店名称是否可用字体颜色
                view.findViewById<TextView>(R.id.tv_coupon_valid_time_limit).setTextColor(view.resources.getColor(R.color.title_black_color))//有效期是否可用字体颜色
            } else if (mineCouponBean.useStatus == "1" || mineCouponBean.useStatus == "2") {
                // "1" shows the used label and "2" the expired label. Both disable the button and
                // turn every text field grey.
                view.findViewById<Button>(R.id.bt_coupon_to_use).text = if (mineCouponBean.useStatus == "1") "已使用" else "已过期"
                view.findViewById<Button>(R.id.bt_coupon_to_use).isEnabled = false
                view.findViewById<ConstraintLayout>(R.id.cl_coupon_item_main).setBackgroundResource(R.mipmap.ic_coupon_unavailable_bg)
                view.findViewById<TextView>(R.id.tv_coupon_name).setTextColor(view.resources.getColor(R.color.title_grey_color))
                view.findViewById<TextView>(R.id.tv_coupon_desc).setTextColor(view.resources.getColor(R.color.title_grey_color))
                view.findViewById<TextView>(R.id.tv_coupon_store_name).setTextColor(view.resources.getColor(R.color.title_grey_color))
                view.findViewById<TextView>(R.id.tv_coupon_valid_time_limit).setTextColor(view.resources.getColor(R.color.title_grey_color))
            }
            // The amount is inserted as is, so an amount of "20" becomes the text "20元优惠券".
            view.findViewById<TextView>(R.id.tv_coupon_name).text = "${mineCouponBean.amount}元优惠券"
            view.findViewById<TextView>(R.id.tv_coupon_desc).text = mineCouponBean.description
            view.findViewById<TextView>(R.id.tv_coupon_store_name).text =
                mineCouponBean.storeName
            view.findViewById<TextView>(R.id.tv_coupon_valid_time_limit).text =
                "有效期至：${mineCouponBean.endTime}"
            view.findViewById<TextView>(R.id.tv_coupon_store_name).text = mineCouponBean.storeName
        }
    }
}
