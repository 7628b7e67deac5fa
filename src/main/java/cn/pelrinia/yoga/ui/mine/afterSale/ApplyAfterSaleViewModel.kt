/*
 * Loads an after-sale order and submits an after-sale application through AfterSaleRepository, and
 * exposes each outcome as read-only LiveData for an activity to observe. Both methods pass
 * isShowDialog = true to launchGo. The first lambda handles the repository's Results, and the
 * second handles the error path. On Results.Failure, fetchAfterSaleInfo posts nothing, but on the
 * error path it posts an empty AfterSaleBean. applyAfterSale posts true on success; on either
 * failure path it shows the message as a toast and then posts false. Activities obtain the
 * instance through getInstance.
 */
package cn.pelrinia.yoga.ui.mine.afterSale

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.afterSale.data.AfterSaleRepository
import app.afterSale.data.getAfterSale
import app.afterSale.data.submitAfterSale
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleBean

class ApplyAfterSaleViewModel(private val repo: AfterSaleRepository) : BaseViewModel() {

    /** 售后单数据 */
    private val _afterSale = MutableLiveData<AfterSaleBean>()

    /** 提交售后申请结果（成功/失败提示） */
    private val _applyResult = MutableLiveData<Boolean>()

    /** 获取售后单 */
    fun fetchAfterSaleInfo(itemId: Int) {
        launchGo({
            // getAfterSale and submitAfterSale are extension functions imported from
            // app.afterSale.data, called on the injected repo.
            when (val results = repo.getAfterSale(itemId)) {
                is Results.Success -> {
                    _afterSale.postValue(results.data)
                }

                is Results.Failure -> {

                }
            }
        }, {
            // An empty bean still notifies observers, so a screen waiting for data gets a value
            // even when loading fails.
            _afterSale.postValue(AfterSaleBean())
        }, isShowDialog = true)
    }

    fun applyAfterSale(itemId: Int, reason: String, proofPics: String, returnType: Int) {
        launchGo({
            when (val results = repo.submitAfterSale(itemId, reason, proofPics, returnType)) {
                is Results.Success -> {
                    _applyResult.postValue(true)
                }

                is Results.Failure -> {
                    // The toast uses the application instance as its context, so it does not need
                    // an activity.
                    Toast.makeText(MyApplication.getInstance(), results.error.message, Toast.LENGTH_SHORT).show()
                    _applyResult.postValue(false)
                }
            }
        }, {
            Toast.makeText(
                MyApplication.getInstance(),
                it.error.message,
                Toast.LENGTH_SHORT
            ).show()
            // False is posted from this error path, after the toast. A Results.Failure also posts
            // false to applyResult.
            _applyResult.postValue(false)
        }, isShowDialog = true)
    }

    val afterSale: LiveData<AfterSaleBean> = _afterSale
    val applyResult: LiveData<Boolean> = _applyResult

    companion object{

        fun getInstance(
            activity: AppCompatActivity,
            repo: AfterSaleRepository
        ): ApplyAfterSaleViewModel {
            // ViewModelProvider returns the instance already stored for this activity if one
            // exists, so a repo passed on later calls is not used.
            return ViewModelProvider(activity,CoachListViewModelFactory(repo)).get(ApplyAfterSaleViewModel::class.java)
        }
    }
}
