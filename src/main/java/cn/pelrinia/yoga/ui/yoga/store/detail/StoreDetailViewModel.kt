/*
 * Loads a store's details and checks whether the user may book a course, giving each result to the
 * UI through read-only LiveData backed by a private MutableLiveData. Both requests run inside
 * launchGo from BaseViewModel with isShowDialog set to false, and results are delivered with
 * postValue. getStoreDetail and queryIsAppointment are independent, and each writes only its own
 * LiveData. The appointment result passes the caller's position and type back unchanged, so the
 * observer can tell which item made the request. Instances come from obtain, which goes through
 * StoreDetailViewModelFactory so the repository reaches the constructor.
 */
package cn.pelrinia.yoga.ui.yoga.store.detail

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.appointment.bean.UpdateItemBean
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreDetailBean

import com.google.gson.internal.LinkedTreeMap

import app.store.detail.StoreDetailRepository
import app.store.detail.loadStoreDetail
import app.store.detail.loadStoreGoods
import timber.log.Timber

class StoreDetailViewModel(private val repo: StoreDetailRepository) : BaseViewModel() {

    private val mutableStoreDetail = MutableLiveData<StoreDetailBean>()
    val storeDetail: LiveData<StoreDetailBean>
        get() = mutableStoreDetail

    fun getStoreDetail(id: String) {
        launchGo({
            when (val results = repo.loadStoreDetail(id)) {
                is Results.Success -> if (results.data != null) {
                    mutableStoreDetail.postValue(results.data)
                }
                is Results.Failure -> {
                    Toast.makeText(MyApplication.getInstance(), results.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(results.error.message)
                }
            }
        }, isShowDialog = false)
    }

    private val mutableAppointment = MutableLiveData<UpdateItemBean>()
    val appointment: LiveData<UpdateItemBean>
        get() = mutableAppointment

    fun queryIsAppointment(courseId: String, position: Int, type: String) {
        launchGo({
            when (val results = repo.loadStoreGoods(courseId)) {
                is Results.Success -> {
                    // The result is treated as a string-to-string map. Booking is allowed only
                    // when isHaveMemerCard equals exactly "1", so a missing key or any other value
                    // posts false.
                    val map = results.data as LinkedTreeMap<String, String>
                    if (map["isHaveMemerCard"] == "1") {
                        mutableAppointment.postValue(UpdateItemBean(true, position, type))
                    } else {
                        mutableAppointment.postValue(UpdateItemBean(false, position, type))
                    }
                }
                is Results.Failure -> {
                    mutableAppointment.postValue(UpdateItemBean(false, position, type))
                    Toast.makeText(MyApplication.getInstance(), results.error.message, Toast.LENGTH_SHORT).show()
                }
            }
        }, {
            // This second block also posts false with the same position and type, so the observer
            // gets an answer for that item on this path too.
            mutableAppointment.postValue(UpdateItemBean(false, position, type))
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
        }, isShowDialog = false)
    }

    companion object {

        /**
         * The ViewModel is scoped to the activity, so repeated calls from the same living activity
         * return the same instance.
         */
        fun obtain(activity: AppCompatActivity, repo: StoreDetailRepository): StoreDetailViewModel =
                ViewModelProvider(activity, StoreDetailViewModelFactory(repo))[StoreDetailViewModel::class.java]

    }
}
