/*
 * Fetches a product's evaluation page and its evaluation count from the repository. Each result is
 * published through a read-only LiveData backed by a private mutable field. Both fetches skip an
 * id of -1, run inside launchGo, post Success data and toast Failure messages. They share no
 * state, so they can be called in any order.
 */
package cn.pelrinia.yoga.ui.mall.evaluation

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.evaluation.list.di.EvaluationRepository
import app.evaluation.list.di.getEvaluationCount
import app.evaluation.list.di.getEvaluations
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationCountBean
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationWrapBean
import timber.log.Timber

class EvaluationListViewModel(
    private val repo: EvaluationRepository
) : BaseViewModel() {
    private val mutableEvaluations = MutableLiveData<EvaluationWrapBean>()
    val evaluations: LiveData<EvaluationWrapBean> = mutableEvaluations

    private val mutableEvaluationCount = MutableLiveData<EvaluationCountBean>()
    val evaluationCount: LiveData<EvaluationCountBean> = mutableEvaluationCount

    /*处理评论列表*/
    fun fetchEvaluationList(productId: Int, queryLevel: String, pageNo: Int, pageSize: Int = 2) {
        // -1 means no product: nothing is requested, and evaluations keeps its last value.
        if (productId == -1)
            return

        launchGo(
            {
                // postValue works from any thread; if several posts arrive before the main thread
                // handles them, observers get only the last.
                when (val results =
                    repo.getEvaluations(productId, queryLevel, pageNo, pageSize)) {
                    is Results.Success -> mutableEvaluations.postValue(results.data)
                    is Results.Failure -> {
                        Timber.d(results.error.message)
                        // The application instance is the toast context, so the view model holds
                        // no activity reference.
                        Toast.makeText(
                            MyApplication.getInstance(),
                            results.error.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            },
            {
                // The second block handles errors that launchGo reports itself; it logs and toasts
                // like a Failure.
                Timber.d(it.error.message)
                Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT)
                    .show()

            },
            isShowDialog = false
        )

    }


    /*获取评论数量*/
    fun fetchEvaluationCount(productId: Int) {
        if (productId == -1)
            return

        launchGo(
            {
                // Here a Failure is only toasted, not logged, and no error block is passed.
                when (val results = repo.getEvaluationCount(productId)) {
                    is Results.Success -> mutableEvaluationCount.postValue(results.data)
                    is Results.Failure -> {
                        Toast.makeText(
                            MyApplication.getInstance(),
                            results.error.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            },
            isShowDialog = false
        )
    }


    companion object {
        /**
         * The view model is scoped to the activity: the factory builds it on the first call only,
         * and later calls return that same instance.
         */
        fun obtain(activity: AppCompatActivity, repo: EvaluationRepository) =
            ViewModelProvider(
                activity,
                EvaluationListViewModelFactory(repo)
            ).get(EvaluationListViewModel::class.java)
    }
}
