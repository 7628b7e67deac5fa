/*
 * Runs the create-live and live-options requests through LiveCreateRepository and publishes the
 * results as LiveData for the entering screen. Each request goes through BaseViewModel.launchGo,
 * which takes a result block and an error block. On success the repository data is posted. A
 * Results.Failure shows a toast and logs the message. The error block shows a toast and posts an
 * empty placeholder. The obtain method scopes the instance to an activity through
 * CoachListViewModelFactory.
 */
package cn.pelrinia.yoga.ui.yoga.live.enter

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import app.live.enter.di.LiveCreateRepository
import app.live.enter.di.createLive
import app.live.enter.di.fetchLiveOptions

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean

import timber.log.Timber

class LiveEnterViewModel(private val repo: LiveCreateRepository) :
    BaseViewModel() {
    /**
     * This field stays private so that only this class posts values, and observers read
     * createLiveData.
     */
    private val createLiveResult = MutableLiveData<LiveCreateBean>()
    val createLiveData: LiveData<LiveCreateBean> = createLiveResult

    private val mutableStatus = MutableLiveData<Any>()
    val statusData: LiveData<Any> = mutableStatus

    fun toPublishLive(
        roomTitle: String,
        roomTime: String,
        password: String,
        roomPrice: String,
        imageUrl: String,
    ) {
        launchGo(
            {
                when (val results =
                    repo.createLive(roomTitle, roomTime, password, roomPrice, imageUrl)) {
                    is Results.Success -> {
                        createLiveResult.postValue(results.data)
                    }
                    is Results.Failure -> {
                        Toast.makeText(MyApplication.instance, results.error.message, Toast.LENGTH_SHORT).show()
                        Timber.d(results.error.message)
                    }
                    else -> {

                    }
                }
            },
            {
                Toast.makeText(MyApplication.instance, it.error.message, Toast.LENGTH_SHORT).show()
                // An empty LiveCreateBean is posted here so that observers still get an emission
                // after an error. A Results.Failure posts nothing.
                createLiveResult.postValue(LiveCreateBean())
            },
            isShowDialog = true
        )
    }

    fun fetchLiveInfo() {
        launchGo({
            // This when has no else branch, so a result that is neither Success nor Failure posts
            // nothing.
            when (val results = repo.fetchLiveOptions()) {

                is Results.Success -> {
                    mutableStatus.postValue(results.data)
                }

                is Results.Failure -> {
                    Toast.makeText(MyApplication.instance, results.error.message, Toast.LENGTH_SHORT)
                        .show()
                    Timber.d(results.error.message)
                }
            }
        },
            { failure ->
                Toast.makeText(MyApplication.instance, failure.error.message, Toast.LENGTH_SHORT)
                    .show()
                // A bare Any() marks the error, so observers of statusData must not assume they
                // always get options data.
                mutableStatus.postValue(Any())
            },
            isShowDialog = false
        )
    }

    companion object {
        fun obtain(
            activity: AppCompatActivity,
            repo: LiveCreateRepository,
        ): LiveEnterViewModel {
            // ViewModelProvider hands back the activity's existing instance if there is one, so
            // repo is only used the first time.
            return ViewModelProvider(activity, CoachListViewModelFactory(repo)).get(LiveEnterViewModel::class.java)
        }
    }

}
