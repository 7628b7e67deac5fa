package cn.pelrinia.yoga.widget

import android.content.Intent
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.settings.AppPrefs
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.ui.common.h5.CommonWebActivity
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductSkuBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shared screens and dialogs that the detail screens open. */
@RunWith(RobolectricTestRunner::class)
class SharedScreensTest {
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun theWebPageCarriesTheSignedInUsersIdAndToken() {
        val prefs = MyApplication.instance.kodein.direct.instance<AppPrefs>()
        prefs.userId = "u7"
        prefs.token = "t7"
        CommonWebActivity.startWithPosition(host, "协议", "https://h5.example/page?a=1")
        val intent: Intent = shadowOf(host).nextStartedActivity
        val web = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
        val webView = web.findViewById<LinearLayout>(R.id.ll_container).getChildAt(0) as WebView
        assertEquals("https://h5.example/page?a=1&yogaUserId=u7&yogaToken=t7", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun theSpecDialogListsTheSpecsAgainOnASecondUpdate() {
        val dialog = SkuOptionDialog(host, 0) { }
        val skus = listOf(
            ProductSkuBean(sp1_name = "颜色", sp1_value = "紫", stock = 3, skuId = 1, price = "10"),
            ProductSkuBean(sp1_name = "颜色", sp1_value = "灰", stock = 2, skuId = 2, price = "10")
        )
        dialog.updateSkus(5, skus, true)
        dialog.updateSkus(5, skus, false)
        assertEquals(2, dialog.findViewById<FlowRadioGroup>(R.id.rg_option_params_01)!!.childCount)
    }
}
