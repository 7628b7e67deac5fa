/*
 * Robolectric tests of the wallet screen reached from the mine tab: the balance, its three list
 * pages, retrying a failed page and a withdrawal. wallet() opens the screen and waits for the
 * balance, and page() turns the ViewPager2 and returns the chosen page's RecyclerView once its
 * fragment is resumed. The withdrawal test waits for the account info before typing, then walks
 * the refusals in order: missing SMS code, too large an amount and an invalid amount. It then
 * submits 50 and reads the lowered balance back from UserService.
 */
package cn.pelrinia.yoga.ui.mine.wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.await
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.refused
import cn.pelrinia.yoga.withProductCopies
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.layOutOnPhone
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mine.main.MineFragment
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.MineWithdrawActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import cn.pelrinia.yoga.smsCode

/** The wallet from the mine tab: the balance, its three lists and a withdrawal after the SMS check. */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {
    @Before
    fun signedIn() {
        Backend.fresh()
        signIn()
    }

    /**
     * Opens the wallet from tab 4 and returns it only once the balance text is filled, so the
     * first assertions do not race the fetch.
     */
    private fun wallet(): MineWalletActivity {
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_mine_wallet)
        return main.opened(MineWalletActivity::class.java).also { screen ->
            idleUntil { screen.findViewById<TextView>(R.id.tv_wallet_amount).text.isNotEmpty() }
        }
    }

    /** Turns the wallet to its page [index] and gives that page's list once the page is shown. */
    private fun MineWalletActivity.page(index: Int, title: String): RecyclerView {
        // Jumps without smooth scrolling, so no animation has to finish before the page is
        // created.
        findViewById<ViewPager2>(R.id.vp_wallet).setCurrentItem(index, false)
        // The decor view is laid out at phone size so ViewPager2 has a measured size and creates
        // the page's fragment.
        window.decorView.layOutOnPhone()
        ShadowLooper.idleMainLooper()
        // The page fragment is picked by its title argument instead of its position in the
        // fragment manager's list, since that order need not follow the page index.
        val page = supportFragmentManager.fragments.first { it is MineWalletListFragment && it.arguments?.getString("title") == title }
        idleUntil { page.isResumed }
        // The view is read only after the fragment is resumed, so requireView does not throw.
        return page.requireView().findViewById(R.id.wallet_list_recycler_view)
    }

    @Test
    fun theWalletShowsTheBalanceAndItsCourseProductAndGroupBuyLists() {
        val screen = wallet()
        // The seeded balance is 200, which the withdrawal test's limits rely on.
        assertEquals("200", screen.findViewById<TextView>(R.id.tv_wallet_amount).text.toString())
        val courses = screen.page(0, "课程")
        idleUntil { (courses.adapter?.itemCount ?: 0) > 0 }
        courses.tapItem(0)
        // nextStartedActivity removes the intent it returns, so the later product check sees only
        // the product tap's start.
        assertEquals(CourseDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val products = screen.page(1, "商品")
        idleUntil { (products.adapter?.itemCount ?: 0) > 0 }
        products.tapItem(0)
        assertEquals(ProductDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // the one group buy this member led
        val groups = screen.page(2, "拼团")
        idleUntil { (groups.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, groups.adapter!!.itemCount)
    }

    @Test
    fun aListPageTheServerFailsToGiveIsAskedForAgainOnTheNextPull() {
        // the five products on sale and six more: two pages
        withProductCopies("121", 6) {
            val products = wallet().page(1, "商品")
            // Eleven products fill one page of 10 and leave one for a second page.
            idleUntil { products.adapter?.itemCount == 10 }
            // The list is the direct child of its SmartRefreshLayout, so the cast gives the layout
            // to pull.
            val refresh = products.parent as SmartRefreshLayout
            // With the products request refused, the pull adds nothing and the count stays 10.
            refused("products") { refresh.pull(-800f) }
            assertEquals(10, products.adapter!!.itemCount)
            refresh.pull(-800f)
            // The next pull asks for the same page again and gets the eleventh product.
            idleUntil { products.adapter!!.itemCount == 11 }
        }
    }

    @Test
    fun aWithdrawalNeedsTheSmsCodeAndAnAmountWithinTheBalanceAndLowersIt() {
        val screen = wallet()
        screen.findViewById<View>(R.id.bt_wallet_to_withdraw).performClick()
        // peekNextStartedActivity leaves the intent queued, so opened can still take it; the start
        // is waited on because it does not happen at the click.
        idleUntil { shadowOf(screen).peekNextStartedActivity()?.component?.className == MineWithdrawActivity::class.java.name }
        val withdraw = screen.opened(MineWithdrawActivity::class.java)
        // the screen fills the form from the backend's account info, over anything typed before it arrives
        withdraw.viewModel.info.await()
        withdraw.findViewById<EditText>(R.id.et_withdraw_name).setText("林小满")
        withdraw.findViewById<EditText>(R.id.et_withdraw_id_card).setText("6222020000000001")
        withdraw.findViewById<EditText>(R.id.et_withdraw_bank_name).setText("招商银行")
        withdraw.findViewById<EditText>(R.id.et_withdraw_phone).setText("13800000001")
        withdraw.findViewById<EditText>(R.id.et_withdraw_amount).setText("50")
        val submit = withdraw.findViewById<View>(R.id.bt_wallet_to_submit)
        submit.performClick()
        // A filled form is still refused before a code has been sent.
        assertEquals("请发送验证码", ShadowToast.getTextOfLatestToast())
        val send = withdraw.findViewById<TextView>(R.id.tv_withdraw_send_code)
        send.performClick()
        // Sending disables the button, which then shows a countdown ending in its resend text.
        idleUntil { !send.isEnabled }
        assertTrue(send.text.toString(), send.text.endsWith("s再次发送"))
        // smsCode gives the code the backend issued for this phone.
        withdraw.findViewById<EditText>(R.id.et_withdraw_code).setText(smsCode("13800000001"))
        // 201 is one more than the balance of 200 and gets the over-balance toast.
        withdraw.findViewById<EditText>(R.id.et_withdraw_amount).setText("201")
        submit.performClick()
        assertEquals("提现金额超过余额", ShadowToast.getTextOfLatestToast())
        // A number this large gets the invalid-amount toast instead.
        withdraw.findViewById<EditText>(R.id.et_withdraw_amount).setText("99999999999")
        submit.performClick()
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast())
        withdraw.findViewById<EditText>(R.id.et_withdraw_amount).setText("50")
        submit.performClick()
        idleUntil { withdraw.isFinishing }
        assertEquals("提现申请提交成功", ShadowToast.getTextOfLatestToast())
        val service = MyApplication.instance.kodein.direct.instance<UserService>()
        // 200 minus the 50 withdrawn leaves 150, and the bank name typed in the form is stored in
        // the account info.
        assertEquals(150, runBlocking { service.fetchMineWalletInfo().data.amount })
        assertEquals("招商银行", runBlocking { service.getWalletWithdrawInfo().data.bankName })
    }
}
