/*
 * Renders one product row of a cart group from a ShopProductBean and reports user actions back to
 * the caller. Each holder attaches its listeners once. Taps on the row, remove, add, delete and
 * amount field all go through the same onItemClick, so the caller must tell them apart by the view
 * passed in. The checkbox reports to onItemCheck, and a Done action in the amount field sends the
 * typed text to onTextWatcher. bind chooses between a valid look (checkbox, price, amount
 * controls, black name) and an invalid one (invalid label and reason, grey name) by isValidNormal.
 * It then sets the image, name, SKU text and background.
 */
package cn.pelrinia.yoga.ui.shoppingcart.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopProductBean

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import app.util.setImageUrl

import com.drakeet.multitype.ItemViewBinder

import timber.log.Timber

class GroupNormalItemViewBinder(
    val onItemCheck: (view: View, isCheck: Boolean, position: Int) -> Unit,
    val onItemClick: (view: View, position: Int) -> Unit,
    val onTextWatcher: (text: String, position: Int) -> Unit
) :
    ItemViewBinder<ShopProductBean, GroupNormalItemViewBinder.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, data: ShopProductBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(R.layout.layout_shopping_cart_goup_normal_item, parent, false),
            onItemCheck,
            onItemClick,
            onTextWatcher
        )
    }


    inner class ViewHolder(
        view: View,
        val onItemCheck: (view: View, isCheck: Boolean, position: Int) -> Unit,
        val onItemClick: (view: View, position: Int) -> Unit,
        onTextWatcher: (text: String, position: Int) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        val rootView = view

        init {
            rootView.findViewById<ConstraintLayout>(R.id.cl_normal_main).setOnClickListener {
                onItemClick(it, adapterPosition)
            }
            rootView.findViewById<CheckBox>(R.id.cb_group_normal).setOnClickListener {
                onItemCheck(it, rootView.findViewById<CheckBox>(R.id.cb_group_normal).isChecked, adapterPosition)
            }
            rootView.findViewById<ImageView>(R.id.iv_product_remove).setOnClickListener {
                onItemClick(it, adapterPosition)
            }
            rootView.findViewById<ImageView>(R.id.iv_product_add).setOnClickListener {
                onItemClick(it, adapterPosition)
            }
            rootView.findViewById<Button>(R.id.bt_delete).setOnClickListener {
                onItemClick(it, adapterPosition)
            }
            rootView.findViewById<TextView>(R.id.et_product_amount_input).setOnClickListener {
                onItemClick(it, adapterPosition)
            }
            rootView.findViewById<TextView>(R.id.et_product_amount_input)
                .setOnEditorActionListener { v, actionId, event ->
                    Timber.d("actionId: $actionId")
                    // Only the Done action is forwarded, and other action ids are ignored. The raw
                    // text is passed unparsed, so the caller must handle empty or non-numeric
                    // input.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        onTextWatcher(v.text.toString(), adapterPosition)
                    }
                    // Returning false leaves the action unconsumed, so the TextView's default
                    // handling for it still runs.
                    false
                }
        }

        /**
         * INVISIBLE rather than GONE keeps the hidden views' space, so the row's layout does not
         * shift between valid and invalid products.
         */
        private val Boolean.toVisibility
            get() = if (this) View.VISIBLE else View.INVISIBLE

        fun bind(data: ShopProductBean) {
            // Every toggled view is set on each bind, in pairs of opposite visibility, so recycled
            // holders never carry over a previous product's state.
            val isValid = data.isValidNormal
            rootView.findViewById<CheckBox>(R.id.cb_group_normal).visibility = isValid.toVisibility
            rootView.findViewById<TextView>(R.id.tv_group_normal_invalid_text).visibility =
                (!isValid).toVisibility
            rootView.findViewById<TextView>(R.id.tv_group_normal_product_invalid_reason).visibility =
                (!isValid).toVisibility
            rootView.findViewById<TextView>(R.id.tv_group_normal_product_price).visibility =
                isValid.toVisibility
            rootView.findViewById<ConstraintLayout>(R.id.cl_group_normal_control_amount).visibility =
                isValid.toVisibility

            // The checked state is applied even when the checkbox is hidden for an invalid
            // product.
            rootView.findViewById<CheckBox>(R.id.cb_group_normal).isChecked = data.isSelect


            if (isValid) {
                rootView.findViewById<TextView>(R.id.tv_group_normal_product_name)
                    .setTextColor(rootView.context.resources.getColor(R.color.title_black_color))

                // The price is shown as its raw value after the ￥ sign, with no formatting.
                rootView.findViewById<TextView>(R.id.tv_group_normal_product_price).text =
                    "￥${data.productPrice}"
                rootView.findViewById<TextView>(R.id.et_product_amount_input).text =
                    data.num.toString()
            } else {
                rootView.findViewById<TextView>(R.id.tv_group_normal_product_name)
                    .setTextColor(rootView.context.resources.getColor(R.color.title_grey_color))

                rootView.findViewById<TextView>(R.id.tv_group_normal_product_price).text = ""
                // Price and amount are cleared here so text from a recycled valid row does not
                // linger.
                rootView.findViewById<TextView>(R.id.et_product_amount_input).text = ""

                rootView.findViewById<TextView>(R.id.tv_group_normal_product_invalid_reason).text =
                    data.buttonText
            }

            rootView.findViewById<QMUIRadiusImageView2>(R.id.iv_group_normal_img).setImageUrl(data.imgUrl)

            rootView.findViewById<TextView>(R.id.tv_group_normal_product_name).text =
                data.productName

            // The SKU joins both values with a dash when sp2_value is non-empty, so sp1 "Red" and
            // sp2 "M" give "Red-M". Otherwise only sp1_value is shown.
            if (!TextUtils.isEmpty(data.sp2_value)) {
                rootView.findViewById<TextView>(R.id.tv_group_normal_product_sku).text =
                    data.sp1_value + "-" + data.sp2_value
            } else {
                rootView.findViewById<TextView>(R.id.tv_group_normal_product_sku).text =
                    data.sp1_value.toString()
            }

            // Both branches set the background, so a recycled holder drops the bottom-shape
            // drawable when its row is not last.
            if (data.isAtBottom) {

                rootView.findViewById<ConstraintLayout>(R.id.cl_normal_main).background =
                    rootView.context.resources.getDrawable(R.drawable.bg_list_item_bottom_white_shape)
            } else {
                rootView.findViewById<ConstraintLayout>(R.id.cl_normal_main)
                    .setBackgroundColor(rootView.context.resources.getColor(R.color.white))
            }

        }
    }
}
