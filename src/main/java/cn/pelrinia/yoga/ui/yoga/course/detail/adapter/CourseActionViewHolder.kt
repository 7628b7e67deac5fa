/*
 * Holds one image item for a RecyclerView, sending taps on the whole item to the given callback
 * and loading a URL into its rounded image view.
 */
package cn.pelrinia.yoga.ui.yoga.course.detail.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class CourseActionViewHolder(val view: View, onClickItem: (Int) -> Unit) :
    RecyclerView.ViewHolder(view) {

    private val clickListener: (Int) -> Unit = onClickItem

    init {
        view.setOnClickListener {
            // The position is read at tap time, so it follows later moves in the list. It can be
            // RecyclerView.NO_POSITION (-1) while the holder has no bound item.
            clickListener.invoke(adapterPosition)
        }
    }

    fun bindImage(data: String) {
        val iv = view.findViewById<QMUIRadiusImageView2>(R.id.iv_course_item_bg)
        iv.setImageUrl(data)
    }

}
