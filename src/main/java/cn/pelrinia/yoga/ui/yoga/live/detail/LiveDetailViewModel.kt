/*
 * Backs a live-room detail screen. Each member method sends one repository request through
 * launchGo from BaseViewModel and turns the returned Results into a LiveData update, a log line or
 * a toast. A Results.Success posts its payload, or true, to a private MutableLiveData that the
 * screen observes through a read-only LiveData twin. A Results.Failure toasts and logs its error
 * message. The second lambda given to launchGo handles errors that do not arrive as Results, and
 * only the order submission asks launchGo to show a dialog.
 */
package cn.pelrinia.yoga.ui.yoga.live.detail

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveOrderBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveSignBean
import timber.log.Timber

class LiveDetailViewModel(private val repo: LiveDetailRepository) : BaseViewModel() {
    /**
     * Each stream pairs a private MutableLiveData, which only this class writes, with a public
     * LiveData view that observers can read but cannot push values into.
     */
    private val _liveSignData: MutableLiveData<LiveSignBean> = MutableLiveData()
    val liveSignData: LiveData<LiveSignBean> = _liveSignData

    private val _liveDetailData: MutableLiveData<LiveDetailBean> = MutableLiveData()
    val liveDetailData: LiveData<LiveDetailBean> = _liveDetailData

    /**
     * Receives true when adding the follow succeeds and false only when the launchGo error lambda
     * runs; a Results.Failure posts nothing, so observers get no value in that case.
     */
    private val _addLiveConcernData: MutableLiveData<Boolean> = MutableLiveData()
    val addLiveConcernData: LiveData<Boolean> = _addLiveConcernData

    private val _cancelLiveConcernData: MutableLiveData<Boolean> = MutableLiveData()
    val cancelLiveConcernData: LiveData<Boolean> = _cancelLiveConcernData

    private val _liveOrderData: MutableLiveData<LiveOrderBean> = MutableLiveData()
    val liveOrderData: LiveData<LiveOrderBean> = _liveOrderData

    private val _livePayResultData: MutableLiveData<Boolean> = MutableLiveData()
    val livePayResultData: LiveData<Boolean> = _livePayResultData

    companion object {
        fun instance(
            activity: AppCompatActivity,
            repo: LiveDetailRepository
        ): LiveDetailViewModel {
            // ViewModelProvider scoped to the activity returns the instance already stored for it,
            // so it survives configuration changes. CoachListViewModelFactory builds a new
            // instance with repo only when none is stored, so a repo passed on a later call is not
            // used if one already exists.
            return ViewModelProvider(
                activity, CoachListViewModelFactory(repo)
            ).get(LiveDetailViewModel::class.java)
        }
    }

    //直播信息展示
    fun fetchLiveSign(tlssId: String) {
        // With isShowDialog false, launchGo is asked to show no dialog; the first lambda runs the
        // request and the second receives a failure whose error message is toasted.
        launchGo(
            {
                when (val results = repo.fetchUserSign(tlssId)) {
                    is Results.Success -> {
                        // postValue hands the bean to the main thread, so it can be called from
                        // launchGo's coroutine; if several posts happen before delivery, observers
                        // see only the latest.
                        _liveSignData.postValue(results.data)
                    }

                    is Results.Failure -> {
                        // The application instance is the Toast context because the ViewModel
                        // keeps no activity reference.
                        Toast.makeText(
                            MyApplication.getInstance(),
                            results.error.message, Toast.LENGTH_SHORT
                        )
                            .show()
                        Timber.d(results.error.message)
                    }
                }
            },
            {
                Toast.makeText(
                    MyApplication.getInstance(),
                    it.error.message, Toast.LENGTH_SHORT
                )
                    .show()
            },
            isShowDialog = false
        )
    }

    //直播室信息展示
    fun fetchLiveInfo(liveRoomId: String) {
        launchGo(
            {
                when (val results = repo.fetchLiveInfo(liveRoomId)) {
                    is Results.Success -> {
                        // Same Success and Failure handling as fetchLiveSign, here feeding
                        // liveDetailData for liveRoomId.
                        _liveDetailData.postValue(results.data)
                    }

                    is Results.Failure -> {
                        Toast.makeText(
                            MyApplication.getInstance(),
                            results.error.message, Toast.LENGTH_SHORT
                        )
                            .show()
                        Timber.d(results.error.message)
                    }
                }
            },
            {
                Toast.makeText(
                    MyApplication.getInstance(),
                    it.error.message, Toast.LENGTH_SHORT
                )
                    .show()
            },
            isShowDialog = false
        )
    }

    //直播更新信息查询 直播人数
    fun updateLiveRoom(operateType: Int, liveRoomId: String) {
        launchGo(
            {
                // The result matters only for logging: success posts no LiveData, and operateType
                // is passed to the repository unchanged.
                when (val results = repo.updateLiveRoom(operateType, liveRoomId)) {
                    is Results.Success -> {
                        Timber.d("直播在线人数状态更新：")
                    }

                    is Results.Failure -> {
                        Toast.makeText(
                            MyApplication.getInstance(),
                            results.error.message, Toast.LENGTH_SHORT
                        )
                            .show()
                        Timber.d(results.error.message)
                    }
                }
            },
            {
                // Unlike the fetch methods, this error is only logged, so the user sees no toast
                // for it.
                Timber.d(it.error.message)
            },
            isShowDialog = false
        )
    }

    //直播更新信息查询 开始直播 结束直播
    fun updateLiveStatus(status: Int, liveRoomId: String) {
        // Logs the inputs before the request, so the status sent for liveRoomId can be traced even
        // if the request fails.
        Timber.d("updateLiveStatus：status: $status liveRoomId: $liveRoomId")
        launchGo(
            {
                when (val results = repo.updateLiveStatus(status, liveRoomId)) {
                    is Results.Success -> {
                        Timber.d("主播信息状态更新：")
                    }

                    is Results.Failure -> {
                        Toast.makeText(
                            MyApplication.getInstance(),
                            results.error.message, Toast.LENGTH_SHORT
                        )
                            .show()
                        Timber.d(results.error.message)
                    }
                }
            },
            {
                // Errors from reporting the start or end status are logged with a marker prefix
                // and not shown to the user.
                Timber.d("--------上报直播数据错误-------${it.error.message}")
            },
            isShowDialog = false
        )
    }

    /**
     * 添加直播間關注
     */
    fun addLiveConcern(liveRoomId: String) {
        launchGo(
            {
                when (val results = repo.addLiveConcern(liveRoomId)) {
                    is Results.Success -> {
                        _addLiveConcernData.postValue(true)
                    }

                    is Results.Failure -> {
                        Toast.makeText(
                            MyApplication.getInstance(),
                            results.error.message, Toast.LENGTH_SHORT
                        )
                            .show()
                        Timber.d(results.error.message)
                    }
                }
            },
            {
                // Posting false tells observers that this attempt ended in an error caught by
                // launchGo.
                _addLiveConcernData.postValue(false)
                Toast.makeText(
                    MyApplication.getInstance(),
                    it.error.message, Toast.LENGTH_SHORT
                )
                    .show()
            },
            isShowDialog = false
        )
    }

    /**
     * 移出直播間關注
     */
    fun cancelLiveConcern(liveRoomId: String) {
        launchGo(
            {
                when (val results = repo.cancelLiveConcern(liveRoomId)) {
                    is Results.Success -> {
                        // Mirrors addLiveConcern: true on success, false only from the error
                        // lambda, and nothing on a Results.Failure.
                        _cancelLiveConcernData.postValue(true)
                    }

                    is Results.Failure -> {
                        Toast.makeText(
                            MyApplication.getInstance(),
                            results.error.message, Toast.LENGTH_SHORT
                        )
                            .show()
                        Timber.d(results.error.message)
                    }
                }
            },
            {
                _cancelLiveConcernData.postValue(false)
                Toast.makeText(
                    MyApplication.getInstance(),
                    it.error.message, Toast.LENGTH_SHORT
                )
                    .show()
            },
            isShowDialog = false
        )
    }

    /**
     * 提交订单进入支付
     */
    fun liveOrderSubmit(liveRoomId: String) {
        // isShowDialog is true only for this request in the class, so launchGo is asked to display
        // a dialog while the order is submitted.
        launchGo(
            {
                when (val results = repo.liveOrderSubmit(liveRoomId)) {
                    is Results.Success -> {
                        // The LiveOrderBean from the submission reaches observers of
                        // liveOrderData; a Results.Failure leaves that stream unchanged.
                        _liveOrderData.postValue(results.data)
                    }

                    is Results.Failure -> {
                        Toast.makeText(
                            MyApplication.getInstance(),
                            results.error.message, Toast.LENGTH_SHORT
                        )
                            .show()
                        Timber.d(results.error.message)
                    }
                }
            },
            {
                Toast.makeText(
                    MyApplication.getInstance(),
                    it.error.message, Toast.LENGTH_SHORT
                )
                    .show()

            },
            isShowDialog = true
        )
    }
}
