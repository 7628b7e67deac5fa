/*
 * Binds AddressBean items into rows of a MultiType-driven RecyclerView list of addresses.
 * onCreateViewHolder inflates the row and hands both callbacks to each ViewHolder, which wires its
 * click listeners once; onBindViewHolder then only refreshes the checkbox and text for the current
 * item. Clicks report the tapped view and the holder's current adapter position to the owner,
 * which decides what each tap does.
 */
package cn.pelrinia.yoga.ui.mine.address.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.layout_address_manager_list_item.view.*

/**
 * 地址管理列表的item绑定类
 *
 * @property onItemCheck Function3<View, Boolean, Int, Unit>
 * @property onItemClick Function2<View, Int, Unit>
 */
class AddressManagerItemViewBinder(
    val onItemCheck: (View, Boolean, Int) -> Unit,
    val onItemClick: (View, Int) -> Unit
) : ItemViewBinder<AddressBean, AddressManagerItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: AddressBean) {
        holder.bindData(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view =
            inflater.inflate(R.layout.layout_address_manager_list_item, parent, false)
        return ViewHolder(view, onItemCheck, onItemClick)
    }

    inner class ViewHolder(
        val view: View,
        val onItemCheck: (View, Boolean, Int) -> Unit,
        val onItemClick: (View, Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Listeners are set once per holder, not per bind, so they read adapterPosition at click
         * time; it can be RecyclerView.NO_POSITION (-1) while a row is being removed.
         */
        init {
            view.cb_address_select.setOnClickListener {
                // CompoundButton toggles before calling the click listener, so this is the state
                // after the tap.
                val checked = view.cb_address_select.isChecked
                onItemCheck.invoke(it, checked, adapterPosition)
            }
            view.iv_address_edit.setOnClickListener {
                // The edit icon, delete button and row body share onItemClick; the receiver tells
                // them apart by the view passed in.
                onItemClick.invoke(it, adapterPosition)
            }
            view.bt_delete_address.setOnClickListener {
                onItemClick.invoke(it, adapterPosition)
            }
            view.cl_address_item_main.setOnClickListener {
                onItemClick.invoke(it, adapterPosition)
            }
        }

        fun bindData(data: AddressBean) {
            // Only defaultStatus 1 shows as checked; 0 or any other value clears it, which also
            // resets a recycled row.
            view.cb_address_select.isChecked = data.defaultStatus == 1
            view.tv_person_name.text = "${data.name} ${data.phoneNumber}"
            view.tv_address_info.text =
                "${data.province} ${data.city} ${data.region} ${data.detailAddress}"
        }

        fun visibilityOf(visibility: Boolean): Int {
            return if (visibility) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
