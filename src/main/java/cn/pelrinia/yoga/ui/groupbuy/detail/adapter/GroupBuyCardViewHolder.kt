/*
 * Fills one RecyclerView row for a member card with its name, a rule line and the validity text.
 * Row clicks go to the adapter's callback together with the row position.
 */
package cn.pelrinia.yoga.ui.groupbuy.detail.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyMemberCardBean

/**
 * 拼团会员卡ViewHolder
 */
class GroupBuyCardViewHolder(
    val rootView: View,
    private val onClickItem:(View,Int)->Unit
):RecyclerView.ViewHolder(rootView) {
    init {
        rootView.setOnClickListener {
            // adapterPosition is read when the click happens, so it reflects moves since binding;
            // it is -1 (NO_POSITION) while the holder is being removed.
            onClickItem(it, adapterPosition)
        }
    }
    /**
     * bind data
     */
    fun bind(bean:GroupBuyMemberCardBean){
        val tvName = rootView.findViewById<TextView>(R.id.tv_member_card_name)
        tvName.text = bean.name
        //判断拼团规则是否为空
        val tvIntroduction =
            rootView.findViewById<TextView>(R.id.tv_member_card_introduction)
        // For example, numName "A" and numText "2" show "A:2". An empty numName clears the line so
        // a recycled row drops the previous card's text.
        if (!TextUtils.isEmpty(bean.numName)){
            tvIntroduction.text = "${bean.numName}:${bean.numText}"
        } else {
            tvIntroduction.text = ""
        }
        val tvValidTime = rootView.findViewById<TextView>(R.id.tv_member_card_valid_time)
        tvValidTime.text = bean.validityText
    }
    /**
     * close and display
     */
    fun Boolean.toVisibility(): Int {
        return if (this) View.VISIBLE else View.GONE
    }
}
