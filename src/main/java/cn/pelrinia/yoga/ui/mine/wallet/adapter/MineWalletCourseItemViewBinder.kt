/*
 * Shows one purchased-course row in a MultiType list. onCreateViewHolder inflates the course row
 * layout and gives the click callback to a ViewHolder, which attaches it once. onBindViewHolder
 * then fills the row's image and text views from a MineWalletCourseBean.
 */
package cn.pelrinia.yoga.ui.mine.wallet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletCourseBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

/**
 * onItemClick receives the clicked row view and its adapter position, which the caller maps back
 * to its own item list.
 */
class MineWalletCourseItemViewBinder(
    val onItemClick: (View, Int) -> Unit
) : ItemViewBinder<MineWalletCourseBean, MineWalletCourseItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: MineWalletCourseBean) {
        holder.bindCourse(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(R.layout.layout_wallet_course_list_item, parent, false),
            onItemClick
        )
    }

    inner class ViewHolder(view: View, onItemClick: (View, Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        val view: View = view
        val onClickListener = onItemClick

        init {
            this.view.setOnClickListener {
                // adapterPosition is read at click time, so it follows moves made after binding.
                // It is RecyclerView.NO_POSITION (-1) when the holder has no current position.
                onClickListener.invoke(it, adapterPosition)
            }
        }

        fun bindCourse(data: MineWalletCourseBean) {
            val coursePic = view.findViewById<QMUIRadiusImageView2>(R.id.iv_course_item_src)
            coursePic.setImageUrl(data.imgUrl)

            val courseName = view.findViewById<TextView>(R.id.tv_course_name)
            courseName.text = data.name

            val buyTime = view.findViewById<TextView>(R.id.tv_course_buy_time)
            buyTime.text = "购买时间：${data.createDate}"

            val price = view.findViewById<TextView>(R.id.tv_coach_price)
            // The price string is shown as received with a yuan sign in front, so "99" becomes
            // "￥99".
            price.text = "￥${data.price}"
        }
    }
}
