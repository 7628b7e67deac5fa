/*
 * Shows one coach video item in a multitype RecyclerView list. Each holder gets the click callback
 * when it is created, and binding loads the bean's imageUrl into the rounded image view. The video
 * bean supplies no other field to the layout.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailVideoBean

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import app.util.setImageUrl

import com.drakeet.multitype.ItemViewBinder

class CoachDetailVideoItemViewBinder(private val itemClick: (View, Int) -> Unit) :
    ItemViewBinder<CoachDetailVideoBean, CoachDetailVideoItemViewBinder.CoachImageViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachImageViewHolder {
        val view = inflater.inflate(R.layout.layout_coach_detail_video_list_item, parent, false)
        return CoachImageViewHolder(view, itemClick)
    }

    override fun onBindViewHolder(holder: CoachImageViewHolder, data: CoachDetailVideoBean) {
        holder.bindData(data)
    }

    inner class CoachImageViewHolder(val view: View, private val itemClick: (View, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // The adapter position is looked up at click time, so it follows the holder when
                // it is rebound to another row.
                itemClick.invoke(it, adapterPosition)
            }
        }

        fun bindData(data: CoachDetailVideoBean) {
            view.findViewById<QMUIRadiusImageView2>(R.id.iv_coach_image)
                .setImageUrl(data.imageUrl)
        }
    }
}
