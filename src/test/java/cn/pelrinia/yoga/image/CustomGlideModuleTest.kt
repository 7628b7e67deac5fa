/*
 * Asks Glide's registry, as built for the application, which model loaders accept a sized image
 * URL, and requires one of them to be the module's loader. It then checks that a fresh drawable
 * request on the application carries the splash logo as its placeholder resource id.
 */
package cn.pelrinia.yoga.image

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cn.pelrinia.yoga.R
import com.bumptech.glide.Glide
import image.glide.ImageUrlLoader
import image.glide.SizeUrlModel
import image.glide.SizedImageUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Glide takes the app's module: its loader for sized image URLs and its default placeholder. */
@RunWith(RobolectricTestRunner::class)
class CustomGlideModuleTest {
    @Test
    fun glideUsesTheModulesLoaderAndPlaceholder() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val loaders = Glide.get(app).registry.getModelLoaders<SizeUrlModel>(SizedImageUrl("http://img.example/a.jpg"))
        assertTrue(loaders.toString(), loaders.any { it is ImageUrlLoader })
        assertEquals(R.drawable.ic_splash_logo, Glide.with(app).asDrawable().placeholderId)
    }
}
