/*
 * Tests the mine tab of Main after sign-in. It checks the profile texts, that each row starts its
 * screen, and that each order row passes its status as the "position" extra. A coach account
 * without VIP gets toasts instead of screens for member cards and qualification. The mine helper
 * returns the fragment's view, and profileShown waits until the name is filled so that later reads
 * see loaded data. Clicks are checked one at a time against the shadow's queue of started
 * activities.
 */
package cn.pelrinia.yoga.ui.mine.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.prefs
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tabPage
import cn.pelrinia.yoga.texts
import cn.pelrinia.yoga.ui.groupbuy.list.MineGroupBuyActivity
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.address.AddressManagerActivity
import cn.pelrinia.yoga.ui.mine.afterSale.list.AfterSaleListActivity
import cn.pelrinia.yoga.ui.mine.auth.QuaraDorActivity
import cn.pelrinia.yoga.ui.mine.coupon.MineCouponListActivity
import cn.pelrinia.yoga.ui.mine.course.MineCourseListActivity
import cn.pelrinia.yoga.ui.mine.course.collect.LorviZoListActivity
import cn.pelrinia.yoga.ui.mine.feedback.FeedBackActivity
import cn.pelrinia.yoga.ui.mine.member.MemberCardCenterActivity
import cn.pelrinia.yoga.ui.mine.message.MessageListActivity
import cn.pelrinia.yoga.ui.mine.order.OrderListActivity
import cn.pelrinia.yoga.ui.mine.setting.MineSettingActivity
import cn.pelrinia.yoga.ui.mine.shop.MineCollectProductActivity
import cn.pelrinia.yoga.ui.mine.wallet.MineWalletActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The mine tab of Main: the profile and every row, as a signed-in member or coach sees it. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    /**
     * Runs once for the class, so both tests use the same backend.
     */
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    private fun MainActivity.mine(): View = tabPage<MineFragment>()

    /**
     * Waits until the name text is non-empty, which shows the profile request has answered and
     * filled the view.
     */
    private fun MainActivity.profileShown(): View = mine().also { view ->
        idleUntil { view.findViewById<TextView>(R.id.tv_mine_name).text.isNotEmpty() }
    }

    @Test
    fun theTabShowsTheProfileAndEachRowOpensItsScreen() {
        signIn()
        val main = mainOnTab(4)
        val mine = main.profileShown()
        assertEquals("林小满", mine.findViewById<TextView>(R.id.tv_mine_name).text.toString())
        assertEquals("积分:120", mine.findViewById<TextView>(R.id.tv_mine_integral).text.toString())
        assertEquals("2030-06-30到期", mine.findViewById<TextView>(R.id.tv_mine_vip_time_limit).text.toString())
        // the order entries and the menu rows a user taps show their words
        assertEquals(listOf("全部订单", "待付款", "待发货", "待收货", "退货/换货", "我的课程", "我收藏的课程", "我的拼团", "我收藏的商品",
            "我的钱包", "优惠券", "地址管理", "消息", "实名认证", "帮助中心", "意见反馈"), texts(mine).drop(3))
        // Each row id is paired with the activity it must start. The refund icon and the refund
        // text both lead to the after-sale list.
        val rows = listOf<Pair<Int, Class<out Activity>>>(
            R.id.cl_mine_course to MineCourseListActivity::class.java,
            R.id.cl_mine_collect_course to LorviZoListActivity::class.java,
            R.id.cl_mine_wallet to MineWalletActivity::class.java,
            R.id.cl_mine_address_manager to AddressManagerActivity::class.java,
            R.id.cl_mine_coupon to MineCouponListActivity::class.java,
            R.id.cl_mine_group_buy to MineGroupBuyActivity::class.java,
            R.id.cl_mine_collect_product to MineCollectProductActivity::class.java,
            R.id.cl_mine_message to MessageListActivity::class.java,
            R.id.cl_mine_auth to QuaraDorActivity::class.java,
            R.id.cl_mine_vip_center to MemberCardCenterActivity::class.java,
            R.id.cl_feed_back to FeedBackActivity::class.java,
            R.id.iv_mine_setting to MineSettingActivity::class.java,
            R.id.iv_mine_refund to AfterSaleListActivity::class.java,
            R.id.tv_mine_refund to AfterSaleListActivity::class.java
        )
        for ((row, screen) in rows) {
            mine.findViewById<View>(row).performClick()
            // Each click's intent is taken from the queue before the next click. If a click starts
            // nothing, the queue is empty, nextStartedActivity returns null, and the !! fails the
            // test.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // the order rows open the order list on their status
        val orders = listOf(R.id.tv_mine_all_order to 0, R.id.iv_mine_wait_pay to 1, R.id.tv_mine_wait_pay to 1,
            R.id.iv_mine_wait_ship to 2, R.id.tv_mine_wait_ship to 2, R.id.iv_mine_wait_receipt to 3, R.id.tv_mine_wait_receipt to 3)
        // Both the icon and the text of each order row pass the same position: 0 for all orders,
        // then 1 to 3 for waiting to pay, to ship and to receive.
        for ((row, status) in orders) {
            mine.findViewById<View>(row).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(OrderListActivity::class.java.name, intent.component!!.className)
            assertEquals(status, intent.getIntExtra("position", -1))
        }
        // The stored user name is unchanged after all the taps.
        assertEquals("林小满", prefs().userName)
    }

    @Test
    fun aCoachWithoutVipIsToldSoInsteadOfOpeningTheMemberCardsOrTheQualification() {
        // Signs in with the second account, a coach with no VIP, not the default member.
        signIn("13800000002", "123456")
        val main = mainOnTab(4)
        val mine = main.profileShown()
        assertEquals("您还未开通vip", mine.findViewById<TextView>(R.id.tv_mine_vip_time_limit).text.toString())
        mine.findViewById<View>(R.id.cl_mine_vip_center).performClick()
        assertEquals("您还未开通vip", ShadowToast.getTextOfLatestToast())
        mine.findViewById<View>(R.id.cl_mine_auth).performClick()
        // The qualification row answers that coach certification is already passed instead of
        // opening a screen.
        assertEquals("您已通过教练认证", ShadowToast.getTextOfLatestToast())
        // no screen opened since Login opened Main
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
