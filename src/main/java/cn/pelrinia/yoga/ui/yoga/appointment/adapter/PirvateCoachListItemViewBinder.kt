/*
 * Binds CourseScheduleBean items to coach rows for a MultiType list. It inflates the row layout,
 * fills in the name, titles and photo, and reports each tap by adapter position to the onClickItem
 * callback given at construction.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

class PirvateCoachListItemViewBinder(val onClickItem:(Int)->Unit) : ItemViewBinder<CourseScheduleBean, PirvateCoachListItemViewBinder.CoachViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachViewHolder {
        val view = inflater.inflate(R.layout.layout_private_coach_list_item, parent, false)
        // The holder receives the binder's own callback, so every row reports taps to the same
        // lambda.
        return CoachViewHolder(view, onClickItem)
    }

    override fun onBindViewHolder(holder: CoachViewHolder, item: CourseScheduleBean) {
        holder.bind(item)
    }

    inner class CoachViewHolder(val view: View, private val onClickItem:(Int)->Unit) : RecyclerView.ViewHolder(view){
        init {
            view.setOnClickListener {
                // The position is read when the tap happens, not at bind time, so it stays current
                // after items shift.
                onClickItem(adapterPosition)
            }
        }

        fun bind(item: CourseScheduleBean) {
           view.findViewById<TextView>(R.id.tv_coach_name).text = item.teacherNickName
            // A second title goes on a new line under the first; when it is null or empty, only
            // the first title shows.
            if(!TextUtils.isEmpty(item.teacherTwoTitle)){
                view.findViewById<TextView>(R.id.tv_coach_name_title).text = item.teacherOneTitle + "\n" + item.teacherTwoTitle
            }else{
                view.findViewById<TextView>(R.id.tv_coach_name_title).text = item.teacherOneTitle
            }
            view.findViewById<QMUIRadiusImageView2>(R.id.iv_private_coach_photo)
                .setImageUrl(item.teacherImag)
            // The badge is always hidden here, because the flag is the literal false.
            view.findViewById<ImageView>(R.id.iv_coach_high_level).visibility =
                ((false)).toVisibility()
        }

    }
    fun Boolean.toVisibility(): Int {
        return if (this) View.VISIBLE else View.GONE
    }

}
