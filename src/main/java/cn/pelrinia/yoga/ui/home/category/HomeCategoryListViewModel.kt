/*
 * Fetches one page of a subject's product list from the repository and publishes it on result for
 * the activity to observe. The work runs inside BaseViewModel's launchGo with no dialog shown. A
 * successful result posts its data. A failure shows a toast, logs the message and posts a
 * default-constructed HomeCategoryListBean, and the second block given to launchGo posts one too,
 * so the observer receives that bean rather than data.
 */
package cn.pelrinia.yoga.ui.home.category

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.home.category.HomeCategoryRepository
import app.home.category.getHomeCategoryList
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryListBean
import timber.log.Timber

class HomeCategoryListViewModel(
    private val repository: HomeCategoryRepository) : BaseViewModel() {

    companion object Provider {
        fun obtain(
            activity: AppCompatActivity,
            repo: HomeCategoryRepository): HomeCategoryListViewModel {
            // ViewModelProvider scopes the instance to the activity and builds it through the
            // factory, because the constructor needs the repository.
            val viewModel = ViewModelProvider(activity, HomeCategoryListViewModelFactory(repo))
                .get(HomeCategoryListViewModel::class.java)
            return viewModel
        }
    }

    private val mutableResult = MutableLiveData<HomeCategoryListBean>()

    val result: LiveData<HomeCategoryListBean> = mutableResult

    /**
     * recommendId is sent as the subject id; pageSize defaults to 10 items per page.
     */
    fun fetchHomeCategoryList(recommendId: String, pageNo: Int, pageSize: Int = 10) {
        launchGo(
            {
                val it = repository.getHomeCategoryList(recommendId, pageNo, pageSize)
                if (it is Results.Success) {
                    // postValue may be called from any thread and delivers the value on the main
                    // thread.
                    mutableResult.postValue(it.data)
                } else if (it is Results.Failure) {
                    Toast.makeText(
                        cn.pelrinia.yoga.app.MyApplication.getInstance(), it.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(it.error.message)
                    mutableResult.postValue(HomeCategoryListBean())
                }
            },
            { mutableResult.postValue(HomeCategoryListBean()) },
            isShowDialog = false
        )
    }
}
