/*
 * Drives the live list screen under Robolectric against a backend that is reset once for the
 * class, with a member signed in before each test. liveList reaches the list through the yoga tab
 * of the main screen. shownTab switches the ViewPager2 page and idles until that page's fragment
 * has rows or shows its empty view. The small helpers then read that fragment's RecyclerView and
 * its MultiTypeAdapter items. The tests check three things: the banner-first order of the
 * recommended tab and which screen a row opens, the rooms each tab lists after a concern is added
 * through YogaService, and that a refetched banner replaces the first item rather than adding one.
 */
package cn.pelrinia.yoga.ui.yoga.live

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveBean
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.list.LiveFragment
import cn.pelrinia.yoga.ui.yoga.live.list.LiveViewModel
import cn.pelrinia.yoga.ui.yoga.live.list.YogaLiveActivity
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import cn.pelrinia.yoga.ui.yoga.main.YogaFragment
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The live list a member opens from the yoga tab. */
fun liveList(): YogaLiveActivity {
    // mainOnTab(1) puts the main screen on the yoga tab, where YogaFragment holds the row that
    // opens the live list.
    val main = mainOnTab(1)
    main.tapRow<YogaFragment>(R.id.iv_yoga_live)
    return main.opened(YogaLiveActivity::class.java)
}

/** The live list a member opens from the yoga tab: the recommended tab with its banner, the other tabs by their order. */
@RunWith(RobolectricTestRunner::class)
class LiveListTest {
    companion object {
        /**
         * The reset runs once per class, so anything one test writes to the backend is seen by
         * later tests; the concern test removes what it adds.
         */
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    @Before
    fun signedIn() = signIn()

    /** The shown tab's fragment, once its list has rows. */
    private fun shownTab(live: YogaLiveActivity, index: Int): LiveFragment {
        // Passing false switches the page at once, with no scroll animation for the looper to play
        // out.
        live.findViewById<ViewPager2>(R.id.vp_live).setCurrentItem(index, false)
        lateinit var tab: LiveFragment
        // A fragment is matched on two things: its "title" argument against
        // YogaLiveActivity.titles[index], and isResumed, since neighbouring pages may already have
        // fragments. The condition turns true once the match has items or its empty container is
        // visible, so a tab with no rooms also ends the wait.
        idleUntil {
            live.supportFragmentManager.fragments.filterIsInstance<LiveFragment>()
                .firstOrNull { it.isResumed && it.requireArguments().getString("title") == YogaLiveActivity.titles[index] }
                ?.also { tab = it }?.let { items(it).isNotEmpty() || emptyShown(it) } == true
        }
        // tab is assigned inside the condition, in the same pass that found the match.
        return tab
    }

    private fun list(tab: LiveFragment) = tab.requireView().findViewById<RecyclerView>(R.id.live_recycler_view)
    /**
     * The cast expects a MultiTypeAdapter. Its items mix the banner with room beans, which is why
     * titles keeps only LiveBean.
     */
    private fun items(tab: LiveFragment) = (list(tab).adapter as MultiTypeAdapter).items
    private fun titles(tab: LiveFragment) = items(tab).filterIsInstance<LiveBean>().map { it.roomTitle }
    private fun emptyShown(tab: LiveFragment) = tab.requireView().findViewById<View>(R.id.cl_live_empty_container).visibility == View.VISIBLE

    @Test
    fun theRecommendedTabShowsTheBannerAndTheRoomsAndARoomOpensByItsState() {
        val live = liveList()
        val tab = shownTab(live, 0)
        // The wait needs both the banner at position 0 and three room titles, since banner and
        // rooms may arrive separately.
        idleUntil { items(tab).firstOrNull() is BannerWarpBean && titles(tab).size == 3 }
        // live rooms first, then by viewers
        assertEquals(listOf("核心力量训练营", "晚间舒缓流", "清晨唤醒序列"), titles(tab))
        // Position 0 is the banner, so position 2 is the second room in the asserted order,
        // "晚间舒缓流". Position 1 below is the first room, the paid one, with id 202.
        list(tab).tapItem(2)
        assertEquals("晚间舒缓流", live.opened(LiveDetailActivity::class.java).intent.getStringExtra("title"))
        // a paid room not bought goes through the room check
        list(tab).tapItem(1)
        assertEquals("202", live.opened(LiveTransparentActivity::class.java).intent.getStringExtra("liveRoomId"))
        // The view holder exists only for a bound row; the !! fails the test if row 1 is not on
        // screen.
        val row = list(tab).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_live_pay_mark).visibility)
        assertEquals("23", row.findViewById<TextView>(R.id.tv_live_personal_num).text.toString())
    }

    @Test
    fun eachTabAsksForItsOrderFollowedPopularNewest() {
        // The suspend service is called directly, before the list opens, so the followed tab
        // (index 1) lists only the room with liveId 12.
        runBlocking {
            MyApplication.instance.kodein.direct.instance<YogaService>().addLiveConcern("""{"liveId":"12"}""".toRequestBody())
        }
        val live = liveList()
        assertEquals(listOf("核心力量训练营"), titles(shownTab(live, 1)))
        assertEquals(listOf("核心力量训练营", "晚间舒缓流", "清晨唤醒序列"), titles(shownTab(live, 2)))
        assertEquals(listOf("晚间舒缓流", "核心力量训练营", "清晨唤醒序列"), titles(shownTab(live, 3)))
        // The concern is cancelled because the backend is shared by the whole class.
        runBlocking {
            MyApplication.instance.kodein.direct.instance<YogaService>().cancelLiveConcern("""{"liveId":"12"}""".toRequestBody())
        }
    }

    @Test
    fun aNewBannerTakesTheOldOnesPlaceAtTheTop() {
        val live = liveList()
        val tab = shownTab(live, 0)
        idleUntil { items(tab).firstOrNull() is BannerWarpBean && titles(tab).size == 3 }
        // The old banner item is kept only to compare by identity below.
        val old = items(tab)[0]
        // The test relies on the fragment observing the model in its own ViewModelStore, which is
        // the instance this provider returns.
        val model = ViewModelProvider(tab)[LiveViewModel::class.java]
        model.fetchLiveBanner()
        // The wait is on the LiveData value by identity. idleMainLooper then lets the observer
        // push that value into the adapter before the items are counted.
        idleUntil { model.banner.value !== old }
        ShadowLooper.idleMainLooper()
        // 4 items are one banner and three rooms: the new banner took position 0 instead of being
        // inserted alongside the old one.
        assertEquals(4, items(tab).size)
        assertTrue(items(tab)[0] is BannerWarpBean)
        assertNotSame(old, items(tab)[0])
    }
}
