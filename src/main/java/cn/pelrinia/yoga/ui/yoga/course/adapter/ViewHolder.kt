/*
 * Shows one course row. Clicks on the whole item view report the view and its adapterPosition, and
 * bindData fills the images, texts and flag icons from a CourseBean.
 */
package cn.pelrinia.yoga.ui.yoga.course.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseBean

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import app.util.setImageUrl

class ViewHolder(
    val view: View,
    private val onClickItem: (View, position: Int) -> Unit
) :
    RecyclerView.ViewHolder(view) {
    init {
        view.setOnClickListener {
            // adapterPosition is read at click time, so it reflects moves since binding. It can be
            // RecyclerView.NO_POSITION while the list is changing.
            onClickItem(it, adapterPosition)
        }
    }


    fun bindData(data: CourseBean) {
        itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_course_item_src).setImageUrl(data.imgUrl)
        itemView.findViewById<TextView>(R.id.tv_course_introduction)
            .apply {
                // For example, sectionNum 12, difficulty 初级 and consume 80 give "12节课 ·初级 ·80千卡".
                // A null field prints as "null".
                text = "${data.sectionNum}节课 ·${data.courseDifficultyDescribe} ·${data.consume}千卡"
            }
        itemView.findViewById<TextView>(R.id.tv_course_name).apply {
            text = data.name
        }
        itemView.findViewById<TextView>(R.id.tv_coach_name).apply {
            text = data.teacherNickName
        }
        itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_coach_photo).setImageUrl(data.teacherImag)
        itemView.findViewById<ImageView>(R.id.iv_coach_high_level)
            .apply {
                // The flags show only when the field equals the string "1". Any other value, null
                // included, hides the icon with GONE.
                visibility = ("1"==data.isAuth).toVisibility()
            }
        itemView.findViewById<ImageView>(R.id.iv_course_vip_mark)
            .apply {
                visibility =("1"==data.level).toVisibility()
            }
    }

    fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE
}
