/*
 * Binds one purchased-course record to a list row and forwards row clicks. The constructor
 * attaches a single click listener to the row view, and that listener passes the clicked view and
 * the holder's adapter position to the callback supplied by the adapter. bind is then called for
 * each record shown and fills the cover, summary line, names and badges from it.
 */
package cn.pelrinia.yoga.ui.mine.course.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

/**
 * 我的课程列表项
 */
class MineCourseListItemViewHolder(view: View, private val itemClickCallback: (view: View, position: Int) -> Unit) : RecyclerView.ViewHolder(view) {

    val rootView = view
        .apply {
            this.setOnClickListener {
                // adapterPosition is read when the click happens, not at construction, so it gives
                // the row's current place; it can be RecyclerView.NO_POSITION (-1) while the item
                // is being removed or rebound.
                itemClickCallback(it, adapterPosition)
            }
        }

    fun bind(data: MineBuyCourseBean) {
        // TextUtils.isEmpty treats null and "" alike, so either one loads the fixed fallback cover
        // URL instead.
        if (!TextUtils.isEmpty(data.imgUrl)) {
            itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_course_item_src).setImageUrl(data.imgUrl)
        } else {
            itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_course_item_src).setImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1590498287926&di=6a017a2dbebcbc440c92f216ecee2894&imgtype=0&src=http%3A%2F%2Fimg11.hc360.cn%2F11%2Fbusin%2F109%2F955%2Fm%2Fm_11-109955021.jpg")
        }
        // E.g. sectionNum 12, difficulty "初级" and consume 200 give "12节课 ·初级 ·200千卡".
        itemView.findViewById<TextView>(R.id.tv_course_introduction).text = "${data.sectionNum}节课 ·${data.courseDifficultyDescribe} ·${data.consume}千卡"
        itemView.findViewById<TextView>(R.id.tv_course_name).text = data.name
        itemView.findViewById<TextView>(R.id.tv_coach_name).text = data.teacherNickName
        itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_coach_photo).setImageUrl(data.teacherImag)
        // Flags arrive as strings: only exactly "1" shows the badge, and any other value, null
        // included, hides it with GONE so it takes no layout space.
        itemView.findViewById<ImageView>(R.id.iv_coach_high_level).visibility = ("1" == data.isAuth).toVisibility()
        itemView.findViewById<ImageView>(R.id.iv_course_vip_mark).visibility = ("1" == data.level).toVisibility()
    }

    fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE
}
