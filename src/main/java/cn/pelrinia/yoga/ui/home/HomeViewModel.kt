/*
 * Loads the home screen's recommend list, per-tab category pages and banners from the repository,
 * each through launchGo with no dialog. Each successful, non-empty result is posted or set into a
 * private MutableLiveData, and callers see it only as read-only LiveData. Any failure shows a
 * short Toast on the application context and logs the message through Timber. create2 is the way
 * in: it scopes the instance to a fragment and builds it with HomeViewModelFactory. uiState is
 * public and mutable, but nothing in this class writes it.
 */
package cn.pelrinia.yoga.ui.home

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.home.HomeRepository
import app.home.getBanners
import app.home.getHomeCategoryList
import app.home.getHomeList
import app.home.event.HomeRefreshEvent
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.BannerBean
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryWarpListBean
import cn.pelrinia.yoga.ui.home.bean.HomeListBean
import timber.log.Timber

class HomeViewModel(private val repo: HomeRepository) : BaseViewModel() {
    val uiState = MutableLiveData<HomeRefreshEvent>()

    private val homeListData = MutableLiveData<HomeListBean>()
    val homeList: LiveData<HomeListBean> = homeListData

    private val mutableCategoryList = MutableLiveData<HomeCategoryWarpListBean>()
    val categoryList: LiveData<HomeCategoryWarpListBean> = mutableCategoryList

    private val mutableBanners = MutableLiveData<List<BannerBean>>()
    val banners: LiveData<List<BannerBean>> = mutableBanners

    fun fetchHomeList() {
        launchGo({
            when (val results = repo.getHomeList()) {
                is Results.Success -> {
                    // An empty recommendList is dropped, so observers keep the last list rather
                    // than being told it went empty.
                    if (results.data.recommendList.isNotEmpty()) homeListData.postValue(results.data)
                }
                is Results.Failure -> {
                    // The application context is used because the ViewModel holds no Activity and
                    // can outlive one.
                    Toast.makeText(MyApplication.instance, results.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(results.error.message)
                }
            }
        }, isShowDialog = false)
    }

    /**
     * One LiveData serves every recommendId, so each page is wrapped with its id and observers
     * must check it matches their own tab. It is set on the main thread, not posted, so answers of
     * several pages that land together each reach their page.
     */
    fun fetchHomeCategoryList(recommendId: String, pageNo: Int, pageSize: Int = 10) {
        launchGo({
            when (val results = repo.getHomeCategoryList(recommendId, pageNo, pageSize)) {
                is Results.Success -> {
                    // Both a null and an empty recommendList emit nothing, so a page past the end
                    // leaves the last wrapped page as the current value.
                    if (!results.data.recommendList.isNullOrEmpty()) {
                        mutableCategoryList.setValue(HomeCategoryWarpListBean(recommendId, results.data))
                    }
                }
                is Results.Failure -> {
                    Toast.makeText(MyApplication.instance, results.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(results.error.message)
                }
            }
        }, isShowDialog = false)
    }

    fun fetchBanner() {
        launchGo({
            when (val results = repo.getBanners("1")) {
                is Results.Success -> {
                    // A null or empty dataList leaves the previous banners in place.
                    if (!results.data.dataList.isNullOrEmpty()) {
                        mutableBanners.postValue(results.data.dataList)
                    }
                }
                is Results.Failure -> {
                    Toast.makeText(MyApplication.instance, results.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(results.error.message)
                }
            }
        }, isShowDialog = false)
    }

    companion object {
        /**
         * ViewModelProvider returns the instance already stored for this fragment if there is one,
         * and then the repo passed here is not used.
         */
        fun create2(fragment: Fragment, repo: HomeRepository): HomeViewModel {
            return ViewModelProvider(fragment, HomeViewModelFactory(repo = repo)).get(HomeViewModel::class.java)
        }
    }
}
