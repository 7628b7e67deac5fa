/*
 * Holds the live-publish screen's two requests, creating a live room and loading publish info, and
 * hands each result to observers through its own LiveData. Each request runs through
 * BaseViewModel's launchGo with a block and an error handler. A Success result posts its data. A
 * Failure result only shows a toast and logs, so observers get nothing. The error handler shows a
 * toast and posts an empty bean, so observers still receive a value. Instances come from the
 * companion create, which goes through ViewModelProvider and LivePublishViewModelFactory.
 */
package cn.pelrinia.yoga.ui.yoga.live.publish

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.live.publish.LivePublishRepository2
import app.live.publish.createLiveRoom
import app.live.publish.fetchPublishInfo
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LivePublishBean
import timber.log.Timber

class LivePublishViewModel(private val repo: LivePublishRepository2) : BaseViewModel() {

    /**
     * Only this class writes to the mutable holder, and observers see it through the read-only
     * createLiveData below.
     */
    private val mutableCreateLiveData = MutableLiveData<LiveCreateBean>()
    val createLiveData: LiveData<LiveCreateBean> = mutableCreateLiveData

    /**
     * The same private-writer and public-reader split as above, here for the publish info.
     */
    private val mutablePublishLiveData = MutableLiveData<LivePublishBean>()
    val publishLiveData: LiveData<LivePublishBean> = mutablePublishLiveData

    /**
     * All four arguments go to the repository unchanged, with no checks here, and isShowDialog is
     * true for this request.
     */
    fun toPublishLive(roomTitle: String, roomTime: String, roomPrice: String, imageUrl: String) {
        // The error handler posts a default LiveCreateBean, so an observer should tell that empty
        // bean apart from a real one.
        launchGo(
            block = {
                val results: Results<LiveCreateBean> =
                    repo.createLiveRoom(roomTitle, roomTime, roomPrice, imageUrl)
                if (results is Results.Success) {
                    // postValue can be called from any thread, so delivery does not depend on
                    // which thread launchGo runs the block on.
                    mutableCreateLiveData.postValue(results.data)
                } else if (results is Results.Failure) {
                    // On Failure the message is shown and logged, but createLiveData is left
                    // unchanged.
                    Toast.makeText(
                        MyApplication.getInstance(),
                        results.error.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    Timber.d(results.error.message)
                }
            },
            error = {
                Toast.makeText(
                    MyApplication.getInstance(),
                    it.error.message,
                    Toast.LENGTH_SHORT
                ).show()
                mutableCreateLiveData.postValue(LiveCreateBean())
            },
            isShowDialog = true
        )
    }

    /**
     * Follows the same flow as toPublishLive with no dialog, and its error handler posts an empty
     * LivePublishBean.
     */
    fun fetchLiveInfo() {
        launchGo(
            block = {
                val results: Results<LivePublishBean> =
                    repo.fetchPublishInfo()
                if (results is Results.Success) {
                    mutablePublishLiveData.postValue(results.data)
                } else if (results is Results.Failure) {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        results.error.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    Timber.d(results.error.message)
                }
            },
            error = {
                Toast.makeText(
                    MyApplication.getInstance(),
                    it.error.message,
                    Toast.LENGTH_SHORT
                ).show()
                mutablePublishLiveData.postValue(LivePublishBean())
            },
            isShowDialog = false
        )
    }

    companion object {

        fun create(
            activity: AppCompatActivity,
            repo: LivePublishRepository2
        ): LivePublishViewModel {
            // ViewModelProvider keeps one instance per activity, and the factory runs only the
            // first time. A later call with another repo gets back the existing view model.
            return ViewModelProvider(
                activity,
                LivePublishViewModelFactory(repo)
            )
                .get(LivePublishViewModel::class.java)
        }
    }
}
