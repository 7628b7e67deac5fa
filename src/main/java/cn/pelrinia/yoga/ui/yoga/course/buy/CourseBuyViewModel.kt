/*
 * Drives a course purchase screen by loading course details and payment options, placing an order,
 * getting a payment signature and later checking whether the order was paid. Each public method
 * starts a coroutine through launchGo and calls one repository function that returns a Results. It
 * posts the success data to that method's own LiveData and shows a Toast for most failures.
 * Nothing here chains the calls, so the screen observes the read-only LiveData and chooses the
 * next call. Instances come from obtain, which scopes the ViewModel to an activity.
 */
package cn.pelrinia.yoga.ui.yoga.course.buy

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.CourseBuyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean

import app.yoga.course.buy.di.CourseBuyRepository
import app.yoga.course.buy.di.buyCourse
import app.yoga.course.buy.di.fetchCourseDetail
import app.yoga.course.buy.di.fetchPayList
import app.yoga.course.buy.di.signPay
import app.yoga.course.buy.di.verifyOrder

import kotlinx.coroutines.delay
import timber.log.Timber

class CourseBuyViewModel(
    private val repository: CourseBuyRepository
) : BaseViewModel() {

    /**
     * Like the other four backing fields, this is written only through postValue, which can be
     * called from the coroutine's thread and delivers to observers on the main thread; if several
     * posts land before delivery, only the last is seen.
     */
    private val _courseDetail = MutableLiveData<CourseDetailBean>()
    val courseDetail: LiveData<CourseDetailBean>
        get() = _courseDetail

    private val _courseBuy = MutableLiveData<CourseBuyBean>()
    val courseBuy: LiveData<CourseBuyBean>
        get() = _courseBuy

    private val _payList = MutableLiveData<PayListBean>()
    val payList: LiveData<PayListBean>
        get() = _payList

    private val _paySign = MutableLiveData<PaySignBean>()
    val paySign: LiveData<PaySignBean>
        get() = _paySign

    private val _orderVerify = MutableLiveData<OrderVerifyBean>()
    val orderVerify: LiveData<OrderVerifyBean>
        get() = _orderVerify

    fun toBuyCourse(courseId: String, shareMemberId: String = "") {
        launchGo({
            when (val result = repository.buyCourse(courseId, shareMemberId)) {
                is Results.Success -> {
                    _courseBuy.postValue(result.data)
                }
                is Results.Failure -> {
                    // A Failure result only toasts and logs, and courseBuy is left unchanged.
                    Toast.makeText(
                        MyApplication.getInstance(),
                        result.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(result.error.message)
                }
            }
        }, {
            Toast.makeText(
                MyApplication.getInstance(),
                it.error.message,
                Toast.LENGTH_SHORT
            ).show()
            // The second block posts a CourseBuyBean built from an empty string, so observers get
            // a value on this path even though a Failure result above posts nothing.
            _courseBuy.postValue(CourseBuyBean(""))
        }, isShowDialog = false)
    }

    /**
     * No second block is passed here, so a Failure result gets a Toast and courseDetail keeps its
     * previous value.
     */
    fun getCourseDetail(courseId: String) {
        launchGo({
            when (val result = repository.fetchCourseDetail(courseId)) {
                is Results.Success -> {
                    _courseDetail.postValue(result.data)
                }
                is Results.Failure -> {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        result.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(result.error.message)
                }
            }
        }, isShowDialog = true)
    }

    fun toGetPaySign(orderId: String, payType: String) {
        launchGo({
            when (val result = repository.signPay(orderId, payType)) {
                is Results.Success -> {
                    val bean = result.data
                    _paySign.postValue(bean)
                }
                is Results.Failure -> {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        result.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(result.error.message)
                }
            }
        }, {
            Toast.makeText(
                MyApplication.getInstance(),
                it.error.message,
                Toast.LENGTH_SHORT
            ).show()
            // A default PaySignBean is posted so that anything waiting on paySign still receives a
            // value.
            _paySign.postValue(PaySignBean())
        }, isShowDialog = true)
    }

    fun fetchPayList() {
        launchGo({
            when (val result = repository.fetchPayList()) {
                is Results.Success -> {
                    _payList.postValue(result.data)
                }
                is Results.Failure -> {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        result.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(result.error.message)
                }
            }
        }, {
            Toast.makeText(
                MyApplication.getInstance(),
                it.error.message,
                Toast.LENGTH_SHORT
            ).show()
            // The fallback posts a PayListBean built with null, so observers of payList must
            // handle a null payload.
            _payList.postValue(PayListBean(null))
        }, isShowDialog = false)
    }

    /**
     * Each call makes a single status query, because delay suspends only this coroutine; checking
     * again needs another call.
     */
    fun checkPayStatus(orderId: String) {
        launchGo({
            // Wait before querying the order's payment status
            delay(5000L)
            // A Failure result or a thrown exception posts an empty OrderVerifyBean, so observers
            // still get an update.
            when (val result = repository.verifyOrder(orderId)) {
                is Results.Success -> {

                    _orderVerify.postValue(result.data)
                }
                is Results.Failure -> {
                    _orderVerify.postValue(OrderVerifyBean())
                }
            }
        }, {
            _orderVerify.postValue(OrderVerifyBean())
        }, isShowDialog = true)
    }

    companion object {

        /**
         * ViewModelProvider keeps one CourseBuyViewModel per activity, so later calls return the
         * same instance, even after a configuration change, and repo only takes effect on the
         * first call.
         */
        fun obtain(
            activity: AppCompatActivity,
            repo: CourseBuyRepository
        ): CourseBuyViewModel {
            return ViewModelProvider(
                activity,
                CourseBuyViewModelFactory(repo)
            ).get(
                CourseBuyViewModel::class.java
            )
        }
    }
}
