/*
 * Shows one image from a URL passed in the launch intent, full screen, with a back button that
 * closes the screen. start stores the URL under the "url" extra, and the mUrl delegate reads it
 * back with an empty-string default.
 */
package cn.pelrinia.yoga.ui.common.media

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dalnebex.architecture.core.base.view.activity.InjectionActivity

import cn.pelrinia.yoga.R

import app.util.createExtra

import common.ui.NavigationBarUtils

import kotlinx.android.synthetic.main.activity_image_preview.*

class ImagePreviewActivity : InjectionActivity() {
    companion object {
        fun start(context: Context?, url: String) {
            // A null context makes start do nothing, so no screen opens.
            context?.let {
                val intent = Intent(context, ImagePreviewActivity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
        }
    }

    private val mUrl: String by createExtra("url", "")

    private fun setupViews() {
        Glide.with(iv_image_preview.context)
            .load(mUrl)
            .format(DecodeFormat.PREFER_RGB_565)
            .transition(DrawableTransitionOptions.withCrossFade(200))
            .into(iv_image_preview)
        iv_common_back.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtils.setNavigationBarColor(this, resources.getColor(R.color.black))
        // The layout must be set before setupViews, because the synthetic view references only
        // resolve after setContentView.
        setContentView(R.layout.activity_image_preview)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
