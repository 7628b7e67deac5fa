/*
 * Shows one group-buy rebate row in a MultiType list by the same path as the course binder.
 * Creation inflates the group-buy row and attaches the click callback once. Each bind writes a
 * MineWalletGroupBuyBean's name, rebate time, invitee count and rebate amount into text views.
 */
package cn.pelrinia.yoga.ui.mine.wallet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletGroupBuyBean
import com.drakeet.multitype.ItemViewBinder

class MineWalletGroupBuyItemViewBinder(
    val onItemClick: (View, Int) -> Unit
) : ItemViewBinder<MineWalletGroupBuyBean, MineWalletGroupBuyItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: MineWalletGroupBuyBean) {
        holder.bindGroupBuy(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(R.layout.layout_wallet_group_buy_list_item, parent, false),
            onItemClick
        )
    }

    inner class ViewHolder(view: View, onItemClick: (View, Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        val view: View = view
        val onClickListener = onItemClick

        init {
            // The listener is set in init rather than on bind, so a recycled holder keeps a single
            // listener. adapterPosition is read on click and may be RecyclerView.NO_POSITION (-1).
            this.view.setOnClickListener {
                onClickListener.invoke(it, adapterPosition)
            }
        }

        fun bindGroupBuy(data: MineWalletGroupBuyBean) {
            val groupName = view.findViewById<TextView>(R.id.tv_group_buy_name)
            groupName.text = data.gpName

            val buyTime = view.findViewById<TextView>(R.id.tv_group_buy_time)
            buyTime.text = "返利时间：${data.createDate}"

            val invitePeople = view.findViewById<TextView>(R.id.tv_group_buy_people)
            // peopleNum is a String placed directly into the invite sentence, so an empty value
            // leaves the count blank.
            invitePeople.text = "邀请${data.peopleNum}人付款成功"

            val price = view.findViewById<TextView>(R.id.tv_coach_price)
            // rdAmount gets a yuan sign in front, so "12.5" shows as "￥12.5".
            price.text = "￥${data.rdAmount}"
        }
    }
}
