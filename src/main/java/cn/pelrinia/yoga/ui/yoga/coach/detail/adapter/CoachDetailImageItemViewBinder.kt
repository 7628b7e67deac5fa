/*
 * Shows one coach image in a multitype RecyclerView list. onCreateViewHolder inflates the item
 * layout and gives each holder the click callback. onBindViewHolder passes each
 * CoachDetailImageBean to the holder, which loads its imageUrl into the rounded image view. Clicks
 * reach the caller as the tapped view and the holder's adapter position. Both callbacks also write
 * a debug line through Timber.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailImageBean

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import app.util.setImageUrl

import com.drakeet.multitype.ItemViewBinder
import timber.log.Timber

class CoachDetailImageItemViewBinder(private val itemClick: (View, Int) -> Unit) :
    ItemViewBinder<CoachDetailImageBean, CoachDetailImageItemViewBinder.CoachImageViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachImageViewHolder {
        Timber.d("CoachDetailImageItemViewBinder:onCreateViewHolder")
        val view = inflater.inflate(R.layout.layout_coach_detail_image_list_item, parent, false)
        return CoachImageViewHolder(view, itemClick)
    }

    override fun onBindViewHolder(holder: CoachImageViewHolder, data: CoachDetailImageBean) {
        Timber.d("CoachDetailImageItemViewBinder:onBindViewHolder")
        holder.bindData(data)
    }

    inner class CoachImageViewHolder(val view: View, private val itemClick: (View, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // The position is read when the click happens, not when the holder is created, so
                // a recycled holder reports the row it shows now.
                itemClick.invoke(it, adapterPosition)
            }
        }

        fun bindData(data: CoachDetailImageBean) {
            view.findViewById<QMUIRadiusImageView2>(R.id.iv_coach_image)
                .setImageUrl(data.imageUrl)
        }
    }
}
