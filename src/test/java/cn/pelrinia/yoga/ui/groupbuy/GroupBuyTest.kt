/*
 * Drives the group-buy screens end to end against a backend reseeded before each test, signing in
 * through shared helpers and waiting for asynchronous loads with idleUntil. openGroupBuy creates
 * groups straight through the container's service, so a test can start from data it made. pay
 * walks the pay screen through a refused first attempt and a settled second one. tab switches the
 * pager of my group buys and waits for the matching fragment's rows. The tests cover the banner
 * poster, the join form, a friend arriving through a shared link, paging and the detail screen's
 * states.
 */
package cn.pelrinia.yoga.ui.groupbuy

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.awaitOpened
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.layOutOnPhone
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.payInBackend
import cn.pelrinia.yoga.prefs
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.refused
import cn.pelrinia.yoga.shownRow
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tabPage
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.groupbuy.detail.GroupBuyDetailActivity
import cn.pelrinia.yoga.ui.groupbuy.join.GroupBuyJoinActivity
import cn.pelrinia.yoga.ui.groupbuy.list.MineGroupBuyActivity
import cn.pelrinia.yoga.ui.groupbuy.list.MineGroupBuyListFragment
import cn.pelrinia.yoga.ui.groupbuy.list.bean.MineGroupBuyBean
import cn.pelrinia.yoga.ui.groupbuy.pay.GroupBuyPayActivity
import cn.pelrinia.yoga.ui.groupbuy.poster.GroupBuyPosterActivity
import cn.pelrinia.yoga.ui.mall.category.list.CategoryListActivity
import cn.pelrinia.yoga.ui.mine.main.MineFragment
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.main.YogaFragment
import cn.pelrinia.yoga.wxapi.WXPayEntryActivity
import com.drakeet.multitype.MultiTypeAdapter
import com.ms.banner.Banner
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Group buys: the poster from the yoga tab's banner, the join form, paying, the detail a shared link opens, and my group buys. */
@RunWith(RobolectricTestRunner::class)
class GroupBuyTest {
    /**
     * The application singleton, read when each test instance is made; its container gives the
     * service used to seed and query the backend.
     */
    private val app = MyApplication.instance

    /** Each test starts from the seed's group buys. */
    @Before
    fun freshBackend() {
        Backend.fresh()
    }

    private fun service() = app.kodein.direct.instance<YogaService>()

    /** Opens a group buy through the backend as the signed-in member; its id. */
    private fun openGroupBuy(name: String): String = runBlocking {
        // Submits the same code and first member's phone the join form would, under the given
        // name; data!! fails the test if the reply carries no data.
        service().groupBuySubmit("""{"gpCode":"YOGA2026","gpName":"$name","gpPhone":"13800000001"}""".toRequestBody()).data!!.gpId
    }

    private fun layOut(view: View) {
        view.layOutOnPhone()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Pays the order on the pay screen: Alipay answers unpaid, then the settled payment is reported by WeChat and checked. */
    private fun pay(pay: GroupBuyPayActivity) {
        val types = pay.findViewById<RecyclerView>(R.id.rv_pay_list)
        // Waits until both payment types are listed; tapping index 1 selects the second of the
        // two.
        idleUntil { (types.adapter?.itemCount ?: 0) == 2 }
        types.tapItem(1)
        pay.findViewById<View>(R.id.bt_right_pay).performClick()
        // The first attempt has to come back refused, shown by a toast with the expected prefix,
        // before the order is settled in the backend.
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("支付失败") == true }
        // Uses the order id the pay screen was started with, so the order settled is the one this
        // screen shows.
        payInBackend(pay.intent.getStringExtra("orderId")!!, "微信支付")
        // A separate payment entry activity is built and handed a response with errCode 0, the
        // result the pay screen is then expected to act on.
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { errCode = 0 })
        // The pay screen finishing is the sign that the reported result reached it; only then is
        // the success toast checked.
        idleUntil { pay.isFinishing }
        assertTrue(ShadowToast.showedToast("支付成功"))
    }

    private fun items(list: RecyclerView) = (list.adapter as MultiTypeAdapter).items

    /** The page of my group buys' tab at [index], once it shows rows. */
    private fun tab(mine: MineGroupBuyActivity, index: Int): View {
        // Switching without smooth scrolling moves the pager at once, so the target page's
        // fragment is created without animation frames.
        mine.findViewById<ViewPager2>(R.id.vp_mine_group_buy).setCurrentItem(index, false)
        lateinit var page: View
        // Polls for a resumed list fragment whose title argument matches the tab's title and whose
        // list is non-empty, capturing its view. The == true turns a missing fragment or view into
        // false, so the wait goes on.
        idleUntil {
            mine.supportFragmentManager.fragments.filterIsInstance<MineGroupBuyListFragment>()
                .firstOrNull { it.isResumed && it.requireArguments().getString("title") == mine.titles[index] }
                ?.view?.also { page = it }?.let { items(it.findViewById(R.id.group_buy_recycler_view)).isNotEmpty() } == true
        }
        return page
    }

    @Test
    fun aMemberStartsAGroupBuyFromThePosterPaysAndSeesIt() {
        signIn()
        val main = mainOnTab(1)
        val banner = main.tabPage<YogaFragment>().findViewById<Banner>(R.id.yoga_banner1)
        // The banner's pages are read only once it reports itself prepared and has been laid out
        // on a phone-sized frame.
        idleUntil { banner.isPrepare }
        layOut(banner)
        val pages = banner.getChildAt(0) as ViewPager
        (0 until pages.childCount).map(pages::getChildAt).first { page ->
            page.performClick()
            shadowOf(main).peekNextStartedActivity()?.component?.className == GroupBuyPosterActivity::class.java.name
        }
        val poster = main.opened(GroupBuyPosterActivity::class.java)
        val recommends = poster.findViewById<RecyclerView>(R.id.rv_group_buy_poster_rec)
        idleUntil { recommends.adapter?.itemCount == 2 }
        assertEquals(listOf("新品推荐", "热卖专区"), (0..1).map { text(recommends.shownRow(it)!!, R.id.tv_category_name) })
        recommends.tapItem(1)
        // Tapping the second category passes index 1 as the position extra; the -1 default makes a
        // missing extra fail the check.
        assertEquals(1, poster.opened(CategoryListActivity::class.java).intent.getIntExtra("position", -1))

        poster.findViewById<View>(R.id.bt_open_group_buy).performClick()
        val join = poster.opened(GroupBuyJoinActivity::class.java)
        // The form is filled only once the code row is visible, so all three fields, the code
        // included, are in place.
        idleUntil { join.findViewById<View>(R.id.cl_group_buy_code).visibility == View.VISIBLE }
        assertEquals("三人成团，成团后团长获得返现；24小时内未成团自动结束。", text(join, R.id.tv_group_buy_mark_content))
        join.findViewById<EditText>(R.id.et_group_buy_name).setText("晨练团")
        join.findViewById<EditText>(R.id.et_group_buy_phone).setText("13800000001")
        join.findViewById<EditText>(R.id.et_group_buy_code).setText("YOGA2026")
        join.findViewById<View>(R.id.bt_open_group_buy).performClick()
        val payment = join.awaitOpened(GroupBuyPayActivity::class.java)
        assertEquals("￥199.0", text(payment, R.id.tv_order_pay_amount))

        pay(payment)
        // The join screen finishes after payment and then starts the detail, which is awaited from
        // it.
        idleUntil { join.isFinishing }
        val detail = join.awaitOpened(GroupBuyDetailActivity::class.java)
        idleUntil { text(detail, R.id.tv_group_buy_status) == "拼团中" }
        assertEquals("拼团码：YOGA2026", text(detail, R.id.tv_group_buy_code))
        // The leader's paid order counts as one member, and one joined plus two missing gives a
        // group of 3.
        assertEquals("已拼1人,还差2人成团", text(detail, R.id.tv_group_buy_people_title))
        assertEquals("邀请好友参团", text(detail, R.id.bt_join_group_buy))
        // the member card and the two courses; the leader and a free seat
        assertEquals(3, items(detail.findViewById(R.id.rv_group_buy_detail_product)).size)
        assertEquals(2, items(detail.findViewById(R.id.rv_group_buy_detail_people)).size)
    }

    @Test
    fun theJoinFormSendsTheCodeTheConfigAsksForAndAnEmptyOneIsRefused() {
        signIn()
        // Built directly; the path from the banner is covered by the first test.
        val poster = Robolectric.buildActivity(GroupBuyPosterActivity::class.java).setup().get()
        poster.findViewById<View>(R.id.bt_open_group_buy).performClick()
        val join = poster.opened(GroupBuyJoinActivity::class.java)
        idleUntil { join.findViewById<View>(R.id.cl_group_buy_code).visibility == View.VISIBLE }
        join.findViewById<EditText>(R.id.et_group_buy_name).setText("晨练团")
        join.findViewById<EditText>(R.id.et_group_buy_phone).setText("13800000001")
        join.findViewById<View>(R.id.bt_open_group_buy).performClick()
        // Counts the member's group buys of query type 1 on the server, first page of up to 10; it
        // is a lambda so each call queries afresh.
        val mine = { runBlocking { service().mineGroupBuyList("""{"queryType":1,"pageNo":1,"pageSize":10}""".toRequestBody()).data!!.gpList!!.size } }
        // the server refuses it, says why, and the form stays
        idleUntil { ShadowDialog.getShownDialogs().isNotEmpty() && !ShadowDialog.getLatestDialog().isShowing }
        idleUntil { ShadowToast.getTextOfLatestToast() == "团购码错误" }
        // The count is unchanged by the refused submit, and the accepted submit later raises it
        // from 1 to 2.
        assertEquals(1, mine())
        // A null peek, when nothing started at all, also satisfies this inequality.
        assertTrue(shadowOf(join).peekNextStartedActivity()?.component?.className != GroupBuyPayActivity::class.java.name)
        join.findViewById<EditText>(R.id.et_group_buy_code).setText("YOGA2026")
        join.findViewById<View>(R.id.bt_open_group_buy).performClick()
        idleUntil { shadowOf(join).peekNextStartedActivity()?.component?.className == GroupBuyPayActivity::class.java.name }
        assertEquals(2, mine())
    }

    @Test
    fun aFriendOpensASharedGroupBuyJoinsPaysAndOpensItsCourses() {
        signIn()
        // The group is opened after the default sign-in; a different number then signs in as the
        // friend who joins.
        val gpId = openGroupBuy("晨练团")
        signIn("13800000002")
        // The stored deep link carries page type 2 and the new group's id; opening the main screen
        // is expected to route it to that group's detail.
        prefs().setDeepLink("https://api.studio.example/app_static/share/index.html?pageType=2&gpId=$gpId&userId=1")
        val detail = mainOnTab(0).awaitOpened(GroupBuyDetailActivity::class.java)
        val button = detail.findViewById<Button>(R.id.bt_join_group_buy)
        idleUntil { button.text.toString() == "立即参团" }
        button.performClick()
        val payment = detail.awaitOpened(GroupBuyPayActivity::class.java)
        pay(payment)
        // Both conditions are awaited together because the detail reloads after payment; the count
        // moves from one to two of three.
        idleUntil { text(detail, R.id.tv_group_buy_people_title) == "已拼2人,还差1人成团" && button.text.toString() == "邀请好友参团" }
        assertEquals(3, items(detail.findViewById(R.id.rv_group_buy_detail_people)).size)

        val products = detail.findViewById<RecyclerView>(R.id.rv_group_buy_detail_product)
        // Row 1 of the product list is a course; tapping it passes that course's id as a string
        // extra.
        assertEquals("哈他基础入门", text(products.shownRow(1)!!, R.id.tv_course_name))
        products.tapItem(1)
        assertEquals("41", detail.opened(CourseDetailActivity::class.java).intent.getStringExtra("courseId"))
    }

    @Test
    fun myGroupBuysListOngoingFinishedAndJoinedOnesAndLoadMore() {
        signIn()
        // Ten new groups plus the seeded ongoing one make 11, more than the first page of 10
        // shows; after loading more, the seeded one is last.
        repeat(10) { openGroupBuy("晨练团${it + 1}") }
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_mine_group_buy)
        val mine = main.opened(MineGroupBuyActivity::class.java)

        fun names(page: View) = items(page.findViewById(R.id.group_buy_recycler_view)).map { (it as MineGroupBuyBean).gpName }

        val ongoing = tab(mine, 0)
        assertEquals(10, names(ongoing).size)
        val refresh = ongoing.findViewById<SmartRefreshLayout>(R.id.group_buy_refresh_layout)
        // a page the server fails to give is asked for again on the next pull
        refused("groups") { refresh.pull(-1300f) }
        assertEquals(10, names(ongoing).size)
        refresh.pull(-1300f)
        idleUntil { names(ongoing).size == 11 }
        assertEquals("周末晨练团", names(ongoing).last())
        // Tabs 1 and 2 each list exactly one seeded group by name; the ten new groups appear only
        // on tab 0.
        assertEquals(listOf("秋季体验团"), names(tab(mine, 1)))
        assertEquals(listOf("周末晨练团"), names(tab(mine, 2)))
    }

    @Test
    fun aGroupBuyShowsItsStatusAnOpenOneIsSharedAndAnEndedOneOffersNothing() {
        signIn()
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_mine_group_buy)
        val mine = main.opened(MineGroupBuyActivity::class.java)
        // Each call reselects the tab, waits for its rows, taps the first one and returns the
        // detail screen it starts.
        fun open(index: Int): GroupBuyDetailActivity {
            tab(mine, index).findViewById<RecyclerView>(R.id.group_buy_recycler_view).tapItem(0)
            return mine.opened(GroupBuyDetailActivity::class.java)
        }

        // Row 0 of tab 1 is the ended group; its share button is gone on the list row, and the
        // join button is gone on its detail.
        val endedRow = tab(mine, 1).findViewById<RecyclerView>(R.id.group_buy_recycler_view).shownRow(0)!!
        assertEquals(View.GONE, endedRow.findViewById<View>(R.id.bt_right_now_share).visibility)
        val ended = open(1)
        idleUntil { text(ended, R.id.tv_group_buy_status) == "已结束" }
        assertEquals(View.GONE, ended.findViewById<View>(R.id.bt_join_group_buy).visibility)

        val ongoing = open(0)
        idleUntil { text(ongoing, R.id.tv_group_buy_status) == "拼团中" }
        // This seeded ongoing group already has two members, so one of the three places is
        // missing.
        assertEquals("已拼2人,还差1人成团", text(ongoing, R.id.tv_group_buy_people_title))
        ongoing.findViewById<View>(R.id.bt_join_group_buy).performClick()
        // On an open group the button shows a dialog rather than starting a payment screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
