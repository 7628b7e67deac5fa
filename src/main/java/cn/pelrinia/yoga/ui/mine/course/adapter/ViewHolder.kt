/*
 * Binds one booked training-class schedule entry to a list row and shows whether its booking can
 * still be cancelled. The constructor wires both the row and its reservation button to the same
 * callback. It passes the clicked view, so the caller can tell which one was pressed, along with
 * the adapter position. bind fills the cover, time range, names and VIP badge, then picks one of
 * three button states: expired, cancelled or cancellable.
 */
package cn.pelrinia.yoga.ui.mine.course.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.course.bean.MineAppointCourseScheduleBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

/**
 * 已预约训练课程列表
 */
class ViewHolder(view: View, private val itemClickCallback: (view: View, position: Int) -> Unit) : RecyclerView.ViewHolder(view) {

    val rootView = view
        .apply {
            this.setOnClickListener {
                itemClickCallback(it, adapterPosition)
            }
            // itemView is the same view as the row, so the button is found inside it; a tap on the
            // button is handled by the button's own listener and does not also fire the row
            // listener.
            itemView.findViewById<Button>(R.id.rb_course_reservation).setOnClickListener {
                itemClickCallback(it, adapterPosition)
            }
        }

    fun bind(data: MineAppointCourseScheduleBean) {
        if (!TextUtils.isEmpty(data.imgUrl)) {
            itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_group_course_item_src).setImageUrl(data.imgUrl)
        } else {
            // An empty or null imgUrl is passed on as an empty string here, where the
            // purchased-course row loads a fallback URL instead.
            itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_group_course_item_src).setImageUrl("")
        }
        itemView.findViewById<TextView>(R.id.tv_course_start_end_time).text = "时间：${data.schoolStartTime} - ${data.schoolEndTime}"
        itemView.findViewById<TextView>(R.id.tv_course_name).text = data.courseName
        itemView.findViewById<TextView>(R.id.tv_coach_name).text = data.teacherNickName
        itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_group_coach_photo).setImageUrl(data.teacherImag)
        // The high-level coach badge is hidden for every booked entry, whatever the data holds.
        itemView.findViewById<ImageView>(R.id.iv_coach_high_level).visibility = false.toVisibility()
        itemView.findViewById<ImageView>(R.id.iv_course_vip_mark).visibility = ("1" == data.level).toVisibility()
        // Order matters: expiry is checked before status. An expired entry therefore shows 已过期
        // even when status is 3, and only entries that are neither expired nor cancelled get the
        // enabled 取消 button.
        if (data.isExpire == "1") {  //课表已过期。
            itemView.findViewById<Button>(R.id.rb_course_reservation).text = "已过期"
            itemView.findViewById<Button>(R.id.rb_course_reservation).isEnabled = false
            itemView.findViewById<Button>(R.id.rb_course_reservation).setBackgroundResource(R.drawable.bg_bt_course_unenable_shape)
            itemView.findViewById<Button>(R.id.rb_course_reservation).setTextColor(itemView.resources.getColor(R.color.title_grey_color))
            itemView.findViewById<TextView>(R.id.tv_reservation_num).text = ""
        } else if (data.status == 3) {  //取消
            itemView.findViewById<Button>(R.id.rb_course_reservation).text = "已取消"
            itemView.findViewById<Button>(R.id.rb_course_reservation).isEnabled = false
            itemView.findViewById<Button>(R.id.rb_course_reservation).setBackgroundResource(R.drawable.bg_bt_course_unenable_shape)
            itemView.findViewById<Button>(R.id.rb_course_reservation).setTextColor(itemView.resources.getColor(R.color.title_grey_color))
            itemView.findViewById<TextView>(R.id.tv_reservation_num).text = ""
        } else {
            // Each branch sets the text, enabled state, colors and reservation count again,
            // because a recycled holder would otherwise keep the previous row's button state.
            itemView.findViewById<Button>(R.id.rb_course_reservation).text = "取消"
            itemView.findViewById<Button>(R.id.rb_course_reservation).isEnabled = true
            itemView.findViewById<Button>(R.id.rb_course_reservation).setTextColor(itemView.resources.getColor(R.color.white))
            itemView.findViewById<TextView>(R.id.tv_reservation_num).text = ""
            itemView.findViewById<Button>(R.id.rb_course_reservation).setBackgroundResource(R.drawable.bg_bt_course_unavailable_shape)
        }
    }

    fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE
}
