/*
 * Loads a live room's details through LiveDetailRepository inside launchGo and publishes them as
 * LiveData for the activity to observe. A Success result posts its data to observers. A Failure
 * result shows a short toast and writes a debug log, but observers get nothing. The error callback
 * given to launchGo also toasts, and then posts an empty LiveDetailBean. Instances come from
 * obtainViewModel, which scopes the model to an activity through LiveTransparentViewModelFactory.
 */
package cn.pelrinia.yoga.ui.yoga.live.transparent

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.live.transparent.LiveDetailRepository
import app.live.transparent.fetchLiveInfo
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean
import timber.log.Timber

class LiveTransparentViewModel(private val repository: LiveDetailRepository) : BaseViewModel() {
    private val mutableLiveDetailData = MutableLiveData<LiveDetailBean>()

    /**
     * Read-only view of the mutable holder, handed out by getLiveDetailData so observers cannot
     * post values themselves.
     */
    private val liveDetailData: LiveData<LiveDetailBean> = mutableLiveDetailData

    /**
     * 拉取直播房间信息
     *
     * @param liveRoomId 直播房间id
     */
    fun fetchLiveInfo(liveRoomId: String) {
        launchGo(
            block = {
                val liveDetailResultsBean: Results<LiveDetailBean> =
                    repository.fetchLiveInfo(liveRoomId)
                if (liveDetailResultsBean is Results.Success<LiveDetailBean>) {
                    // postValue instead of setValue, so the call is valid whichever thread
                    // launchGo runs the block on.
                    mutableLiveDetailData.postValue(liveDetailResultsBean.data)
                } else if (liveDetailResultsBean is Results.Failure) {
                    // A Failure result only notifies the user, so observers keep whatever value
                    // they last received.
                    Toast.makeText(
                        MyApplication.getInstance(),
                        liveDetailResultsBean.error.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    Timber.d(liveDetailResultsBean.error.message)
                }
            },
            error = { failure ->
                Toast.makeText(
                    MyApplication.getInstance(),
                    failure.error.message,
                    Toast.LENGTH_SHORT
                ).show()
                mutableLiveDetailData.postValue(LiveDetailBean())
            },
            isShowDialog = true
        )
    }

    companion object {
        /**
         * ViewModelProvider returns the instance already stored for this activity if there is one,
         * so repo only matters on the first call.
         */
        fun obtainViewModel(
            activity: AppCompatActivity,
            repo: LiveDetailRepository
        ): LiveTransparentViewModel =
            ViewModelProvider(
                activity,
                LiveTransparentViewModelFactory(repo)
            ).get(LiveTransparentViewModel::class.java)
    }

    fun getLiveDetailData(): LiveData<LiveDetailBean> = liveDetailData
}
