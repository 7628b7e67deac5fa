/*
 * Holds the address list and result messages as LiveData for a screen that lists, sets default and
 * deletes addresses, running each AddressRepository call inside launchGo. fetchAddressList posts
 * the repository's list, or an AddressListBean with null content when the call fails.
 * setDefaultAddress posts the success message. deleteAddress shows a toast and, on success,
 * refetches the list. Obtain instances through provide so the repository reaches the constructor
 * via the factory.
 */
package cn.pelrinia.yoga.ui.mine.address

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.address.data.AddressRepository
import app.address.data.deleteAddress
import app.address.data.getAddressList
import app.address.data.setDefaultAddress
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.address.bean.AddressListBean

class AddressManagerViewModel(private val repository: AddressRepository) : BaseViewModel() {
    companion object {
        /**
         * Scoped to the activity, so later calls from that activity return the existing instance
         * and the factory's repo is not used again.
         */
        fun provide(activity: AppCompatActivity, repo: AddressRepository) = ViewModelProvider(activity, AddressManagerViewModelFactory(repo)).get(AddressManagerViewModel::class.java)
    }

    private val addressList = MutableLiveData<AddressListBean>()
    val addressListData: LiveData<AddressListBean> = addressList
    private val resultMessage = MutableLiveData<String>()
    val resultMessageData: LiveData<String> = resultMessage
    fun fetchAddressList() {
        launchGo({
            when (val results = repository.getAddressList()) {
                is Results.Success -> {
                    addressList.postValue(results.data)
                }
                is Results.Failure -> {
                    // Posts null content instead of skipping, so the observer still gets a value
                    // to clear or show an empty state.
                    addressList.postValue(AddressListBean(null))
                }
            }
        }, {
            addressList.postValue(AddressListBean(null))
        }, isShowDialog = true)
    }

    fun setDefaultAddress(id: String, defaultStatus: Int) {
        launchGo({
            when (val results = repository.setDefaultAddress(id, defaultStatus)) {
                is Results.Success -> {
                    // Failure posts nothing, so observers see only success messages or the empty
                    // string from the second lambda.
                    resultMessage.postValue(results.data)

                }
                is Results.Failure -> {

                }
            }
        }, {
            resultMessage.postValue("")
        }, isShowDialog = false)
    }

    fun deleteAddress(id: String) {
        launchGo({
            when (val results = repository.deleteAddress(id)) {
                is Results.Success -> {
                    Toast.makeText(MyApplication.getInstance(), "删除地址成功", Toast.LENGTH_SHORT).show()
                    // The refetch shows the loading dialog, since fetchAddressList passes
                    // isShowDialog = true.
                    fetchAddressList()
                }
                is Results.Failure -> {
                    Toast.makeText(MyApplication.getInstance(), "删除地址失败", Toast.LENGTH_SHORT).show()
                }
            }
        }, {
            Toast.makeText(MyApplication.getInstance(), "删除地址失败", Toast.LENGTH_SHORT).show()
        }, isShowDialog = false)
    }
}
