/*
 * Starts a preview load of a loopback URL into an ImageView attached to a plain activity, then
 * checks that the drawable already set on the view was created from the splash logo resource.
 */
package cn.pelrinia.yoga.app.util

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.util.ImageLoader
import cn.pelrinia.yoga.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The image loader starts a Glide load into the view, which shows the app module's placeholder meanwhile. */
@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    @Test
    fun aLoadIntoAViewShowsThePlaceholderWhileItRuns() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ImageView(activity)
        activity.setContentView(view)
        ImageLoader.INSTANCE.loadPreview(view, "http://127.0.0.1:1/a.jpg")
        // The check runs right after the call, before any network result could arrive, so only the
        // placeholder can be on the view.
        assertEquals(R.drawable.ic_splash_logo, shadowOf(view.drawable).createdFromResId)
    }
}
