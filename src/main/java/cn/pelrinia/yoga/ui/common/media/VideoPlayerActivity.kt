/*
 * Plays a video from a URL passed in the launch intent through a SuperPlayer view, and ties that
 * player to the activity lifecycle. start stores the URL under "url". onCreate sets the layout,
 * then setupViews starts playback. onPause, onResume and onDestroy pass the lifecycle on to the
 * player, gated on its playMode or playState values.
 */
package cn.pelrinia.yoga.ui.common.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.dalnebex.architecture.core.base.view.activity.InjectionActivity
import com.tencent.liteav.demo.play.SuperPlayerModel

import cn.pelrinia.yoga.R

import app.util.createExtra

import kotlinx.android.synthetic.main.activity_video_player.*

class VideoPlayerActivity : InjectionActivity() {
    companion object {
        fun start(context: Context?, url: String) {
            context?.let {
                val intent = Intent(context, VideoPlayerActivity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
        }
    }

    private val mUrl: String by createExtra("url", "")

    private fun setupViews() {
        // An empty URL, which is the default when no extra was given, leaves the player idle but
        // still wires up the back button.
        if(!TextUtils.isEmpty(mUrl)) {
            val model = SuperPlayerModel()
            model.title = ""
            model.url = mUrl
            super_play_view.playWithModel(model)
        }
        iv_common_back.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        super_play_view.release()
        // release always runs, and reset is skipped only when playMode equals 3, the same value
        // that onPause and onResume check.
        if (super_play_view.playMode != 3) {
            super_play_view.resetPlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (super_play_view.playMode != 3) {
            super_play_view.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // The player resumes only when playState is 1, and a player in mode 3 is then switched to
        // mode 1.
        if (super_play_view.playState == 1) {
            super_play_view.onResume()
            if (super_play_view.playMode == 3) {
                super_play_view.requestPlayMode(1)
            }
        }
    }
}
