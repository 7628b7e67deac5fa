/*
 * Shows one course section as a RecyclerView row. bind fills the cover image, the title and a
 * duration/calorie line from a SectionBean. Taps anywhere on the row go to the constructor
 * callback with the position read at tap time.
 */
package cn.pelrinia.yoga.ui.yoga.course.detail.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.SectionBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class CourseDetailViewHolder(
    val view: View,
    onClickItem: (Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    private val clickListener: (Int) -> Unit = onClickItem

    init {
        view.setOnClickListener {
            clickListener.invoke(adapterPosition)
        }
    }


    fun bind(data: SectionBean) {
        view.findViewById<QMUIRadiusImageView2>(R.id.iv_course_detail_course_face).setImageUrl(data.imgUrl)
        view.findViewById<TextView>(R.id.tv_course_detail_course_name).text = data.title
        // Joins minutes and kilocalories with Chinese unit words. For example, timeLength 30 and
        // consume 120 give "30分钟 120千卡".
        view.findViewById<TextView>(R.id.tv_course_detail_course_Introduction).text =
            "${data.timeLength}分钟 ${data.consume}千卡"
    }
}
