/*
 * Shows StoreCourseBean items as coach cards in a MultiType list. onCreateViewHolder inflates the
 * card and passes the click callback to the holder, and onBindViewHolder fills the card from the
 * bean. A click reports both the clicked view and the holder's adapter position.
 */
package cn.pelrinia.yoga.ui.yoga.store.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreCourseBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

class StoreCoachListItemViewBinder(
    private val onClickItem: (View, Int) -> Unit
) : ItemViewBinder<StoreCourseBean, StoreCoachListItemViewBinder.CoachViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachViewHolder =
        CoachViewHolder(inflater.inflate(R.layout.layout_store_coach_list_item, parent, false), onClickItem)

    override fun onBindViewHolder(holder: CoachViewHolder, data: StoreCourseBean) {
        holder.bind(data)
    }

    inner class CoachViewHolder(val view: View, private val onClickItem: (View, Int) -> Unit) :
        RecyclerView.ViewHolder(view) {

        init {
            // The listener is set once per holder, not in bind, so a recycled holder does not
            // attach it again. adapterPosition is read when the click happens, so it is the item's
            // current position.
            itemView.setOnClickListener { v -> onClickItem(v, adapterPosition) }
        }

        fun bind(data: StoreCourseBean) {
            view.findViewById<TextView>(R.id.tv_coach_name).text = data.teacherNikeName
            // TextUtils.isEmpty treats null as empty. Titles "A" and "B" show as "A" above "B",
            // while an empty second title shows only "A".
            if (!TextUtils.isEmpty(data.teacherTwoTitle)) {
                view.findViewById<TextView>(R.id.tv_coach_name_title).text =
                    data.teacherOneTitle + "\n" + data.teacherTwoTitle
            } else {
                view.findViewById<TextView>(R.id.tv_coach_name_title).text = data.teacherOneTitle
            }
            setImageUrl(view.findViewById<QMUIRadiusImageView2>(R.id.iv_coach_photo), data.teacherImag)
            // The badge is always hidden because false is passed in.
            view.findViewById<ImageView>(R.id.iv_coach_high_level).visibility = false.toVisibility()
        }
    }

    /**
     * GONE takes the view out of the layout entirely instead of only making it invisible.
     */
    fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE
}
