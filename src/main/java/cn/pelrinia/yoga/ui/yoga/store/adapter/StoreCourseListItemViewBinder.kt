/*
 * Shows StoreCourseBean items as course rows. It uses the same bean type as the coach binder but a
 * different layout. Each bind fills the image, the name and a summary line, and writes a debug log
 * entry.
 */
package cn.pelrinia.yoga.ui.yoga.store.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreCourseBean
import com.drakeet.multitype.ItemViewBinder
import timber.log.Timber

class StoreCourseListItemViewBinder(private val onClickItem: (View, Int) -> Unit) :
    ItemViewBinder<StoreCourseBean, StoreCourseListItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: StoreCourseBean) {
        holder.bind(item)
        Timber.d("CourseListItemViewBinder")
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.layout_store_course_list_item, parent, false), onClickItem)


    /**
     * The class is nested rather than inner, so a holder keeps no reference to the binder.
     */
    class ViewHolder(itemView: View, private val onClickItem: (View, Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        init {
            // The position is read when the click happens, so recycled holders report the item
            // they currently show.
            itemView.setOnClickListener { v -> onClickItem(v, adapterPosition) }
        }

        fun bind(data: StoreCourseBean) {
            setImageUrl(itemView.findViewById<ImageView>(R.id.iv_course_item_src), data.imgUrl)
            // The summary joins difficulty, minutes and learner count with middle dots. For
            // example, difficulty D, length 30 and count 120 give "D·30分钟·120人已学习".
            itemView.findViewById<TextView>(R.id.tv_course_difficulty_detail).text =
                "${data.courseDifficultyDescribe}·${data.timeLength}分钟·${data.orderNum}人已学习"
            itemView.findViewById<TextView>(R.id.tv_course_name).text = data.courseName
        }
    }
}
