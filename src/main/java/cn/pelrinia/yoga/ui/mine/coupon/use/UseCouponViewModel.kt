/*
 * Fetches the usable coupons for a store and SKUs through UseCouponRepository inside launchGo and
 * exposes them as read-only couponList LiveData. A Failure result and the error callback both post
 * a new UseCouponListBean and toast the message, so each outcome shown here posts a value.
 */
package cn.pelrinia.yoga.ui.mine.coupon.use

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.coupon.use.data.UseCouponRepository
import app.coupon.use.data.getUseCouponList
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.coupon.use.bean.UseCouponListBean

class UseCouponViewModel(private val repository: UseCouponRepository) : BaseViewModel() {
    /**
     * postValue lets the fetch block set this from any thread; the observer sees the latest posted
     * value.
     */
    private val mutableCouponList = MutableLiveData<UseCouponListBean>()
    val couponList: LiveData<UseCouponListBean> = mutableCouponList

    // Loads the coupons usable for the store and SKUs; on error an empty list is posted.
    fun fetchUseCouponList(storeId: Int, skuIds: IntArray) {
        launchGo(
            {
                when (val result = repository.getUseCouponList(storeId, skuIds)) {
                    is Results.Success -> {
                        mutableCouponList.postValue(result.data)
                    }
                    is Results.Failure -> {
                        mutableCouponList.postValue(UseCouponListBean())
                        Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                    }
                }
            },
            {
                mutableCouponList.postValue(UseCouponListBean())
                Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = true
        )
    }

    /**
     * The ViewModelProvider is scoped to the activity, so the factory builds the view model only
     * on the first call for that activity.
     */
    companion object Locator {
        fun obtain(activity: AppCompatActivity, repo: UseCouponRepository): UseCouponViewModel {
            return ViewModelProvider(
                activity,
                UseCouponViewModelFactory(repo)
            )[UseCouponViewModel::class.java]
        }
    }

}
