/*
 * Fills a Banner carousel in a RecyclerView row from a BannerWarpBean's list, and ties its
 * autoplay to a LiveData<Boolean> that is observed for the given lifecycle owner. bindBanner sets
 * up and starts the Banner, using BannerImageHolder to build each page and load its cover image. A
 * page click passes the position and its BannerBean to onClickItem. The observer in init acts only
 * when the Banner reports isPrepare, so state changes that arrive before the first bind do
 * nothing.
 */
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
import timber.log.Timber
import com.ms.banner.holder.BannerViewHolder

class CourseBannerViewHolder(val view: View, private val  onClickItem:(postion:Int,banMetadata:BannerBean)->Unit, private val  fragment: LifecycleOwner, var  stateListener:LiveData<Boolean>) : RecyclerView.ViewHolder(view){
    init {
        // Resume autoplay when the state turns true, pause it when it turns false
        stateListener.observe(fragment, Observer {
            if (it){
                // The isStart check keeps startAutoPlay from running on a carousel that is already
                // playing, and the check before stopAutoPlay does the same in reverse.
                if (itemView.findViewById<Banner>(R.id.course_banner).isPrepare()&&!itemView.findViewById<Banner>(R.id.course_banner).isStart()){
                    itemView.findViewById<Banner>(R.id.course_banner).startAutoPlay()
                }
            }else{
                if (itemView.findViewById<Banner>(R.id.course_banner).isPrepare()&&itemView.findViewById<Banner>(R.id.course_banner).isStart()){
                    itemView.findViewById<Banner>(R.id.course_banner).stopAutoPlay()
                }
            }
        })
    }
    fun bindBanner(data: BannerWarpBean) {
        // A null dataList skips all Banner setup, so the row stays empty.
        data.dataList?.let {
            // The offscreen page limit equals the list size, so with 5 banners all 5 pages stay
            // created. setBannerStyle(6) is passed to the library as it stands.
            itemView.findViewById<Banner>(R.id.course_banner)
                .setAutoPlay(true)
                .setOnBannerClickListener {bannerList, position ->
                    onClickItem.invoke(position, bannerList.get(position))
                }
                .setDelayTime(500)
                .setIndicatorRes(
                    R.mipmap.ic_page_indicator_focused,
                    R.mipmap.ic_page_indicator
                )
                .setOffscreenPageLimit(data.dataList!!.size)
                .setPages(data.dataList!!, BannerImageHolder())
                .setBannerStyle(6)
                .start()
        }
    }

    /**
     * createView stores the inflated ImageView in bannerImage, and onBind loads into that same
     * field, so onBind needs createView to have run on this instance first.
     */
    class BannerImageHolder : BannerViewHolder<BannerBean> {
        lateinit var bannerImage:ImageView

        override fun createView(context: Context, i: Int): View {
            var rootView = LayoutInflater.from(context).inflate(R.layout.layout_yoga_banner, null)
            bannerImage = rootView.findViewById(R.id.iv_yoga_banner)
            return rootView
        }

        override fun onBind(context: Context?, i: Int, bannerMetadata: BannerBean?) {
            Timber.d("onBind Banner")
            // A null bannerMetadata leaves the image as it was.
            bannerMetadata?.run { ImageLoader.INSTANCE.loadPreview(bannerImage, bannerMetadata.coverImg) }
        }

    }
}
