/*
 * Renders one CoachBean as a RecyclerView row through MultiType's ItemViewBinder.
 * onCreateViewHolder inflates the row layout and gives the holder the click callback from the
 * constructor. onBindViewHolder passes each bean to the holder's bind, which fills in the name,
 * titles and photo and hides the high-level badge.
 */
package cn.pelrinia.yoga.ui.yoga.coach.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachBean

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import app.util.setImageUrl

import com.drakeet.multitype.ItemViewBinder

/**
 * itemClick receives the tapped row view and its adapter position.
 */
class CoachListItemViewBinder(private val itemClick: (View, Int) -> Unit) :
    ItemViewBinder<CoachBean, CoachListItemViewBinder.CoachViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachViewHolder {
        val root = inflater.inflate(R.layout.layout_coach_list_item, parent, false)
        return CoachViewHolder(root, itemClick)
    }

    override fun onBindViewHolder(holder: CoachViewHolder, data: CoachBean) {

        with(holder) {
            bind(data)
        }
    }

    /**
     * true maps to VISIBLE and false to GONE, so a hidden view also gives up its layout space.
     */
    fun visibilityOf(it: Boolean) = if (it) View.VISIBLE else View.GONE

    /**
     * It is an inner class so that bind can reach the binder's visibilityOf.
     */
    inner class CoachViewHolder(val view: View, private val itemClick: (View, Int) -> Unit) :
        RecyclerView.ViewHolder(view) {


        //通过接口响应点击事件
        init {
            // The position is read at click time, not at bind time, so it follows later moves. It
            // can be RecyclerView.NO_POSITION (-1) while the holder is detached or pending layout.
            view.setOnClickListener { itemClick.invoke(it, adapterPosition) }
        }

        fun bind(coachBean: CoachBean) {
            val tv_coach_name = itemView.findViewById<TextView>(R.id.tv_coach_name)
            tv_coach_name.text = coachBean.teacherNickName

            // With both titles, for example "A" and "B", the text becomes "A\nB" on two lines. If
            // the second title is null or empty, only the first is shown.
            if (!TextUtils.isEmpty(coachBean.teacherTwoTitle)) {
                itemView.findViewById<TextView>(R.id.tv_coach_name_title).text =
                    coachBean.teacherOneTitle + "\n" + coachBean.teacherTwoTitle
            } else {
                itemView.findViewById<TextView>(R.id.tv_coach_name_title).text =
                    coachBean.teacherOneTitle
            }

            itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_coach_photo).setImageUrl(coachBean.teacherImag)

            // The badge is set to GONE on every bind, whatever the bean holds.
            itemView.findViewById<ImageView>(R.id.iv_coach_high_level).visibility =
                visibilityOf(false)

        }
    }
}
