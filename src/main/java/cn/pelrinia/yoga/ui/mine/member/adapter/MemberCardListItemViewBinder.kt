/*
 * Binds each MemberCardBean in a MultiType list to the member card item layout. onCreateViewHolder
 * inflates one row and wraps it in a holder. onBindViewHolder passes the bean to that holder,
 * which fills in the name, card number, remaining count and expiry date.
 */
package cn.pelrinia.yoga.ui.mine.member.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.member.bean.MemberCardBean
import com.drakeet.multitype.ItemViewBinder

class MemberCardListItemViewBinder :
    ItemViewBinder<MemberCardBean, MemberCardListItemViewBinder.CoachViewHolder>() {

    override fun onBindViewHolder(holder: CoachViewHolder, data: MemberCardBean) {
        holder.bindData(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val rootView = inflater.inflate(R.layout.layout_member_card_list_item, parent, false)
        return CoachViewHolder(rootView)
    }


    inner class CoachViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        fun bindData(data: MemberCardBean) {
            rootView.findViewById<TextView>(R.id.tv_member_card_name).text = data.name

            rootView.findViewById<TextView>(R.id.tv_member_card_id).text = data.entityCard

            // A totalNum of zero clears and hides the remaining-count line but keeps its space.
            // Otherwise the line shows totalNum minus usedNum, so 10 total and 3 used shows 7.
            if (data.totalNum == 0) {
                rootView.findViewById<TextView>(R.id.tv_member_card_surplus).text = ""
                rootView.findViewById<TextView>(R.id.tv_member_card_surplus).visibility =
                    View.INVISIBLE
            } else {
                rootView.findViewById<TextView>(R.id.tv_member_card_surplus).text =
                    "剩余次数：${data.totalNum - data.usedNum}次"
                rootView.findViewById<TextView>(R.id.tv_member_card_surplus).visibility =
                    View.VISIBLE
            }

            rootView.findViewById<TextView>(R.id.tv_member_card_time_limit).text =
                "到期时间：${data.experyDate}"

        }

    }

    fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE

}
