/*
 * Binds VideoBean items into a banner row whose video plays through one TXVodPlayer passed in from
 * outside, with a DetailVideoController showing play state and progress. Each holder, when
 * created, points the player at its own video view and installs two callbacks: the controller's
 * pause and resume requests drive the player, and the player's events update the controller. Both
 * paths write the binder-level playState, which onResume reads to choose between startPlay, resume
 * or a restart. bind never starts playback; it only stores the bean and resets the controller.
 */
package cn.pelrinia.yoga.ui.mall.detail.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.detail.bean.VideoBean
import cn.pelrinia.yoga.widget.DetailVideoController

import com.tencent.liteav.demo.play.bean.TCVideoQuality
import com.tencent.liteav.demo.play.controller.IControllerCallback
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import com.drakeet.multitype.ItemViewBinder

/**
 * The player may be null; every player call is made through a safe call, so with no player the
 * controller still changes its displayed state.
 */
class ProductBannerVideoItemBinder(private val player: TXVodPlayer?) :
    ItemViewBinder<VideoBean, ProductBannerVideoItemBinder.ViewHolder>() {

    /**
     * -1 before any play or after an error, 1 playing, 2 paused, 4 finished; onResume branches on
     * it.
     */
    var playState = -1
        /**
         * Holders are inner classes and write this field, so all holders created by one binder
         * share a single value.
         */
        private set

    override fun onBindViewHolder(holder: ViewHolder, item: VideoBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_product_detail_banner_video_item, parent, false)
        return ViewHolder(view, player)
    }

    /**
     * Each new holder calls setPlayerView and setVodListener again on the same shared player
     * instance.
     */
    inner class ViewHolder(view: View, private val player: TXVodPlayer?) : RecyclerView.ViewHolder(view) {

        private var video: VideoBean? = null

        init {
            player?.setPlayerView(itemView.findViewById<TXCloudVideoView>(R.id.banner_video))
            itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                .setCallback(object : IControllerCallback {

                    override fun onResumeLive() {

                    }

                    override fun onPause() {
                        player?.pause()
                        itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                            .updatePlayState(2)
                        // Recording 2 makes the next onResume call player.resume() instead of
                        // starting the video again.
                        playState = 2
                    }

                    override fun onResume() {
                        // With state 1 no branch runs and no player call is made, but the
                        // controller is still set to playing. If bind has not run yet, video is
                        // null and startPlay receives a null url.
                        if (playState == 4) {
                            // 如果是播放完成状态，重新开始播放
                            val url = video?.videoPath
                            player?.startPlay(url)
                        } else if (playState == 2) {
                            // 如果已经是暂停状态，直接恢复播放
                            player?.resume()
                        } else if (playState == -1) {
                            // State -1 covers both the first play and the state after an error, so
                            // playback starts from the url again.
                            val url = video?.videoPath
                            player?.startPlay(url)
                        }
                        itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                            .updatePlayState(1)
                        // The playing state is set here without waiting for a player event;
                        // PLAY_EVT_PLAY_BEGIN later sets the same value again.
                        playState = 1
                    }

                    override fun onSpeedChange(speedLevel: Float) {

                    }

                    override fun onSeekTo(position: Int) {

                    }

                    override fun onSwitchPlayMode(playMode: Int) {

                    }

                    override fun onQualityChange(data: TCVideoQuality?) {

                    }

                    override fun onDanmuToggle(isChecked: Boolean) {

                    }

                    override fun onHWAccelerationToggle(isChecked: Boolean) {

                    }

                    override fun onSnapshot() {

                    }

                    override fun onBackPressed(playMode: Int) {

                    }

                    override fun onFloatPositionChange(yAxisPercent: Int, viewHeight: Int) {

                    }

                    override fun onMirrorToggle(isChecked: Boolean) {

                    }

                })
            // Player events arrive here and move the controller and playState forward, while the
            // controller callback above handles the pause and resume requests.
            player?.setVodListener(object : ITXVodPlayListener {
                /**
                 * 点播事件通知
                 *
                 * @param vodPlayer 点播对象
                 * @param event  点播事件ID，参见[TXLiveConstants]以 PLAY_EVT 开头的常量
                 * @param bundle  参数列表
                 */
                override fun onPlayEvent(
                    vodPlayer: TXVodPlayer?,
                    event: Int,
                    bundle: Bundle?,
                ) {
                    when (event) {
                        TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                            // 计算进度
                            val progress = bundle?.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS) ?: 0
                            // Both values arrive in milliseconds and become whole seconds as Long:
                            // for example 65400 ms of 120900 ms is shown as 65 of 120. A missing
                            // bundle gives 0 for each.
                            val duration = bundle?.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS) ?: 0
                            itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                                .updateVideoProgress(progress / 1000L, duration / 1000L)
                        }

                        // Both the begin event and the prepared event mark the video as playing.
                        TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                            itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                                .updatePlayState(1)
                            playState = 1
                        }
                        TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                            itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                                .updatePlayState(1)
                            playState = 1
                        }

                        // Recording 4 makes the next onResume restart the video from its url.
                        TXLiveConstants.PLAY_EVT_PLAY_END -> {
                            itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                                .updatePlayState(4)
                            playState = 4
                        }
                    }
                    // Negative event codes are handled as errors. Playback is stopped and the
                    // controller shows 2 (paused), but playState becomes -1, so the next onResume
                    // calls startPlay rather than resume.
                    if (event < 0) {
                        //错误时暂停播放
                        player.stopPlay(true)
                        itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                            .updatePlayState(2)
                        playState = -1
                    }

                }

                /**
                 * 网络状态通知
                 *
                 * @param player 点播对象
                 * @param bundle 网络信息描述参数
                 */
                override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {

                }

            })
        }

        /**
         * Keeps the bean so onResume can read its videoPath later, and resets the progress to 0 of
         * 0 before the cover image from facePath is set.
         */
        fun bind(data: VideoBean) {
            video = data
            itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                .updateVideoProgress(0, 0)
            itemView.findViewById<DetailVideoController>(R.id.banner_video_controller)
                .setVideoFace(data.facePath)
        }

    }
}
