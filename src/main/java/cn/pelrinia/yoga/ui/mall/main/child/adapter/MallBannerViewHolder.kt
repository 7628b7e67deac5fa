/*
 * Binds a RecyclerView row that holds an image carousel and three columns of labels. The
 * constructor subscribes to two LiveData streams tied to the owner's lifecycle: one starts or
 * stops carousel play, and the other marks the carousel destroyed. It also routes clicks on each
 * label column to onLabelClickItem. bindData configures and starts the carousel from the banner
 * list, then deals the labels out across the columns. Views are looked up with findViewById on
 * each use rather than kept in fields.
 */
package cn.pelrinia.yoga.ui.mall.main.child.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerListBean

import app.util.DeviceUtils
import app.util.setImageUrl

import com.ms.banner.Banner

import com.ms.banner.listener.OnBannerClickListener

class MallBannerViewHolder constructor(
    val view: View,
    private val onClickItem: ((pos: Int, item: MallBannerBean) -> Unit),
    private val onLabelClickItem: ((view: View) -> Unit),
    private val fragment: LifecycleOwner,
    var stateListener: LiveData<Boolean>, // 监听轮播状态监听器
    var destroyListener: LiveData<Boolean>  // 监听页面状态监听器
) :
    RecyclerView.ViewHolder(view) {

    /**
     * This block runs once per holder instance, not once per bind, so the observers and column
     * click listeners are attached once while bindData may run many times.
     */
    init {

        // A true value calls startAutoPlay() only when isStart() is false, and false calls stopAutoPlay() only when isStart() is
        // true; both paths first require isPrepare().
        stateListener.observe(fragment, Observer {
            if (it) {
                if (itemView.findViewById<Banner>(R.id.mall_banner).isPrepare()) {
                    if (!itemView.findViewById<Banner>(R.id.mall_banner).isStart()) {
                        itemView.findViewById<Banner>(R.id.mall_banner).startAutoPlay()
                    }
                }
            } else {
                if (itemView.findViewById<Banner>(R.id.mall_banner).isPrepare()) {
                    if (itemView.findViewById<Banner>(R.id.mall_banner).isStart()) {
                        itemView.findViewById<Banner>(R.id.mall_banner).stopAutoPlay()
                    }
                }
            }
        })

        // Only a true value is acted on and false is ignored, so the destroyed flag, once set on
        // the carousel, is never cleared here.
        destroyListener.observe(fragment, Observer {
            if (it) {
                itemView.findViewById<Banner>(R.id.mall_banner).setHasDestroy(true)
            }
        })

        // The callback receives the whole column view, so it can tell columns apart only by that
        // view, not by which label inside was tapped.
        view.findViewById<LinearLayout>(R.id.ll_mall_label_list_01).setOnClickListener {
            onLabelClickItem.invoke(it)
        }
        view.findViewById<LinearLayout>(R.id.ll_mall_label_list_02).setOnClickListener {
            onLabelClickItem.invoke(it)
        }
        view.findViewById<LinearLayout>(R.id.ll_mall_label_list_03).setOnClickListener {
            onLabelClickItem.invoke(it)
        }

    }

    fun bindData(data: MallBannerListBean) {

        // When bannerList is null, everything below is skipped, including clearing and filling the
        // label columns.
        data.bannerList?.let { bannerList ->

            //banner
            itemView.findViewById<Banner>(R.id.mall_banner)
                .setAutoPlay(true)
                .setOnBannerClickListener(object : OnBannerClickListener<MallBannerBean> {
                    override fun onBannerClick(datas: MutableList<MallBannerBean>?, position: Int) {
                        onClickItem.invoke(position, datas!![position])
                    }
                })
                .setDelayTime(500)
                .setIndicatorRes(R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator)
                .setPages(bannerList, MallBannerItemHolder())
                .setBannerStyle(6)
                .start()

            // The columns are emptied before refilling, so a rebind of a recycled holder does not
            // append a second copy of the labels.
            view.findViewById<LinearLayout>(R.id.ll_mall_label_list_01).removeAllViews()
            view.findViewById<LinearLayout>(R.id.ll_mall_label_list_02).removeAllViews()
            view.findViewById<LinearLayout>(R.id.ll_mall_label_list_03).removeAllViews()

            //label list
            data.mallLabelListBean?.let { mallLabelListBean ->
                mallLabelListBean.labelList?.let { labelList ->
                    labelList.forEachIndexed { index, item ->
                        val labelView = createLabelView(
                            view.findViewById<ConstraintLayout>(R.id.cl_mall_promise).context,
                            item.name, item.icon
                        )
                        // Labels are dealt round-robin. With five labels, indexes 0 and 3 go to
                        // column 01, indexes 1 and 4 go to column 02, and index 2 goes to column
                        // 03.
                        when (index % 3) {
                            0 -> view.findViewById<LinearLayout>(R.id.ll_mall_label_list_01)
                                .addView(labelView)
                            1 -> view.findViewById<LinearLayout>(R.id.ll_mall_label_list_02)
                                .addView(labelView)
                            2 -> view.findViewById<LinearLayout>(R.id.ll_mall_label_list_03)
                                .addView(labelView)
                        }
                    }
                }
            }

        }

    }

    /**
     * Builds one label row that fills its column's width with a 5 dp top margin, loads the icon
     * URL and colors the name with the theme color. Because it is inflated with a null parent, the
     * layout params set here are the ones the LinearLayout uses.
     */
    private fun createLabelView(context: Context, name: String, icon: String): View {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_product_label_item, null)
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0,DeviceUtils.dpToPxTyped(context.applicationContext, 5.0f),0,0)
        view.layoutParams = lp
        view.findViewById<ImageView>(R.id.iv_label_icon).setImageUrl(icon)
        view.findViewById<TextView>(R.id.tv_label_name).text = name
        view.findViewById<TextView>(R.id.tv_label_name).setTextColor(ContextCompat.getColor(context, R.color.theme_color))
        return view

    }

}
