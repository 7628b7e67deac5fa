/*
 * Covers the product detail screen and its review list, with each test starting from a freshly
 * seeded backend and a signed-in member. matDetail reaches the mat's detail through the mall tab
 * and waits until the product name loads. The tests check the shown product data, collecting, the
 * cart, buying, sharing and the store chat. They also check the reviews' counts, filter, paging
 * and photo preview. Backend changes are read back directly through the MallService and
 * UserService from the app's Kodein container, not from the UI.
 */
package cn.pelrinia.yoga.ui.mall

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.layOutOnPhone
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.evaluation.EvaluationListActivity
import cn.pelrinia.yoga.ui.mall.submit.SubmitOrderActivity
import cn.pelrinia.yoga.ui.mine.message.chat.ChatActivity
import cn.pelrinia.yoga.widget.BadgeView
import cn.pelrinia.yoga.widget.NumberAddMinusView
import cn.pelrinia.yoga.widget.ShareDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The product detail and its reviews, opened from the mall tab's "猜你喜欢" list. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest {
    /** Resolved after the backend starts, as the app's Retrofit takes the backend's address when first built. */
    private val mall by lazy { MyApplication.instance.kodein.direct.instance<MallService>() }
    /**
     * Lazy for the same reason as mall.
     */
    private val user by lazy { MyApplication.instance.kodein.direct.instance<UserService>() }

    /** Collecting and the cart change the backend, so each test starts from the seed. */
    @Before
    fun signedIn() {
        // The reset runs before signIn, so the sign-in is made against the seeded backend.
        Backend.fresh()
        signIn()
    }

    /** The mall tab's recommend page; the mat (product 123, the best seller) is the first of "猜你喜欢". */
    private fun matDetail(): ProductDetailActivity {
        val main = mainOnTab(2)
        // The recommend page must show its nine rows first; row 4 is the first guessed product.
        shownMallPage(mallTab(main), 9).row(4).performClick()
        val detail = main.opened(ProductDetailActivity::class.java)
        // An empty name means the detail has not loaded yet.
        idleUntil { detail.findViewById<TextView>(R.id.tv_product_name).text.isNotEmpty() }
        return detail
    }

    private fun text(detail: ProductDetailActivity, id: Int) = detail.findViewById<TextView>(id).text.toString()

    /** Picks the first colour in the SKU sheet, raises the quantity to [quantity] and confirms. */
    private fun pickSku(quantity: Int) {
        val sheet = ShadowDialog.getLatestDialog()
        val colours = sheet.findViewById<RadioGroup>(R.id.rg_option_params_01)
        // a finger's tap presses the button as it clicks it
        (colours.getChildAt(0) as RadioButton).apply { isPressed = true; performClick() }
        val amount = sheet.findViewById<NumberAddMinusView>(R.id.control_amount)
        // Clicks child 2 of the amount control quantity - 1 times, starting from one; for quantity
        // 2 that is one click, for 1 none.
        repeat(quantity - 1) { amount.getChildAt(2).performClick() }
        sheet.findViewById<View>(R.id.bt_next).performClick()
    }

    /**
     * The member's first ten collected items as text, so a test can look for productId=123.
     */
    private fun collected(): String = runBlocking { user.fetchMineCollectShop("""{"pageNo":1,"pageSize":10}""".toRequestBody()) }.data().toString()

    /**
     * The cart's lines as text, searched for a SKU id.
     */
    private fun cartLines(): String = runBlocking { mall.queryShoppingCartList().data().toString() }

    @Test
    fun theDetailShowsTheProductAndCollectsAddsToCartBuysSharesAndContactsTheStore() {
        val detail = matDetail()
        assertEquals("￥199.00", text(detail, R.id.tv_product_price))
        assertEquals("剩余38件", text(detail, R.id.tv_product_inventory))
        // the video and one picture, the two labels, one attribute, the two newest of five reviews
        assertEquals("1/2", text(detail, R.id.tv_detail_banner_count))
        assertEquals(2, detail.findViewById<ViewPager2>(R.id.detail_banner_vp).adapter!!.itemCount)
        assertEquals(1, detail.findViewById<LinearLayout>(R.id.ll_product_label_list_01).childCount)
        assertEquals(1, detail.findViewById<LinearLayout>(R.id.ll_product_label_list_02).childCount)
        assertEquals(1, detail.findViewById<LinearLayout>(R.id.ll_product_standard_left).childCount)
        assertEquals("商品评价（5）", text(detail, R.id.tv_product_evaluation_title))
        assertEquals("小满", text(detail, R.id.tv_other_user_name_01))
        assertEquals("小岚", text(detail, R.id.tv_other_user_name_02))
        val page = detail.findViewById<ViewGroup>(R.id.detail_coordinator_layout).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
        // The single WebView among the coordinator's children must have loaded the description
        // HTML.
        assertEquals("<p>天然橡胶</p>", shadowOf(page.filterIsInstance<WebView>().single()).lastLoadDataWithBaseURL.data)

        val collect = detail.findViewById<CheckBox>(R.id.cb_product_collect)
        collect.performClick()
        // After the success toast, the backend's collection must list product 123.
        idleUntil { ShadowToast.getTextOfLatestToast() == "商品收藏成功" }
        assertTrue(collected().contains("productId=123"))
        collect.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "取消商品收藏成功" }
        // A second click removes it: the backend no longer lists it and the box is unchecked.
        assertFalse(collected().contains("productId=123") || collect.isChecked)

        detail.findViewById<View>(R.id.tv_join_shopping_cart).performClick()
        pickSku(2)
        // Two units of the first colour make the badge read 2, and that colour is SKU 135 in the
        // cart.
        idleUntil { detail.findViewById<BadgeView>(R.id.product_detail_shop_count_badge)?.badge?.text == "2" }
        assertTrue(cartLines().contains("skuId=135"))

        detail.findViewById<View>(R.id.tv_right_now_buy).performClick()
        pickSku(1)
        val submit = detail.opened(SubmitOrderActivity::class.java)
        // Buying one of the same colour passes SKU 135 and quantity 1 to the order screen.
        assertEquals(135, submit.intent.getIntExtra("skuId", 0))
        assertEquals(1, submit.intent.getIntExtra("quantity", 0))

        detail.findViewById<View>(R.id.top_right_more).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog && ShadowDialog.getLatestDialog().isShowing)
        detail.findViewById<View>(R.id.tv_store_customer).performClick()
        detail.opened(ChatActivity::class.java)
    }

    @Test
    fun theReviewsCountEachLevelFilterLoadMoreRefreshAndPreviewPhotos() {
        val detail = matDetail()
        detail.findViewById<View>(R.id.tv_product_evaluation_all).performClick()
        val reviews = detail.opened(EvaluationListActivity::class.java)
        val list = reviews.findViewById<RecyclerView>(R.id.evaluation_list_recycler_view)
        // Two reviews show at first; the buttons must count all five and the one low review.
        idleUntil { list.adapter?.itemCount == 2 }
        assertEquals("全部(5)", reviews.findViewById<TextView>(R.id.rb_evaluation_all).text.toString())
        assertEquals("差评(1)", reviews.findViewById<TextView>(R.id.rb_evaluation_low).text.toString())
        val refresh = reviews.findViewById<SmartRefreshLayout>(R.id.evaluation_list_refresh_layout)
        // two a page: the second page says there is a third, which a further pull loads
        refresh.pull(-800f)
        // Four after the second page, five after the third.
        idleUntil { list.adapter?.itemCount == 4 }
        refresh.pull(-800f)
        idleUntil { list.adapter?.itemCount == 5 }
        // a pull to refresh starts again at the first page and the spinner goes
        refresh.autoRefresh()
        // RefreshState.None means the refresh spinner has finished as well as the list reloading.
        idleUntil { list.adapter?.itemCount == 2 && refresh.state == com.scwang.smartrefresh.layout.constant.RefreshState.None }

        // layOutOnPhone sizes the list so position 0 has a view holder.
        list.layOutOnPhone()
        val photos = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<BGANinePhotoLayout>(R.id.user_evaluation_photos)
        idleUntil { photos.itemCount == 2 }
        // measure(0, 0) and a 1080×400 layout let the nine-photo layout place its two photos as
        // children before one is tapped.
        photos.measure(0, 0); photos.layout(0, 0, 1080, 400)
        // the member allows the storage the preview asks for
        shadowOf(MyApplication.instance).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        (photos.getChildAt(0) as View).performClick()
        // A photo tap starts the photo library's preview screen.
        assertEquals(BGAPhotoPreviewActivity::class.java.name, shadowOf(reviews).nextStartedActivity.component!!.className)

        // The low filter lists only the one low review.
        reviews.findViewById<View>(R.id.rb_evaluation_low).performClick()
        idleUntil { list.adapter?.itemCount == 1 }
    }
}
