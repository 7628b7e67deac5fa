/*
 * Binds one coupon card and reports taps on it. bindCoupon stores the coupon for the click
 * listener set up in init. It also styles the card by claim status, greying a claimed coupon and
 * swapping its description for a status label.
 */
package cn.pelrinia.yoga.ui.mall.store.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponBean

class MallStoreCouponViewHolder(
    val view: View,
    private val onClickItem: (Int) -> Unit
) :
    RecyclerView.ViewHolder(view) {

    /**
     * Read by the click listener; until the first bind, a tap reports -1 instead of an id.
     */
    var coupon: StoreCouponBean? = null

    init {
        view.setOnClickListener {
            onClickItem(coupon?.couponId ?: -1)
        }
    }

    fun bindCoupon(data: StoreCouponBean) {
        coupon = data

        view.findViewById<TextView>(R.id.tv_coupon_amount).text = data.amount

        // Status 3 greys the amount; every other value takes the else branch.
        if (data.receiveStatus == 3) {//已领取
            view.findViewById<TextView>(R.id.tv_coupon_amount_title).setTextColor(view.resources.getColor(R.color.title_grey_color))
            view.findViewById<TextView>(R.id.tv_coupon_amount).setTextColor(view.resources.getColor(R.color.title_grey_color))

            // Both branches set the visibility of the mark and status views because holders are
            // reused across coupons.
            view.findViewById<TextView>(R.id.tv_coupon_mark).visibility = View.INVISIBLE

            view.findViewById<TextView>(R.id.tv_coupon_status).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coupon_status).text = "已领取"
        } else {
            view.findViewById<TextView>(R.id.tv_coupon_amount_title).setTextColor(view.resources.getColor(R.color.mall_coupon_text_color))
            view.findViewById<TextView>(R.id.tv_coupon_amount).setTextColor(view.resources.getColor(R.color.mall_coupon_text_color))

            view.findViewById<TextView>(R.id.tv_coupon_mark).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coupon_mark).text = data.description

            view.findViewById<TextView>(R.id.tv_coupon_status).visibility = View.INVISIBLE
        }
    }
}
