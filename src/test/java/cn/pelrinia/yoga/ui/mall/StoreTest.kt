/*
 * Opens a mall store's page from the mall tab's banner, on a backend reset and signed into before
 * each test. It checks the header, following and unfollowing, the category pages, claiming a
 * coupon and opening a product. Every part of the store screen loads asynchronously, so each step
 * first waits with `idleUntil` on a shown text or an adapter count.
 */
package cn.pelrinia.yoga.ui.mall

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** A mall store's page, opened from the mall tab's banner. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    @Before
    fun signedIn() {
        // The follower count starts at "0人关注" only because the backend is reset before each test.
        Backend.fresh()
        signIn()
    }

    @Test
    fun theStoreShowsItsHeaderFollowsUnfollowsListsItsCategoriesAndGivesACoupon() {
        val store = openFromBanner(mainOnTab(2), MallStoreDetailActivity::class.java)
        val name = store.findViewById<TextView>(R.id.tv_store_name)
        val followers = store.findViewById<TextView>(R.id.tv_store_attention_num)
        val follow = store.findViewById<CheckBox>(R.id.cb_store_attention)
        idleUntil { name.text.toString() == "莲花瑜伽旗舰店" }
        assertEquals("0人关注", followers.text.toString())
        // Each tap flips the follow; the counter and the checkbox label change together, so the
        // second tap restores both.
        follow.performClick()
        idleUntil { followers.text.toString() == "1人关注" }
        assertEquals("已关注", follow.text.toString())
        follow.performClick()
        idleUntil { followers.text.toString() == "0人关注" }
        assertEquals("+ 关注", follow.text.toString())

        // the shop's two categories; the first page holds the coupon strip and the top
        val pager = store.findViewById<ViewPager2>(R.id.vp_mall_store)
        idleUntil { pager.adapter?.itemCount == 2 }
        // ViewPager2 attaches its page fragments on the main looper; idling it lets the first page
        // resume before it is searched for.
        ShadowLooper.idleMainLooper()
        // Only the shown page's fragment is resumed, which picks the first of the two category
        // pages out of the fragment manager.
        val page = store.supportFragmentManager.fragments.first { it is MallStoreFragment && it.isResumed }.requireView()
        val list = page.findViewById<RecyclerView>(R.id.mall_store_recycler_view)
        idleUntil { list.adapter?.itemCount == 2 }
        val coupons = list.row(0).findViewById<RecyclerView>(R.id.rv_store_coupon_list)
        assertEquals(2, coupons.adapter!!.itemCount)
        coupons.tapItem(0)
        idleUntil { ShadowToast.getTextOfLatestToast() == "领取成功" }
        // Row 0 and its coupon list are looked up again inside the wait, so a rebind after the
        // claim is still seen.
        idleUntil { list.row(0).findViewById<RecyclerView>(R.id.rv_store_coupon_list).row(0)
            .findViewById<TextView>(R.id.tv_coupon_status).text.toString() == "已领取" }
        // Row 1 of the page list is the top, and its productId 121 reaches the detail screen.
        list.tapItem(1)
        assertEquals(121, store.opened(ProductDetailActivity::class.java).intent.getIntExtra("productId", 0))
    }
}
