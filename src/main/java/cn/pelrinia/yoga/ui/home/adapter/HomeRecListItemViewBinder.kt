/*
 * Shows a HomeProduct as a recommend-list row in a MultiType adapter. onCreateViewHolder inflates
 * the row and hands it the click callback once. onBindViewHolder fills in the image, name and
 * price. A click reports only the holder's adapter position, and the caller maps that back to its
 * item.
 */
package cn.pelrinia.yoga.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.home.bean.HomeProduct
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

class HomeRecListItemViewBinder(private val itemClick: (Int) -> Unit) :
    ItemViewBinder<HomeProduct, HomeRecListItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: HomeProduct) {
        holder.bind(data)
    }

    class ViewHolder(val view: View, private val itemClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // Read at click time, so the position matches the row's current place. It is -1
                // (NO_POSITION) if the row is clicked while its item is being removed.
                itemClick(adapterPosition)
            }
        }

        fun bind(data: HomeProduct) {
            ImageLoader.INSTANCE.loadPreview(view.findViewById<QMUIRadiusImageView2>(R.id.iv_commodity_img), data.paramImg)
            view.findViewById<TextView>(R.id.tv_commodity_name).text = data.paramName
            // The price is shown after a full-width yen sign; a paramPrice of 99 shows "￥99".
            view.findViewById<TextView>(R.id.tv_commodity_price).text = "￥${data.paramPrice}"
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_home_recommend_list_item, parent, false)
        return ViewHolder(view, itemClick)
    }
}
