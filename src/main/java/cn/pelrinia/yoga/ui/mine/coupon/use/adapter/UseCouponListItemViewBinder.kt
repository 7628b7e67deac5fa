/*
 * Renders each UseCouponBean as a coupon row in a MultiType list. onCreateViewHolder inflates the
 * row layout and hands the shared onClickItem callback to a CoachViewHolder, whose init wires both
 * the row container and its checkbox to that callback. onBindViewHolder passes each item to bind,
 * which styles the row as available when invalid equals 1 and as unavailable for any other value,
 * then fills in the text fields.
 */
package cn.pelrinia.yoga.ui.mine.coupon.use.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.coupon.use.bean.UseCouponBean

import app.util.setViewVisible

import com.drakeet.multitype.ItemViewBinder

/**
 * @名称：UseCouponListItemViewBinder
 * @包名：cn.pelrinia.yoga.ui.mine.coupon.use.adapter
 */
class UseCouponListItemViewBinder(
    val onClickItem: (View, Int) -> Unit
):ItemViewBinder<UseCouponBean, UseCouponListItemViewBinder.CoachViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val rootView = inflater.inflate(
            R.layout.layout_use_coupon_list_item, parent,
            false
        )
        // Each holder keeps the binder's callback, so every row reports clicks to the same lambda.
        return CoachViewHolder(rootView,onClickItem)
    }

    override fun onBindViewHolder(holder: CoachViewHolder, item: UseCouponBean) =
        holder.bind(item)

    /**
     * Maps true to View.VISIBLE and false to View.GONE, which removes the view from layout instead
     * of just hiding it.
     */
    fun Boolean.toVisibility(): Int {
        return if (this) View.VISIBLE else View.GONE
    }

    inner class CoachViewHolder(
        val rootView: View,
        private val onClickItem: (View, Int) -> Unit
    ) : RecyclerView.ViewHolder(rootView) {

        /**
         * Both listeners read adapterPosition at click time, so a recycled holder reports its
         * current row, and a detached one reports RecyclerView.NO_POSITION; the clicked view is
         * passed along so receivers can tell a row tap from a checkbox tap by its id.
         */
        init {
            rootView.findViewById<ConstraintLayout>(R.id.cl_coupon_item_main).setOnClickListener {
                onClickItem(it, adapterPosition)
            }
            rootView.findViewById<CheckBox>(R.id.cb_select_coupon).setOnClickListener {
                onClickItem(it, adapterPosition)
            }
        }

        /**
         * Both branches re-set the enabled state, background and colours because holders are
         * reused across rows with different invalid values.
         */
        fun bind(item: UseCouponBean) {
            //invalid-1可用的优惠券 0不可用的优惠券
            if(item.invalid == 1){
                rootView.findViewById<CheckBox>(R.id.cb_select_coupon).setViewVisible(true)
                // A disabled view does not dispatch its click listener, so a row tap reaches
                // onClickItem only for available coupons.
                rootView.findViewById<ConstraintLayout>(R.id.cl_coupon_item_main).isEnabled = true
                rootView.findViewById<ConstraintLayout>(R.id.cl_coupon_item_main).setBackgroundResource(R.mipmap.ic_coupon_available_bg)
                rootView.findViewById<TextView>(R.id.tv_coupon_name).setTextColor(rootView.resources.getColor(R.color.red_text_color))
                rootView.findViewById<TextView>(R.id.tv_coupon_desc).setTextColor(rootView.resources.getColor(R.color.store_grey_color))
                rootView.findViewById<TextView>(R.id.tv_coupon_store_name).setTextColor(rootView.resources.getColor(R.color.title_black_color))
                rootView.findViewById<TextView>(R.id.tv_coupon_valid_time_limit).setTextColor(rootView.resources.getColor(R.color.title_black_color))
                // The checkbox mirrors the item's mutable isSelect flag, so flipping isSelect and
                // rebinding the row updates the tick.
                rootView.findViewById<CheckBox>(R.id.cb_select_coupon).isChecked = item.isSelect
            }else{
                rootView.findViewById<CheckBox>(R.id.cb_select_coupon).setViewVisible(false)
                rootView.findViewById<ConstraintLayout>(R.id.cl_coupon_item_main).isEnabled = false
                rootView.findViewById<ConstraintLayout>(R.id.cl_coupon_item_main).setBackgroundResource(R.mipmap.ic_coupon_unavailable_bg)
                // Unavailable rows grey out all four texts with one colour.
                rootView.findViewById<TextView>(R.id.tv_coupon_name).setTextColor(rootView.resources.getColor(R.color.title_grey_color))
                rootView.findViewById<TextView>(R.id.tv_coupon_desc).setTextColor(rootView.resources.getColor(R.color.title_grey_color))
                rootView.findViewById<TextView>(R.id.tv_coupon_store_name).setTextColor(rootView.resources.getColor(R.color.title_grey_color))
                rootView.findViewById<TextView>(R.id.tv_coupon_valid_time_limit).setTextColor(rootView.resources.getColor(R.color.title_grey_color))
            }
            // amount is shown as given, so "20" becomes "20元优惠券".
            rootView.findViewById<TextView>(R.id.tv_coupon_name).text = "${item.amount}元优惠券"
            rootView.findViewById<TextView>(R.id.tv_coupon_desc).text = "${item.description}"
            rootView.findViewById<TextView>(R.id.tv_coupon_store_name).text = "${item.storeName}"
            // endTime is printed verbatim after the "有效期至：" prefix.
            rootView.findViewById<TextView>(R.id.tv_coupon_valid_time_limit).text = "有效期至：${item.endTime}"
            rootView.findViewById<TextView>(R.id.tv_coupon_store_name).text = "${item.storeName}"
        }
    }
}
