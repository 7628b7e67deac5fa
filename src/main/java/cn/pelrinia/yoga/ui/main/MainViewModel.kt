/*
 * Holds the main screen's cart count and latest app version as read-only LiveData backed by
 * private mutable fields. Both loads run through BaseViewModel's launchGo with no dialog and
 * publish with postValue, so they can finish off the main thread. getInstance gets the
 * activity-scoped instance through MainViewModelFactory, so callers in the same activity share one
 * instance.
 */
package cn.pelrinia.yoga.ui.main

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.home.data.AppVersionRepository
import app.home.data.checkAppVersion
import app.home.data.getCartCount
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.AppVersionBean
import kotlinx.coroutines.delay

class MainViewModel(private val repo: AppVersionRepository) : BaseViewModel() {

    private val mutableCartCount = MutableLiveData<Int>()
    val cartCount: LiveData<Int> = mutableCartCount

    private val mutableVersion = MutableLiveData<AppVersionBean>()
    val version: LiveData<AppVersionBean> = mutableVersion

    /**
     * Waits 500 ms, then posts the repository count. Any other result posts 0, and a thrown error
     * posts 0 and shows a short toast with its message.
     */
    fun loadShopCarProductCount() {
        launchGo({
            delay(500)
            val result = repo.getCartCount()
            if (result is Results.Success<Int>) {
                mutableCartCount.postValue(result.data)
            } else {
                mutableCartCount.postValue(0)
            }
        }, {
            mutableCartCount.postValue(0)
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
        }, isShowDialog = false)
    }

    /**
     * Posts only on success. On failure the previous version stays and observers get no update.
     */
    fun compareVersions(versions: String) {
        launchGo({
            val result = repo.checkAppVersion(versions)
            if (result is Results.Success<AppVersionBean>) {
                mutableVersion.postValue(result.data)
            } else {
                val isError = result is Results.Failure
            }
        }, isShowDialog = false)
    }

    companion object {
        fun getInstance(activity: AppCompatActivity, repo: AppVersionRepository): MainViewModel = ViewModelProvider(activity, MainViewModelFactory(repo)).get(MainViewModel::class.java)
    }
}
