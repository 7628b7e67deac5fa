/*
 * Checks the home ViewModel against a backend started once for the class. Each test builds a real
 * FragmentActivity and attaches a headless fragment. It then resolves the ViewModel from a Kodein
 * container that extends the app's container, imports the home module and is bound to that
 * fragment. Each test asks for data, then blocks on the observed value through the shared await
 * helper before asserting.
 */
package cn.pelrinia.yoga.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home screen's ViewModel, from the app container and the home module, loads through its repository. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.start() }
    }

    private fun homeViewModel(): HomeViewModel {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment synchronously, so it already has a host activity when it
        // is passed to the container on the next lines.
        activity.supportFragmentManager.beginTransaction().add(fragment, "home").commitNow()
        val kodein = Kodein { extend(MyApplication.instance.kodein); import(app.home.module) }
        return kodein.direct.on(fragment).instance()
    }

    @Test
    fun homeCategoriesAndBannersComeFromTheBackend() {
        val viewModel = homeViewModel()
        viewModel.fetchHomeList()
        viewModel.fetchBanner()
        val categories = viewModel.homeList.await().recommendList
        assertTrue(categories.isNotEmpty())
        // Every category's recommendType must be one of the four codes "1" to "4".
        assertTrue(categories.all { it.recommendType in setOf("1", "2", "3", "4") })
        assertTrue(viewModel.banners.await().isNotEmpty())
    }

    @Test
    fun aCategoryPageIsTaggedWithItsRecommendId() {
        val viewModel = homeViewModel()
        viewModel.fetchHomeList()
        val first = viewModel.homeList.await().recommendList.first()
        // Asks for page 1 of the first category; the page that comes back must carry the same
        // recommend id.
        viewModel.fetchHomeCategoryList(first.id, 1)
        val page = viewModel.categoryList.await()
        assertEquals(first.id, page.recommendId)
    }
}
