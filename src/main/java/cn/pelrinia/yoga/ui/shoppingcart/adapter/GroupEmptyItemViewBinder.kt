/*
 * Supplies the multitype list row for a GroupEmptyBean by inflating the empty-cart layout. Each
 * holder forwards taps on its one clickable text view to the caller's callback, together with the
 * row's adapter position, and binding changes nothing on screen.
 */
package cn.pelrinia.yoga.ui.shoppingcart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.shoppingcart.bean.wrap.GroupEmptyBean

import com.drakeet.multitype.ItemViewBinder

class GroupEmptyItemViewBinder(val onItemClick: (view: View, position: Int) -> Unit) :
    ItemViewBinder<GroupEmptyBean, GroupEmptyItemViewBinder.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, data: GroupEmptyBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.layout_shopping_cart_empty_item,
                parent,
                false
            ),
            onItemClick
        )
    }

    inner class ViewHolder(
        view: View,
        val onItemClick: (view: View, position: Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        val rootView = view

        init {
            // The listener is attached once per holder, so recycled holders keep it. The position
            // is read at tap time through adapterPosition, which is NO_POSITION if the row is no
            // longer bound.
            rootView.findViewById<TextView>(R.id.tv_shopping_cart_to_next).setOnClickListener {
                onItemClick(it, adapterPosition)
            }
        }

        private val Boolean.toVisibility
            get() = if (this) View.VISIBLE else View.GONE

        fun bind(data: GroupEmptyBean) {

        }

    }


}
