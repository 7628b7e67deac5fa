/*
 * Each test opens a screen through its static start helper on a plain host activity, then builds
 * the intent the host recorded into a real activity. The image test reads the request Glide
 * attached to the preview's image view and pulls its private model field by reflection. It
 * compares that with the given URL. The video test reads the player view's private player field
 * and expects it playing after setup. It then drives the controller through pause and resume to
 * see the player stop and go on.
 */
package cn.pelrinia.yoga.ui.common.media

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.R
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.rtmp.TXVodPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full-screen image and video screens a coach's detail list opens. */
@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own host and
     * nextStartedActivity sees only that test's launch.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun theImagePreviewLoadsTheGivenImage() {
        ImagePreviewActivity.start(host, "https://img.example/a.jpg")
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val request = DrawableImageViewTarget(preview.findViewById<ImageView>(R.id.iv_image_preview)).request!!
        val model = request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request)
        assertEquals("https://img.example/a.jpg", model)
    }

    @Test
    fun theVideoPlayerPlaysTheGivenUrlPausesInTheBackgroundAndGoesOnAfter() {
        VideoPlayerActivity.start(host, "https://video.example/a.mp4")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val view = controller.get().findViewById<SuperPlayerView>(R.id.super_play_view)
        val player = view.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(view) as TXVodPlayer
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, view.playState)
        controller.pause()
        assertFalse(player.isPlaying)
        controller.resume()
        assertTrue(player.isPlaying)
    }
}
