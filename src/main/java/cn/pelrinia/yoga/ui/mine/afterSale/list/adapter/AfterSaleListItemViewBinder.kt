/*
 * Binds one after-sale record to a list row for a MultiType adapter: store name, product name,
 * sku, price, quantity and image, plus a row of action buttons built at bind time from the
 * record's buttonList. A click on the header or main area reports the clicked view and the adapter
 * position through onItemClick. A click on a generated button reports the record's itemId and the
 * button's type, which is read back from the tag set when the button was created. Type 1 gets the
 * red background and text color, and every other type gets the grey background and black text.
 */
package cn.pelrinia.yoga.ui.mine.afterSale.list.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleBean
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleButtonType

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import app.util.DeviceUtils
import app.util.setImageUrl

import com.drakeet.multitype.ItemViewBinder

/**
 * 商品
 */
class AfterSaleListItemViewBinder(
    val onItemClick: (view: View, id: Int) -> Unit,
    val onButtonItemClick: (position: Int, itemType: Int) -> Unit,
) : ItemViewBinder<AfterSaleBean, AfterSaleListItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: AfterSaleBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.layout_after_sale_list_item, parent, false), onItemClick, onButtonItemClick)

    inner class ViewHolder(view: View, val itemClickListener: (View, Int) -> Unit, val buttonClickListener: (Int, Int) -> Unit) :
        RecyclerView.ViewHolder(view) {

        val rootView: View = view

        init {
            itemView.findViewById<ConstraintLayout>(R.id.cl_after_sale_order_head).setOnClickListener {
                // adapterPosition is read when the click happens, so it follows the row's current
                // place; it is RecyclerView.NO_POSITION (-1) while the row is not bound to a
                // position.
                itemClickListener.invoke(it, adapterPosition)
            }
            itemView.findViewById<ConstraintLayout>(R.id.cl_after_sale_order_main).setOnClickListener {
                itemClickListener.invoke(it, adapterPosition)
            }
        }

        fun bind(item: AfterSaleBean) {
            itemView.findViewById<TextView>(R.id.tv_order_head_name).text = item.storeName
            itemView.findViewById<TextView>(R.id.tv_normal_product_name).text = item.productName
            // Joins the two spec values with a dash, e.g. "Red" and "L" become "Red-L".
            itemView.findViewById<TextView>(R.id.tv_normal_product_sku).text = "${item.sp1Value}-${item.sp2Value}"
            // Prefixes a currency sign to the price as given, with no formatting of decimals.
            itemView.findViewById<TextView>(R.id.tv_normal_product_price).text = "\uFFE5${item.productPrice}"
            itemView.findViewById<TextView>(R.id.tv_product_amount_num).text = "x${item.productQuantity}"
            itemView.findViewById<QMUIRadiusImageView2>(R.id.iv_after_sale_product_img).setImageUrl(item.productPic)

            // Rows are recycled, so buttons from the previous record are removed first; otherwise
            // each rebind would add another set.
            itemView.findViewById<LinearLayout>(R.id.ll_order_button_container).removeAllViews()
            // With a null or empty list the container is left with no children.
            if (!item.buttonList.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(R.id.ll_order_button_container).visibility = View.VISIBLE
                for (button in item.buttonList) {
                    val buttonItem = createButton(itemView, button.name, getButtonBackgroundRes(button.type), getButtonTextColorRes(button.type), button.type)
                    buttonItem.setOnClickListener {
                        // The type comes from the tag set in createButton, so the Int cast holds
                        // for buttons built here.
                        buttonClickListener.invoke(item.itemId, it.tag as Int)
                    }
                    itemView.findViewById<LinearLayout>(R.id.ll_order_button_container).addView(buttonItem)
                }
            }

        }

        private fun createButton(parent: View, text: String, @DrawableRes drawableRes: Int, @ColorRes textColor: Int, buttonType: Int): TextView {
            return TextView(parent.context).apply {
                // Width 0 with weight 1 shares the container width equally, e.g. three buttons
                // each get a third of the space left after margins.
                val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    // Every button, the first included, gets a 10dp left margin.
                    leftMargin = DeviceUtils.dpToPx(parent.context.applicationContext, 10f)
                    weight = 1F
                }
                // Gives each generated button a unique view id.
                id = View.generateViewId()
                layoutParams = params
                textSize = 13F
                setText(text)
                tag = buttonType// 标记按钮的类型
                gravity = Gravity.CENTER
                setTextColor(parent.resources.getColor(textColor))
                setBackgroundResource(drawableRes)
            }
        }

        @DrawableRes
        private fun getButtonBackgroundRes(itemType: Int): Int {
            return when (itemType) {
                1 -> R.drawable.bg_bt_store_red_shape
                else -> R.drawable.bg_bt_store_grey_shape
            }
        }

        @ColorRes
        private fun getButtonTextColorRes(itemType: Int): Int {
            return when (itemType) {
                1 -> R.color.red_text_color
                else -> R.color.title_black_color
            }
        }

        fun Boolean.visibilityFor(): Int {
            return if (this) View.VISIBLE else View.INVISIBLE
        }
    }

}
