/*
 * Binds each OrderProductInfoBean of the evaluation list to a row showing the product name, the
 * two sku values, the price and the picture. The row's evaluate button hands the clicked view and
 * the holder's adapter position to the onClickItem callback from the list screen, which then looks
 * the item up in its own adapter.
 */
package cn.pelrinia.yoga.ui.mine.evaluation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.setImageUrl
import app.util.setViewVisible
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.order.bean.OrderProductInfoBean
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.layout_mine_evaluate_list_item.view.*

class MineEvaluateListItemViewBinder(val onClickItem: (View, Int) -> Unit) :
        ItemViewBinder<OrderProductInfoBean, MineEvaluateListItemViewBinder.CoachViewHolder>() {

    override fun onBindViewHolder(holder: CoachViewHolder, data: OrderProductInfoBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoachViewHolder {
        val view = inflater.inflate(R.layout.layout_mine_evaluate_list_item, parent, false)
        return CoachViewHolder(view, onClickItem)
    }

    inner class CoachViewHolder(val view: View, private val onClickItem: (View, Int) -> Unit) :
            RecyclerView.ViewHolder(view) {

        init {
            // The listener is set once per holder rather than on each bind, so it reads
            // adapterPosition at click time; that can be -1 when the row has no position, and the
            // callback has to check for it.
            view.tv_to_evaluate.setOnClickListener {
                onClickItem(it, adapterPosition)
            }
        }

        fun bind(data: OrderProductInfoBean) {
            view.tv_evaluate_product_name.text = data.productName
            // For example, sp1Value "Red" and sp2Value "M" show as "Red/M".
            view.tv_evaluate_product_sku.text = "${data.sp1Value}/${data.sp2Value}"
            view.tv_evaluate_product_price.text = "￥${data.productPrice}"
            view.iv_evaluate_product_img.setImageUrl(data.productPic)
            // The evaluate button is shown only for items not yet evaluated, so rows already
            // reviewed offer nothing to click.
            view.tv_to_evaluate.setViewVisible(!data.isEvaluate)
        }
    }

    fun Boolean.toVisibility(): Int {
        return if (this) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
