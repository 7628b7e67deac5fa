/*
 * Renders one group-buy order as a row in a MultiType list. onCreateViewHolder inflates the row
 * layout and passes the click callback to the view holder. The holder's init block wires both the
 * whole row and its share button to that callback, passing the holder's adapter position.
 * onBindViewHolder then copies the bean's fields into the row's views. Because both clicks report
 * the same position, the callback cannot tell a row tap from a button tap.
 */
package cn.pelrinia.yoga.ui.groupbuy.list.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.groupbuy.list.bean.MineGroupBuyBean

import com.drakeet.multitype.ItemViewBinder

@SuppressLint("SetTextI18n")
class GroupBuyListItemViewBinder(private val onClickItem: ((position: Int) -> Unit)) :
    ItemViewBinder<MineGroupBuyBean, GroupBuyListItemViewBinder.GroupBuyViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        GroupBuyViewHolder(
            inflater.inflate(
                R.layout.layout_group_buy_list_item,
                parent,
                false
            ), onClickItem
        )

    override fun onBindViewHolder(
        holder: GroupBuyViewHolder,
        item: MineGroupBuyBean
    ) {
        holder.bind(item)
    }

    inner class GroupBuyViewHolder(view: View, private val onClickItem: (position: Int) -> Unit) :
        RecyclerView.ViewHolder(view) {

        val rootView = view

        init {
            rootView.setOnClickListener {
                // The adapter position is read when the click happens, not when the row is bound,
                // so it reflects any moves since binding. It is RecyclerView.NO_POSITION (-1)
                // while the holder is being removed.
                onClickItem.invoke(adapterPosition)
            }
            rootView.findViewById<Button>(R.id.bt_right_now_share).setOnClickListener {
                onClickItem.invoke(adapterPosition)
            }
        }

        fun bind(item: MineGroupBuyBean) {
            itemView.findViewById<TextView>(R.id.tv_group_buy_name).text = item.gpName
            // Fields are inserted as raw strings, so a price of "99" shows as "￥99", and empty
            // fields leave only the labels.
            itemView.findViewById<TextView>(R.id.tv_group_buy_time).text = "下单时间：${item.startTime}"
            itemView.findViewById<TextView>(R.id.tv_group_buy_amount).text = "￥${item.price}"
            itemView.findViewById<TextView>(R.id.tv_group_buy_people_num).text =
                "成团人数：${item.totalPeopleNum}人 已参团：${item.peopleNum}人"
            itemView.findViewById<TextView>(R.id.tv_group_buy_bonus).text =
                "总奖金：¥${item.totalRdAmount} 已获得：¥${item.rdAmount} "
            itemView.findViewById<Button>(R.id.bt_right_now_share).text = item.buttonText
            // Type 3 (an ended group buy) has no button, as on the detail page.
            itemView.findViewById<Button>(R.id.bt_right_now_share).visibility = toVisibility(item.buttonType != "3")
        }

        /**
         * A false value gives GONE rather than INVISIBLE, so a hidden button also gives up its
         * space in the layout.
         */
        fun toVisibility(boolean: Boolean): Int {
            return if (boolean) View.VISIBLE else View.GONE
        }
    }
}
