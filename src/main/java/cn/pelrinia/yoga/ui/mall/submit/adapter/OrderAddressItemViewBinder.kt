/*
 * Binds an address entry to one row of a MultiType list. onCreateViewHolder inflates the row and
 * hands the click callback to a new ViewHolder, and onBindViewHolder passes each AddressBean to
 * ViewHolder.bind. bind chooses between the filled address and the empty state by checking whether
 * the name is null or empty. It then toggles the two groups of views and either sets or clears the
 * texts. Tapping the address container reports the holder's adapter position to the callback given
 * to the binder's constructor.
 */
package cn.pelrinia.yoga.ui.mall.submit.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.setViewVisible
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import com.drakeet.multitype.ItemViewBinder

class OrderAddressItemViewBinder(private val onItemClick: (position: Int) -> Unit) :
    ItemViewBinder<AddressBean, OrderAddressItemViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, data: AddressBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView = inflater.inflate(R.layout.layout_submit_order_address_item, parent, false)
        return ViewHolder(rootView, onItemClick)
    }

    inner class ViewHolder(
        val view: View,
        private val onItemClick: (position: Int) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {
        init {
            // The listener is attached once per holder in init, not in bind, so rebinding never
            // stacks listeners. adapterPosition is read at click time, and RecyclerView reports
            // NO_POSITION (-1) when the holder has no current position.
            view.findViewById<ConstraintLayout>(R.id.cl_order_option_address)
                .setOnClickListener { onItemClick(adapterPosition) }
        }

        fun bind(addressBean: AddressBean) {
            // Address details are shown when a name exists, otherwise the "add address" hint
            val isEmptyAddress = TextUtils.isEmpty(addressBean.name)
            view.findViewById<ImageView>(R.id.iv_location).setViewVisible(!isEmptyAddress)
            view.findViewById<TextView>(R.id.tv_order_person_name)
                .setViewVisible(!isEmptyAddress)
            view.findViewById<TextView>(R.id.tv_order_person_phone)
                .setViewVisible(!isEmptyAddress)
            view.findViewById<ImageView>(R.id.tv_order_address_arrow)
                .setViewVisible(!isEmptyAddress)
            view.findViewById<TextView>(R.id.tv_order_detail_address)
                .setViewVisible(!isEmptyAddress)
            view.findViewById<ImageView>(R.id.tv_order_address_empty)
                .setViewVisible(isEmptyAddress)
            view.findViewById<TextView>(R.id.tv_order_address_add)
                .setViewVisible(isEmptyAddress)
            // This repeats the isEmptyAddress test, so the texts are filled exactly when the
            // detail views are made visible.
            if (!TextUtils.isEmpty(addressBean.name)) {
                view.findViewById<TextView>(R.id.tv_order_person_name)
                    .text = addressBean.name
                view.findViewById<TextView>(R.id.tv_order_person_phone)
                    .text = addressBean.phoneNumber
                // The four address parts are joined with single spaces. For example, province "A",
                // city "B", region "C" and detail "D" give "A B C D".
                view.findViewById<TextView>(R.id.tv_order_detail_address)
                    .text = "${addressBean.province} ${addressBean.city} ${addressBean.region} ${addressBean.detailAddress}"
            } else {
                // Holders are recycled, so the hidden texts are cleared here to keep a previous
                // row's name, phone and address from lingering.
                view.findViewById<TextView>(R.id.tv_order_person_name)
                    .text = ""
                view.findViewById<TextView>(R.id.tv_order_person_phone)
                    .text = ""
                view.findViewById<TextView>(R.id.tv_order_detail_address)
                    .text = ""
            }
        }
    }
}
