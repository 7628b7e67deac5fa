package cn.pelrinia.yoga.ui.mall

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.ui.mall.main.MallFragment
import cn.pelrinia.yoga.ui.mall.main.child.MallRecListFragment
import cn.pelrinia.yoga.ui.main.MainActivity
import org.robolectric.shadows.ShadowLooper

/** The mall tab of [main]. */
internal fun mallTab(main: MainActivity) = main.supportFragmentManager.fragments.first { it is MallFragment } as MallFragment

/** The list of the mall page shown now, laid out once it holds [count] rows. */
internal fun shownMallPage(mall: MallFragment, count: Int): RecyclerView {
    ShadowLooper.idleMainLooper()
    idleUntil { mall.childFragmentManager.fragments.any { it is MallRecListFragment && it.isResumed } }
    val page = mall.childFragmentManager.fragments.first { it is MallRecListFragment && it.isResumed }
    val list = page.requireView().findViewById<RecyclerView>(R.id.mall_rec_recycler_view)
    idleUntil { list.adapter?.itemCount == count }
    return list.laidOut()
}

/** Laid out tall enough to hold all its rows. */
internal fun RecyclerView.laidOut(): RecyclerView {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return this
}

/** The row at [position], laid out anew (another screen may have laid the list out smaller). */
internal fun RecyclerView.row(position: Int): View = laidOut().findViewHolderForAdapterPosition(position)!!.itemView

/** Taps the pages of the recommend page's banner until one opens [screen], and shows that screen. */
internal fun <T : android.app.Activity> openFromBanner(main: MainActivity, screen: Class<T>): T {
    val banner = shownMallPage(mallTab(main), 9).row(0).findViewById<com.ms.banner.Banner>(R.id.mall_banner)
    val pages = banner.getChildAt(0) as android.view.ViewGroup
    for (i in 0 until pages.childCount) {
        pages.getChildAt(i).performClick()
        val next = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        if (next?.component?.className == screen.name) return org.robolectric.Robolectric.buildActivity(screen, next).setup().get()
    }
    throw AssertionError("no banner opens ${screen.simpleName}")
}
