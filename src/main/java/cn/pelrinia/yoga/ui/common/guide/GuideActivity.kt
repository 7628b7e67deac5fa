/*
 * Shows the onboarding pages. A ViewPager2 pages through three image resources via
 * GuidePageAdapter, and each GuidePageViewHolder loads its image with Glide in RGB_565. A
 * page-change callback shows the enter button only on the last page. Tapping that button finishes
 * this activity and opens LoginActivity, and on destroy Glide's memory cache is cleared so the
 * full-screen images are released.
 */
package cn.pelrinia.yoga.ui.common.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util.setViewVisible
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.login.LoginActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.dalnebex.architecture.core.base.view.activity.InjectionActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_guide_page.*
import kotlinx.android.synthetic.main.layout_guide_page_item.view.*

/**
 * 引导页面
 */
class GuideActivity : InjectionActivity() {

    companion object LAUNCHER {

        fun start(context: Context?) {

            // A null context launches nothing.
            context?.let {

                context.startActivity(
                    Intent(
                        context,
                        GuideActivity::class.java
                    )
                )
            }
        }
    }

    private val guideImages = intArrayOf(
        R.mipmap.ic_guide_01,
        R.mipmap.ic_guide_02,
        R.mipmap.ic_guide_03
    )

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_guide_page)

        // Makes the status bar transparent so the guide images draw underneath it; light mode
        // switches to dark status-bar icons.
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.transparent))
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // setup viewpager
        val adapter = GuidePageAdapter().apply { setImages(guideImages) }

        // This is the same view as the synthetic vp_guide_page used below; setting the adapter
        // first means the pager has pages when the callback is registered.
        findViewById<ViewPager2>(R.id.vp_guide_page).adapter = adapter

        // add page change process
        vp_guide_page.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {

                super.onPageSelected(position)

                // With three images the last index is 2, so only position 2 shows the button and
                // positions 0 and 1 hide it.
                if (position == guideImages.size - 1) {

                    setViewVisible(tv_enter_app, true)

                } else {

                    setViewVisible(tv_enter_app, false)
                }
            }
        })
        // add click listener
        tv_enter_app.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishing removes the guide from the back stack, so Back from the login screen
                // does not return here; this context can still start LoginActivity afterwards.
                finish()
                // 直接走登录界面
                LoginActivity.start(this@GuideActivity)
            }
        })
    }

    override fun onDestroy() {

        // Glide requires clearMemory to be called on the main thread, which onDestroy runs on.
        super.onDestroy()

        // make sure free all memory caching
        Glide.get(applicationContext).clearMemory()
    }

    // ViewPager Config block

    class GuidePageAdapter : RecyclerView.Adapter<GuidePageViewHolder>() {

        /**
         * Starts empty, so getItemCount is 0 until setImages is called.
         */
        private var images = intArrayOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidePageViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_guide_page_item, parent, false)

            return GuidePageViewHolder(
                rootView = view
            )
        }

        /**
         * No change is notified; in onCreate this is called before the adapter is attached to the
         * pager.
         */
        fun setImages(imgs: IntArray) {

            this.images = imgs
        }

        override fun getItemCount(): Int = this.images.size

        override fun onBindViewHolder(holder: GuidePageViewHolder, position: Int) {

            holder.bindImage(this.images[position])
        }
    }

    class GuidePageViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        internal fun bindImage(imageRes: Int) {

            // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops
            // alpha. Using the view's context ties the request to the hosting activity's
            // lifecycle.
            Glide.with(rootView.iv_guide_bg.context)
                .load(imageRes)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(rootView.iv_guide_bg)
        }
    }
}
