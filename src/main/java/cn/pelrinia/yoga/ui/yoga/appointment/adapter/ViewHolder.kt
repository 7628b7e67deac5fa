/*
 * Holds one group-course row and fills it from a CourseScheduleBean. Taps on the whole row and on
 * its reservation button both go to one onClickItem callback, which receives the tapped view so
 * callers can tell them apart. bind sets the images, time range, names and VIP mark. It then picks
 * one of four button states by checking expiry, remaining places and reservation, in that order.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class ViewHolder(val view: View, private val onClickItem: (view: View, position: Int) -> Unit) : RecyclerView.ViewHolder(view) {
   init {
       view.setOnClickListener {
           onClickItem(it, adapterPosition)
       }
       // This listener is set once in init and bind only toggles isEnabled, so a disabled button
       // sends no clicks.
       itemView.findViewById<Button>(R.id.rb_course_reservation).setOnClickListener { onClickItem(it, adapterPosition) }
   }
    fun bind(item: CourseScheduleBean) {
        val itemView: View = this.itemView
        itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_group_course_item_src)
            .setImageUrl(item.imgUrl)
        itemView.findViewById<TextView>(R.id.tv_course_start_end_time)
            .text =
            "时间：" + item.schoolStartTime + " - " + item.schoolEndTime
        itemView.findViewById<TextView>(R.id.tv_course_name).text =
            item.courseName
        itemView.findViewById<TextView>(R.id.tv_coach_name).text =  item.teacherNickName
        itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_group_coach_photo).setImageUrl(item.teacherImag)
        itemView.findViewById<ImageView>(R.id.iv_coach_high_level).visibility = false.toVisibility()
        // The VIP mark shows only when level is exactly the string "1".
        itemView.findViewById<ImageView>(R.id.iv_course_vip_mark).visibility =
            ("1"==item.level).toVisibility()
        // Order matters: an expired course shows 已过期 (expired) even if places remain or it is
        // reserved. A course with appointmentNum 0 shows 已约满 (fully booked) even if reserved.
        if (item.isExpire=="1") {
            itemView.findViewById<Button>(R.id.rb_course_reservation).run {
                text = "已过期"
                isEnabled = false
                setBackgroundResource(R.drawable.bg_bt_course_unenable_shape)
                setTextColor(itemView.resources.getColor(R.color.title_grey_color))
            }
            // Every branch writes the count text, clearing it here, so a recycled row never keeps
            // a stale count.
            itemView.findViewById<TextView>(R.id.tv_reservation_num).text = ""
        } else if (item.appointmentNum == 0){
            itemView.findViewById<Button>(R.id.rb_course_reservation).run {
                text = "已约满"
                isEnabled = false
                setBackgroundResource(R.drawable.bg_bt_course_unenable_shape)
                setTextColor(itemView.resources.getColor(R.color.title_grey_color))
            }
            itemView.findViewById<TextView>(R.id.tv_reservation_num).text = ""
        } else if (item.isReservation == "1") { // 已预约
            itemView.findViewById<Button>(R.id.rb_course_reservation).run {
                // A reserved course offers 取消 (cancel) and keeps the button enabled, so the click
                // still reaches the callback.
                text = "取消"
                isEnabled = true
                setTextColor(itemView.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.tv_reservation_num).text = ""
                setBackgroundResource(R.drawable.bg_bt_course_unavailable_shape)}
        } else {
            itemView.findViewById<Button>(R.id.rb_course_reservation).run {
                text = "预约"
                isEnabled = true
                setTextColor(itemView.resources.getColor(R.color.theme_color))
                // Only this branch shows the count; for example, appointmentNum 3 gives 还可预约3人 (3
                // more can reserve).
                itemView.findViewById<TextView>(R.id.tv_reservation_num).text = "还可预约${item.appointmentNum}人"
                setBackgroundResource(R.drawable.bg_bt_course_available_shape)
            }
        }
    }

    fun Boolean.toVisibility(): Int {
        return if (this) View.VISIBLE else View.GONE
    }
}
