/*
 * Fills one RecyclerView avatar slot for a group-buy member. A slot is either a fixed plus
 * placeholder or the member's image loaded from its URL. A leader badge is shown or hidden by
 * memberType. Clicks go to the adapter's callback with the row position.
 */
package cn.pelrinia.yoga.ui.groupbuy.detail.adapter

import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import app.util.setViewVisible
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyPeopleBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

/**
 * Group buy people adapter ViewHolder
 */
class ViewHolder(
    val rootView: View,
    private val onClickItem: (View, Int) -> Unit
) : RecyclerView.ViewHolder(rootView) {
    init {
        rootView.setOnClickListener {
            onClickItem(it, adapterPosition)
        }
    }
    /**
     * bind data
     */
    fun bind(data: GroupBuyPeopleBean) {
        //头像
        if (data.plus) {//需要显示添加头像
            val ivFace = rootView.findViewById<QMUIRadiusImageView2>(R.id.iv_people_face)
            // The placeholder bitmap is decoded again on every bind. Setting it replaces any
            // avatar left from the holder's previous row.
            val bitmap = BitmapFactory.decodeResource(rootView.resources,R.mipmap.ic_group_buy_people_plus)
            ivFace.setImageBitmap(bitmap)
        } else {
            val ivFace = rootView.findViewById<QMUIRadiusImageView2>(R.id.iv_people_face)
            setImageUrl(ivFace,data.imageUrl)
        }
        //是否显示团长标识字段
        if (data.memberType == 1) {
            // Only memberType 1 shows the badge. Every other value hides it explicitly, so a
            // recycled holder never keeps a stale badge.
            val tvGroupIdentity = rootView.findViewById<TextView>(R.id.tv_group_buy_first_people)
            tvGroupIdentity.setViewVisible(true)
        } else {
            val tvGroupIdentity = rootView.findViewById<TextView>(R.id.tv_group_buy_first_people)
            tvGroupIdentity.setViewVisible(false)
        }
    }
    /**
     * close and display
     */
    fun Boolean.toVisibility(): Int {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        return if (this) View.VISIBLE else View.GONE
    }
}
