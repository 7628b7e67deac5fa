/*
 * Renders one product card inside the horizontal recommendation list: MultiTypeAdapter asks this
 * binder to inflate layout_mall_recommend_list_item and then to bind each MallRecProductBean.
 * Every ViewHolder receives the same click lambda. Each holder remembers the last product bound to
 * it, so a tap reports that product's id.
 */
package cn.pelrinia.yoga.ui.mall.main.child.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecProductBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

class MallRecListItemViewBinder(
    private val itemClick: (view: View, productId: String) -> Unit,
) :
    ItemViewBinder<MallRecProductBean, MallRecListItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: MallRecProductBean) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView =
            inflater.inflate(R.layout.layout_mall_recommend_list_item, parent, false)
        return ViewHolder(rootView, itemClick)
    }

    class ViewHolder(
        val view: View,
        private val itemClick: (view: View, productId: String) -> Unit,
    ) :
        RecyclerView.ViewHolder(view) {

        /**
         * Null until the first bind; the click listener reads it when the tap happens, so a tap
         * before any bind does nothing and later taps use the most recent product.
         */
        private var product: MallRecProductBean? = null

        init {
            // Set once per holder rather than in bind, relying on the product field instead of
            // capturing data. A null productId is sent as an empty string because the callback
            // takes a non-null id.
            view.setOnClickListener {
                product?.let { product ->
                    itemClick.invoke(it, product.productId ?: "")
                }
            }
        }

        fun bind(data: MallRecProductBean) {
            product = data

            view.findViewById<QMUIRadiusImageView2>(R.id.iv_commodity_img).also {
                ImageLoader.INSTANCE.loadThumbnail(it, data.productImg)
            }

            view.findViewById<TextView>(R.id.tv_commodity_name).apply {
                this.text = data.productName
            }

            view.findViewById<TextView>(R.id.tv_commodity_price).apply {
                // productPrice is shown as is after a full-width currency sign, so a price of 99
                // appears as "￥99".
                this.text = "￥${data.productPrice}"
            }

        }


    }


}
