/*
 * Shows StoreBean items as store cards. Each holder fills the image, name, phone, address and star
 * rating. Clicks are taken only from the card's ConstraintLayout, and the callback gets the
 * adapter position but not the view.
 */
package cn.pelrinia.yoga.ui.yoga.store.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreBean
import cn.pelrinia.yoga.widget.StarRatingBar
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

class StoreListItemViewBinder(
    private val onClickItem: (Int) -> Unit
) : ItemViewBinder<StoreBean, StoreListItemViewBinder.StoreViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StoreViewHolder =
        StoreViewHolder(inflater.inflate(R.layout.layout_store_list_item, parent, false), onClickItem)

    override fun onBindViewHolder(holder: StoreViewHolder, data: StoreBean) {
        holder.bind(data)
    }

    /**
     * The class is inner, so every holder keeps a reference to its binder.
     */
    inner class StoreViewHolder(val view: View, private val onClickItem: (Int) -> Unit) :
        RecyclerView.ViewHolder(view) {

        init {
            // The listener is attached once, to the ConstraintLayout rather than to itemView. The
            // position is read when the click happens.
            view.findViewById<ConstraintLayout>(R.id.cl_store_list_item)
                .setOnClickListener { onClickItem(adapterPosition) }
        }

        /**
         * officeStars is text. A numeric value such as "4.5" gives 4.5 stars, while a null or
         * non-numeric value gives 0 stars.
         */
        fun bind(data: StoreBean) {
            // 健身馆主图
            setImageUrl(view.findViewById<QMUIRadiusImageView2>(R.id.iv_store_photo), data.coverImg)
            // 健身馆名称
            view.findViewById<TextView>(R.id.tv_store_name).text = data.name
            // 健身馆电话
            view.findViewById<TextView>(R.id.tv_store_phone).text = data.phone
            // 健身馆地址
            view.findViewById<TextView>(R.id.tv_store_location).text = data.address
            // 星级
            view.findViewById<StarRatingBar>(R.id.store_star_rating_bar).rating = data.officeStars?.toFloatOrNull() ?: 0f
        }
    }
}
