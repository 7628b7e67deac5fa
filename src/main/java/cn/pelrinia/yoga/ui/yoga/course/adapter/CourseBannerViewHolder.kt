package cn.pelrinia.yoga.ui.yoga.course.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.entity.BannerBean
import cn.pelrinia.yoga.entity.BannerWarpBean

import app.util.ImageLoader

import com.ms.banner.Banner

/**
 * The observer is tied to fragment's lifecycle and to the LiveData passed in here; assigning
 * stateListener later does not move it.
 */
class CourseBannerViewHolder(val view: View, private val  onClickItem:(postion:Int,banMetadata:BannerBean)->Unit, private val  fragment: LifecycleOwner, var  stateListener:LiveData<Boolean>) : RecyclerView.ViewHolder(view){
    init {
        // Resume autoplay when the state turns true, pause it when it turns false
        stateListener.observe(fragment, Observer {
            if (it){
                if (itemView.findViewById<Banner>(R.id.course_banner).a()&&!itemView.findViewById<Banner>(R.id.course_banner).b()){
                    itemView.findViewById<Banner>(R.id.course_banner).e()
                }
            }else{
                if (itemView.findViewById<Banner>(R.id.course_banner).a()&&itemView.findViewById<Banner>(R.id.course_banner).b()){
                    itemView.findViewById<Banner>(R.id.course_banner).f()
                }
            }
        })
    }
    fun bindBanner(data: BannerWarpBean) {
        // With a null dataList nothing is rebound, so the banner keeps whatever it was last given.
        data.dataList?.let {
            itemView.findViewById<Banner>(R.id.course_banner)
                .a(true)
                .a {bannerList, position ->
                    onClickItem.invoke(position, bannerList.get(position))
                }
                .f(500)
                .a(
                    R.mipmap.ic_page_indicator_focused,
                    R.mipmap.ic_page_indicator
                )
                .e(data.dataList!!.size)
                .a(data.dataList!!, BannerImageHolder())
                .a(6)
                .d()
        }
    }

    class BannerImageHolder : h.m.a.f.a<BannerBean> {
        /**
         * Must be set by the view-creating override before the bind override runs, or lateinit
         * access throws.
         */
        lateinit var bannerImage:ImageView

        override fun a(context: Context, i: Int): View {
            var rootView = LayoutInflater.from(context).inflate(R.layout.layout_yoga_banner, null)
            bannerImage = rootView.findViewById(R.id.banner_image)
            return rootView
        }

        override fun a(context: Context?, i: Int, bannerMetadata: BannerBean?) {
            t.a.a.a("onBind Banner")
            // Null metadata leaves the image as it was.
            bannerMetadata?.run { ImageLoader.loadPreview(bannerImage, bannerMetadata.coverImg) }
        }

    }
}
