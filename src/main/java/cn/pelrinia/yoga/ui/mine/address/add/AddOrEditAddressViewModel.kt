/*
 * Runs the address screen's calls to AddressLabelRepository and publishes their outcomes as
 * read-only LiveData. Each public method runs one repository call through BaseViewModel.launchGo
 * and, on a Success result, posts the data to a private MutableLiveData that the screen observes
 * through the matching public property. Deletion reports failure as well as success, both for a
 * Failure result and through the error callback.
 */
package cn.pelrinia.yoga.ui.mine.address.add

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mine.address.bean.AddressLabelListBean
import app.address.di.AddressLabelRepository
import app.address.di.addAddressLabel
import app.address.di.deleteAddressLabel
import app.address.di.getAddressLabelList

class AddOrEditAddressViewModel(
    private val repo: AddressLabelRepository
) : BaseViewModel() {

    companion object {
        /**
         * A ViewModelProvider scoped to the activity returns the same instance for that activity
         * across configuration changes; the factory, and so repo, is only used when no instance
         * exists yet.
         */
        fun obtainViewModel(
            activity: AppCompatActivity,
            repo: AddressLabelRepository
        ): AddOrEditAddressViewModel {
            return ViewModelProvider(
                activity,
                AddOrEditAddressViewModelFactory(repo)
            ).get(AddOrEditAddressViewModel::class.java)
        }
    }

    private val addressLabelsMutable = MutableLiveData<AddressLabelListBean>()
    val addressLabels: LiveData<AddressLabelListBean> = addressLabelsMutable

    private val addOrEditResultMutable = MutableLiveData<String>()
    val addOrEditResult: LiveData<String> = addOrEditResultMutable

    private val deleteResultMutable = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = deleteResultMutable

    fun fetchAddressLabel() {
        launchGo(
            {
                when (val results = repo.getAddressLabelList()) {
                    is Results.Success -> {
                        // postValue is used because the block may run off the main thread; if
                        // several posts arrive before the main thread handles them, observers see
                        // only the last.
                        addressLabelsMutable.postValue(results.data)
                    }
                    is Results.Failure -> {
                    }
                }
            },
            isShowDialog = false
        )
    }

    fun addOrEditAddress(addressBean: AddressBean) {
        launchGo(
            {
                // Adding and editing both go through addAddressLabel with the same bean; the
                // String posted is the Success data from the repository.
                when (val results = repo.addAddressLabel(addressBean)) {
                    is Results.Success -> {
                        addOrEditResultMutable.postValue(results.data)
                    }
                    is Results.Failure -> {
                    }
                }
            },
            isShowDialog = true
        )
    }

    fun deleteAddress(id: String) {
        launchGo(
            {
                // Only a Success result posts true; the error block and a Failure result post
                // false.
                when (repo.deleteAddressLabel(id)) {
                    is Results.Success -> {
                        // Toasts use the application instance rather than an activity, since the
                        // view model holds no activity reference.
                        Toast.makeText(MyApplication.getInstance(), "删除地址成功", Toast.LENGTH_SHORT)
                            .show()
                        deleteResultMutable.postValue(true)
                    }
                    is Results.Failure -> {
                        Toast.makeText(MyApplication.getInstance(), "删除地址失败", Toast.LENGTH_SHORT)
                            .show()
                        deleteResultMutable.postValue(false)
                    }
                }
            },
            error = {
                Toast.makeText(MyApplication.getInstance(), "删除地址失败", Toast.LENGTH_SHORT).show()
                deleteResultMutable.postValue(false)
            },
            isShowDialog = false
        )
    }

}
