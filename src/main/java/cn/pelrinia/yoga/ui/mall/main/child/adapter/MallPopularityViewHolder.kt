/*
 * Binds the mall's popularity section: a "more" link plus a container filled by hand with one
 * inflated row per product, rather than a nested RecyclerView. bind clears the container if it
 * already holds rows, then calls bindProducts, so each rebind rebuilds the rows from the current
 * MallPopularityBean. Each row gets an image, name, description, reviewer count and price. It also
 * gets a click that forwards the product id to popularityItemClick, and a CoverView of reviewer
 * images drawn through the shared PopularityImageLoader. Taps on the "more" text report the holder
 * position through itemClick instead.
 */
package cn.pelrinia.yoga.ui.mall.main.child.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.core.timer.loader.BaseImageLoader
import app.util.ImageLoader
import app.util.setImageUrl
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.main.bean.MallPopularityBean
import cn.pelrinia.yoga.widget.cover.CoverView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class MallPopularityViewHolder(
    val view: View,
    private val itemClick: (view: View, position: Int) -> Unit,
    private val popularityItemClick: (view: View, productId: String?) -> Unit,
) : RecyclerView.ViewHolder(view) {

    /**
     * One loader per holder, created in init and reused as the CoverView adapter for every row
     * that bindProducts creates.
     */
    var coverAdapter: BaseImageLoader<in String>?

    init {
        coverAdapter = PopularityImageLoader()

        view.findViewById<TextView>(R.id.tv_mall_popularity_more).also {
            it.setOnClickListener {
                itemClick.invoke(view, adapterPosition)
            }
        }
    }

    /**
     * Both branches end in bindProducts; the childCount check only skips removeAllViews on a first
     * bind. Without the clearing, a recycled holder would append new rows after the rows of the
     * section it showed before.
     */
    fun bind(data: MallPopularityBean) {
        if (view.findViewById<LinearLayoutCompat>(R.id.ll_popularity_container)
                .childCount == 0
        ) {
            bindProducts(data)
        } else {
            view.findViewById<LinearLayoutCompat>(R.id.ll_popularity_container).removeAllViews()
            bindProducts(data)
        }
    }

    /**
     * Appends rows without clearing the container, so calling it directly stacks rows onto any
     * existing ones; bind clears first. An empty productList leaves the container empty.
     */
    fun bindProducts(data: MallPopularityBean) {
        data.productList.forEach { product ->
            val childView =
                LayoutInflater.from(view.context)
                    .inflate(R.layout.layout_mall_popularity_inflate_item, null)
            view.findViewById<LinearLayoutCompat>(R.id.ll_popularity_container)
                .addView(childView)

            childView.findViewById<QMUIRadiusImageView2>(R.id.iv_product_img).also {
                ImageLoader.INSTANCE.loadThumbnail(it, product.productImg)
            }

            childView.findViewById<TextView>(R.id.tv_product_name).apply {
                this.text = product.productName
            }

            childView.findViewById<TextView>(R.id.tv_product_evaluation).apply {
                this.text = product.description
            }

            childView.findViewById<TextView>(R.id.tv_product_buyer).apply {
                // Example: evaluateNum 25 is shown as "25卖家在说"; the value is interpolated as is,
                // with no formatting.
                this.text = "${product.evaluateNum}卖家在说"
            }

            childView.findViewById<TextView>(R.id.tv_product_price).apply {
                this.text = "¥${product.productPrice}"
            }

            childView.setOnClickListener {
                dispatchPopularityItemClick(it, product.productId)
            }

            // init always assigns coverAdapter, so this block runs for each row unless the public
            // property is set to null from outside.
            coverAdapter?.let { coverAdapter ->
                childView.findViewById<CoverView<String>>(R.id.cv_face)
                    .also { it.adapter = coverAdapter }.also {
                        it.setData(product.evaluateUserList as List<Nothing>)
                    }
            }
        }
    }

    private fun dispatchPopularityItemClick(view: View, productId: String?) {
        popularityItemClick.invoke(view, productId)
    }

    /**
     * Turns each String in evaluateUserList into an image by passing it to setImageUrl as a URL; a
     * null ImageView is ignored and the context is unused.
     */
    class PopularityImageLoader : BaseImageLoader<String>() {
        override fun load(context: Context?, view: ImageView?, t: String) {
            view?.setImageUrl(t)
        }
    }
}
