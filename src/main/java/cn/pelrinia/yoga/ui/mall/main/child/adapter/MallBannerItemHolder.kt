/*
 * Supplies one carousel page. createView inflates the page layout and keeps its image view, and
 * onBind loads the item's cover image into that view, so createView must run first on the same
 * holder.
 */
package cn.pelrinia.yoga.ui.mall.main.child.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerBean

import app.util.ImageLoader

import com.ms.banner.holder.BannerViewHolder
import timber.log.Timber

class MallBannerItemHolder : BannerViewHolder<MallBannerBean> {

    /**
     * This is set only in createView, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bannerImage: ImageView

    override fun createView(context: Context, position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_yoga_banner, null)
        bannerImage = view.findViewById(R.id.iv_yoga_banner)
        return view
    }

    override fun onBind(context: Context?, position: Int, data: MallBannerBean?) {
        Timber.d("onBind Banner")
        data?.let {
            ImageLoader.INSTANCE.loadPreview(bannerImage, it.coverImg)
        }
    }
}
