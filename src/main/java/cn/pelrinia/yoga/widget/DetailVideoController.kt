/*
 * Runs a small control layer over a video player: a progress bar, a play/pause button, a replay
 * panel and a cover image, all inflated from one layout. The player pushes state in through
 * updatePlayState and updateVideoProgress. Taps go back out through the IControllerCallback given
 * to setCallback. The last play state is stored, so a tap on the pause button can decide whether
 * to ask the callback to resume or to pause.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import cn.pelrinia.yoga.R

import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo
import com.tencent.liteav.demo.play.bean.TCVideoQuality
import com.tencent.liteav.demo.play.controller.IController
import com.tencent.liteav.demo.play.controller.IControllerCallback

import app.util.ImageLoader

class DetailVideoController : RelativeLayout, IController, View.OnClickListener {

    //重播封面
    private var replayLayout: LinearLayout? = null

    //播放进度条
    private var progressBar: ProgressBar? = null

    //播放暂停按钮
    private var pauseButton: ImageView? = null

    //视频封面图片
    private var videoFaceView: ImageView? = null

    //视频时长
    private var duration: Long = 0

    //视频当前位置
    private var currentPosition: Long = 0

    //播放控制器回调
    private var callback: IControllerCallback? = null

    /**
     * Last value from updatePlayState; it stays -1 until the first call, and handleTap treats -1
     * like states 2 and 4 by asking to resume.
     */
    private var playState = -1

    /**
     * All three constructors inflate the same layout, so the view can be built from code or from
     * XML.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews(context)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        initViews(context)
    }


    private fun initViews(context: Context) {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(
            R.layout.layout_detail_video_controller,
            this
        )
        replayLayout =
            findViewById(R.id.layout_replay)
        progressBar =
            findViewById(R.id.progress_bar)
        pauseButton =
            findViewById(R.id.iv_pause)
        videoFaceView =
            findViewById(R.id.iv_video_face)
        // Both listeners route to onClick, which tells the views apart by id.
        replayLayout?.setOnClickListener(this)
        pauseButton?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The replay panel always asks to resume, whatever the stored play state.
            R.id.layout_replay ->
                callback?.onResume()
            R.id.iv_pause -> {
                // The cover is hidden before the state check, so every pause-button tap removes
                // it.
                videoFaceView?.visibility = View.GONE
                handleTap()
            }
        }
    }

    override fun updateImageSpriteInfo(imgeSpriteInfo: TCPlayImageSpriteInfo?) {

    }

    override fun updateKeyFrameDescInfo(list: MutableList<TCPlayKeyFrameDescInfo>?) {

    }

    override fun setCallback(callback: IControllerCallback?) {
        this.callback = callback
    }

    override fun setVideoQualityList(list: MutableList<TCVideoQuality>?) {

    }

    override fun setWatermark(watermark: Bitmap?, x: Float, y: Float) {

    }

    public fun setVideoFace(path: String) {
        // apply runs only when the cover view was found; ImageLoader loads the path into it.
        videoFaceView?.apply {
            ImageLoader.INSTANCE.loadImage(this, path)
        }
    }

    override fun updateVideoQuality(videoQuality: TCVideoQuality?) {

    }

    override fun updatePlayType(playType: Int) {

    }

    override fun updatePlayState(playState: Int) {
        // States 1 and 3 show the pause icon and 2 shows the play icon, all hiding the replay
        // panel; 4 hides the button and shows the replay panel; other values change no view.
        when (playState) {
            2 -> {
                pauseButton?.visibility = View.VISIBLE
                pauseButton?.setImageResource(R.drawable.ic_vod_play_normal)
                setViewVisible(replayLayout, false)
            }

            4 -> {
                pauseButton?.visibility = View.GONE
                pauseButton?.setImageResource(R.drawable.ic_vod_play_normal)
                setViewVisible(replayLayout, true)
            }

            1 -> {
                pauseButton?.visibility = View.VISIBLE
                pauseButton?.setImageResource(R.drawable.ic_vod_pause_normal)
                setViewVisible(replayLayout, false)
            }

            3 -> {
                pauseButton?.visibility = View.VISIBLE
                pauseButton?.setImageResource(R.drawable.ic_vod_pause_normal)
                setViewVisible(replayLayout, false)
            }
        }
        // Stored even for unmatched values, so handleTap then falls through to its else branch.
        this.playState = playState
    }

    override fun updateVideoProgress(currentPosition: Long, duration: Long) {
        this.currentPosition = if (currentPosition < 0) 0 else currentPosition

        this.duration = if (duration < 0) 0 else duration

        // Ratio of position to duration, e.g. 30000 / 120000 gives 0.25, which rounds to 25 on a
        // bar with max 100; a zero duration yields 1.0.
        var progress =
            if (this.duration > 0) this.currentPosition.toFloat() / this.duration else 1.0f

        // A zero position forces 0, even when the duration is 0 and the ratio above gave 1.0.
        if (this.currentPosition == 0L) progress = 0f
        // A position past the duration gives a ratio above 1, and the bar is then left unchanged.
        if (progress >= 0 && progress <= 1) {
            // The fallback of 100 applies only when the bar is absent, and then the assignment
            // below does nothing.
            val progressbarmax = progressBar?.max ?: 100
            val progressValues = Math.round(progressbarmax * progress)
            progressBar?.progress = progressValues
        }
    }

    override fun updateTitle(title: String?) {

    }

    override fun setBackground(bitmap: Bitmap?) {

    }

    override fun showBackground() {

    }

    override fun hideBackground() {

    }

    private fun setViewVisible(view: View?, visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun hide() {

    }

    override fun show() {

    }

    override fun release() {

    }

    // 点击暂停按钮时按当前播放状态切换播放/暂停
    private fun handleTap() {
        // States -1, 2 and 4 ask to resume; 1 and 3 ask to pause and also hide the replay panel.
        when (playState) {
            -1 -> {
                callback?.onResume()
                show()
            }
            2, 4 -> {
                if (callback != null) {
                    callback!!.onResume()
                }
                show()
            }
            1, 3 -> {
                if (callback != null) {
                    callback!!.onPause()
                }
                replayLayout?.visibility = View.GONE
                show()
            }
            else -> show()
        }
    }

}
