/*
 * Loads one page of coupons from CouponRepository inside launchGo and publishes the outcome on
 * couponList, the LiveData the coupon list screen observes. postValue lets the value be set from
 * any thread. obtain builds instances through MineCouponListViewModelFactory, scoped to the given
 * activity.
 */
package cn.pelrinia.yoga.ui.mine.coupon

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.coupon.data.CouponRepository
import app.coupon.data.getCouponList
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.coupon.bean.MineCouponListBean

class MineCouponListViewModel(
    private val repo: CouponRepository
) : BaseViewModel() {

    /**
     * Only this class writes to the list, and others see it read-only through couponList.
     */
    private val mutableCouponList = MutableLiveData<MineCouponListBean>()
    val couponList: LiveData<MineCouponListBean> = mutableCouponList

    companion object {
        fun obtain(activity: AppCompatActivity, repo: CouponRepository): MineCouponListViewModel {
            // This returns the activity's existing instance if there is one, and otherwise the
            // factory creates it.
            return ViewModelProvider(activity, MineCouponListViewModelFactory(repo))
                .get(MineCouponListViewModel::class.java)
        }
    }

    /**
     * 获取优惠券列表
     */
    fun fetchCouponList(pageNo: Int, pageSize: Int = 10) {
        // A Failure result and the error path both post an empty bean so observers are told
        // the load ended and page 1 shows the empty state.
        launchGo(
            block = {
                when (val result = repo.getCouponList(pageNo, pageSize)) {
                    is Results.Success -> {
                        // The bean is posted unchanged, and the screen treats an empty couponList
                        // in it the same as a failure.
                        mutableCouponList.postValue(result.data)
                    }
                    is Results.Failure -> {
                        mutableCouponList.postValue(MineCouponListBean())
                        Toast.makeText(MyApplication.instance, result.error.message, Toast.LENGTH_SHORT).show()
                    }
                }
            },
            error = {
                mutableCouponList.postValue(MineCouponListBean())
                Toast.makeText(MyApplication.instance, it.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = false
        )
    }
}
