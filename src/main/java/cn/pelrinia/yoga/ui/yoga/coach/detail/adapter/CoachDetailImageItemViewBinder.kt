package cn.pelrinia.yoga.ui.yoga.coach.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailImageBean

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import app.util.setImageUrl

import h.f.a.c

/**
 * itemClick receives the tapped row view and its adapter position.
 */
class CoachDetailImageItemViewBinder(private val itemClick: (View, Int) -> Unit) :
    c<CoachDetailImageBean, CoachDetailImageItemViewBinder.CoachImageViewHolder>() {

    override fun a(inflater: LayoutInflater, parent: ViewGroup): CoachImageViewHolder {
        t.a.a.a("CoachDetailImageItemViewBinder:onCreateViewHolder")
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies layout params.
        val view = inflater.inflate(R.layout.layout_coach_detail_image_list_item, parent, false)
        return CoachImageViewHolder(view, itemClick)
    }

    override fun a(holder: CoachImageViewHolder, data: CoachDetailImageBean) {
        t.a.a.a("CoachDetailImageItemViewBinder:onBindViewHolder")
        holder.bindData(data)
    }

    inner class CoachImageViewHolder(val view: View, private val itemClick: (View, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // Position is read at click time, so it follows moves, and may be
                // RecyclerView.NO_POSITION during a pending layout.
                itemClick.invoke(it, adapterPosition)
            }
        }

        fun bindData(data: CoachDetailImageBean) {
            view.findViewById<QMUIRadiusImageView2>(R.id.iv_coach_image)
                .setImageUrl(data.imageUrl)
        }
    }
}
