/*
 * Renders a store group's header row in the cart list from a ShoppingListBean. The binder passes
 * its two callbacks to each holder it creates. The holder wires the checkbox, title and
 * invalid-text views once, and every tap reports the live adapter position. bind then picks one of
 * two layouts by isInvalidHead: when it is true, the row shows the checkbox, arrow and store name,
 * and the checkbox mirrors isStore. When it is false, those views are hidden, the invalid text is
 * shown, and the title states how many products the group holds.
 */
package cn.pelrinia.yoga.ui.shoppingcart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShoppingListBean

import com.drakeet.multitype.ItemViewBinder

class GroupHeadItemViewBinder(
    val onItemCheck: (view: View, isCheck: Boolean, position: Int) -> Unit,
    val onItemClick: (view: View, position: Int) -> Unit
) :
    ItemViewBinder<ShoppingListBean, GroupHeadItemViewBinder.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, data: ShoppingListBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(R.layout.layout_shopping_cart_group_head_item, parent, false),
            onItemCheck,
            onItemClick
        )
    }

    inner class ViewHolder(
        view: View,
        val onItemCheck: (view: View, isCheck: Boolean, position: Int) -> Unit,
        val onItemClick: (view: View, position: Int) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        val rootView = view

        init {

            // A checkbox toggles itself before its click listener runs, so isChecked here is
            // already the new state passed to onItemCheck.
            rootView.findViewById<CheckBox>(R.id.cb_group_head).setOnClickListener {
                onItemCheck(it, rootView.findViewById<CheckBox>(R.id.cb_group_head).isChecked, adapterPosition)
            }

            rootView.findViewById<TextView>(R.id.tv_group_head_title).setOnClickListener {
                onItemClick(it, adapterPosition)
            }

            // The title and the invalid text share onItemClick, so the caller tells them apart by
            // the view it receives.
            rootView.findViewById<TextView>(R.id.tv_group_head_invalid_text).setOnClickListener {
                onItemClick(it, adapterPosition)
            }


        }

        private val Boolean.toVisibility
            get() = if (this) View.VISIBLE else View.GONE

        fun bind(data: ShoppingListBean) {
            // Both branches set every visibility, so a recycled holder never keeps the previous
            // row's layout.
            if (data.isInvalidHead) {
                rootView.findViewById<CheckBox>(R.id.cb_group_head).visibility = true.toVisibility
                rootView.findViewById<ImageView>(R.id.tv_group_head_arrow).visibility =
                    true.toVisibility
                rootView.findViewById<TextView>(R.id.tv_group_head_invalid_text).visibility =
                    false.toVisibility
                rootView.findViewById<TextView>(R.id.tv_group_head_title).text = data.storeName
                // The checked state is written only in this branch, because the checkbox is hidden
                // in the other one.
                rootView.findViewById<CheckBox>(R.id.cb_group_head).isChecked = data.isStore

            } else {
                rootView.findViewById<CheckBox>(R.id.cb_group_head).visibility = false.toVisibility
                rootView.findViewById<ImageView>(R.id.tv_group_head_arrow).visibility =
                    false.toVisibility
                rootView.findViewById<TextView>(R.id.tv_group_head_invalid_text).visibility =
                    true.toVisibility
                // For a productList of three items, the title becomes the fixed prefix, then 3,
                // then the fixed suffix.
                rootView.findViewById<TextView>(R.id.tv_group_head_title).text = "失效宝贝" + data.productList.size + "件"

            }

        }

    }


}
