/*
 * Shows a HomeProduct as a shop row in a MultiType adapter. The listener is attached once per
 * holder in init, and each bind only refreshes the content. Bind fills in the shop image, the
 * logo, the name and the description. On a click the callback gets both the clicked row view and
 * its adapter position.
 */
package cn.pelrinia.yoga.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.home.bean.HomeProduct
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.drakeet.multitype.ItemViewBinder

class HomeShopListItemViewBinder(private val itemClick: (view: View, Int) -> Unit) :
    ItemViewBinder<HomeProduct, HomeShopListItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: HomeProduct) {
        holder.bind(data)
    }

    class ViewHolder(val view: View, private val itemClick: (view: View, Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // it is the row view that holds the listener. adapterPosition is read at click
                // time and is -1 if the item is being removed.
                itemClick(it, adapterPosition)
            }
        }

        fun bind(data: HomeProduct) {
            // The main image and the logo go through different ImageLoader methods, each into its
            // own QMUIRadiusImageView2.
            ImageLoader.INSTANCE.loadImage(view.findViewById<QMUIRadiusImageView2>(R.id.iv_shop_img), data.paramImg)
            ImageLoader.INSTANCE.loadThumbnail(view.findViewById<QMUIRadiusImageView2>(R.id.iv_shop_icon), data.paramLogo)
            view.findViewById<TextView>(R.id.tv_shop_name).text = data.paramName
            view.findViewById<TextView>(R.id.tv_shop_new_action).text = data.paramDescribe

        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_home_shop_list_item, parent, false)
        return ViewHolder(view, itemClick)
    }
}
