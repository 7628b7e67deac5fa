/*
 * Binds one LiveBean to a list row: bind fills the cover thumbnail, title, author name and visit
 * count, and shows the pay mark only when roomPrice is non-empty and parses above zero, so "0"
 * hides it and "19.9" shows it. A click on any part of the row goes to the callback with the
 * holder's position.
 */
package cn.pelrinia.yoga.ui.yoga.live.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import app.util.setViewVisible
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class ViewHolder(
    view: View,
    onClickItem: View.(position: Int) -> Unit,

    ) : RecyclerView.ViewHolder(view) {
    private val clickListener: View.(position: Int) -> Unit = onClickItem
    val rootView: View = view

    init {
        rootView.setOnClickListener {
            // adapterPosition is read at click time, so the callback gets the row's current place
            // rather than its place when it was bound.
            clickListener.invoke(it, adapterPosition)
        }
    }

    fun bind(data: LiveBean) {
        if (!TextUtils.isEmpty(data.roomPrice) && data.roomPrice.toDouble() > 0) {
            itemView.findViewById<ImageView>(R.id.iv_live_pay_mark).setViewVisible(true)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_live_pay_mark).setViewVisible(false)
        }
        ImageLoader.INSTANCE.loadThumbnail(itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_live_cover_img), data.imageUrl)
        itemView.findViewById<TextView>(R.id.tv_live_name).text = data.roomTitle
        itemView.findViewById<TextView>(R.id.tv_live_author).text = data.nickName
        itemView.findViewById<TextView>(R.id.tv_live_personal_num).text = data.visitNum.toString()

    }
}
