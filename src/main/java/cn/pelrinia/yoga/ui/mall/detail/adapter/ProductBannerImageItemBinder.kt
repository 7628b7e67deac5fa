/*
 * Turns each ImageBean in a MultiType list into a banner row. onCreateViewHolder inflates the
 * banner image layout without attaching it to the parent, and onBindViewHolder hands the bean to
 * the holder, which loads its path into the rounded image view through the shared ImageLoader.
 */
package cn.pelrinia.yoga.ui.mall.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.detail.bean.ImageBean

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import app.util.ImageLoader

import com.drakeet.multitype.ItemViewBinder

class ProductBannerImageItemBinder : ItemViewBinder<ImageBean, ProductBannerImageItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: ImageBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_product_detail_banner_image_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(data: ImageBean) {
            // The image view is looked up again on every bind rather than kept in a field of the
            // holder.
            ImageLoader.INSTANCE.loadImage(itemView.findViewById<QMUIRadiusImageView2>(R.id.banner_img), data.path)
        }

    }
}
