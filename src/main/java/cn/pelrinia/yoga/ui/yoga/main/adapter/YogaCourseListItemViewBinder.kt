/*
 * Binds CourseBean items to course list rows for a MultiType adapter. onCreateViewHolder inflates
 * the row layout and passes the click callback to a new ViewHolder, which registers it once in
 * init. onBindViewHolder then refills the image and texts through bindData each time a row is
 * bound.
 */
package cn.pelrinia.yoga.ui.yoga.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder
import timber.log.Timber

//课程列表
class YogaCourseListItemViewBinder(private val onClickItem: (view: View, position: Int) -> Unit) :
    ItemViewBinder<CourseBean, YogaCourseListItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: CourseBean) {
        holder.bindData(item)
        Timber.d("CourseListItemViewBinder")
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(
            inflater.inflate(
                R.layout.layout_yoga_course_list_item,
                parent,
                false
            ),
            onClickItem
        )


    class ViewHolder(itemView: View, private val onClickItem: (view: View, position: Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        fun bindData(data: CourseBean) {
            itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_course_item_src)
                .setImageUrl(data.imgUrl)
            // Joins difficulty, duration and learner count with "·"; e.g. difficulty "A",
            // timeLength 30 and orderNum 120 give "A·30分钟·120人已学习".
            itemView.findViewById<TextView>(R.id.tv_course_difficulty_detail).text =
                data.courseDifficultyDescribe + "·" + data.timeLength + "分钟·" + data.orderNum + "人已学习"
            itemView.findViewById<TextView>(R.id.tv_course_name).text = data.courseName
        }

        init {
            // adapterPosition is read when the click happens rather than at bind time, so the
            // callback receives the row's current position, or RecyclerView.NO_POSITION if the
            // holder is no longer tied to an item.
            itemView.setOnClickListener { onClickItem.invoke(it, adapterPosition) }
        }
    }
}
