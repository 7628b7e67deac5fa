/*
 * Loads banners, live-stream lists and QuaraDor data from the LiveHomeRepository and exposes each
 * through a read-only LiveData backed by a private MutableLiveData. Each fetch runs its repository
 * call inside launchGo with isShowDialog false, then posts the Success data. fetchLiveList and
 * fetchLiveRecList both write liveListData, so liveList observers see whichever request posted
 * last. Instances come from obtain, which scopes them to the fragment through
 * LiveViewModelFactory.
 */
package cn.pelrinia.yoga.ui.yoga.live.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.live.di.LiveHomeRepository
import app.live.di.loadBanners
import app.live.di.loadLiveList
import app.live.di.loadLiveListByStatus
import app.live.di.loadQuaraDor
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveListBean

class LiveViewModel(private val repo: LiveHomeRepository) : BaseViewModel() {

    companion object {

        /**
         * Repeated calls with the same fragment return the instance already in its ViewModelStore,
         * so a repo passed later is not used.
         */
        fun obtain(fragment: Fragment, repo: LiveHomeRepository): LiveViewModel {
            return ViewModelProvider(fragment, LiveViewModelFactory(repo)).get(LiveViewModel::class.java)
        }

    }

    private val bannerData = MutableLiveData<BannerWarpBean>()
    val banner: LiveData<BannerWarpBean> get() = bannerData
    fun fetchLiveBanner() {
        launchGo({
            val response = repo.loadBanners()
            when (response) {
                is Results.Success -> {
                    // postValue hands the value to the main thread; on Failure nothing is posted
                    // and banner keeps its previous value.
                    bannerData.postValue(response.data)
                }
                is Results.Failure -> {

                }
            }
        }, isShowDialog = false)
    }

    private val liveListData = MutableLiveData<LiveListBean>()
    val liveList: LiveData<LiveListBean> get() = liveListData

    fun fetchLiveList(orderByType: Int, pageNo: Int, pageSize: Int = 10) {
        launchGo({
            val response = repo.loadLiveListByStatus(orderByType, pageNo, pageSize)
            when (response) {
                is Results.Success -> {
                    liveListData.postValue(response.data)
                }
                is Results.Failure -> {
                    // Posting an empty LiveListBean here, and in the second launchGo block, still
                    // gives liveList observers a value instead of leaving the last list in place.
                    liveListData.postValue(LiveListBean())
                }
            }
        }, {
            liveListData.postValue(LiveListBean())
        }, isShowDialog = false)
    }

    fun fetchLiveRecList(pageNo: Int, pageSize: Int = 10) {
        launchGo({
            val response = repo.loadLiveList(pageNo, pageSize)
            when (response) {
                is Results.Success -> {
                    liveListData.postValue(response.data)
                }
                is Results.Failure -> {
                    liveListData.postValue(LiveListBean())
                }
            }
        }, {
            liveListData.postValue(LiveListBean())
        }, isShowDialog = false)
    }

    private val quaraDorData = MutableLiveData<QuaraDorBean>()
    val quaraDor: LiveData<QuaraDorBean> get() = quaraDorData

    fun checkIsCoach() {
        launchGo({
            val response = repo.loadQuaraDor()
            when (response) {
                is Results.Success -> {
                    quaraDorData.postValue(response.data)
                }
                is Results.Failure -> {

                }
            }
        }, {
            quaraDorData.postValue(QuaraDorBean())
        }, isShowDialog = false)
    }

}
