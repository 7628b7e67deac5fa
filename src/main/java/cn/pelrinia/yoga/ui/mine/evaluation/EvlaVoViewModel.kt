/*
 * Saves one evaluation through a CourseSource and reports the outcome in saveResult. It posts true
 * only on Results.Success. It posts false on Results.Failure, or when the launched work itself
 * fails, and both false cases also toast the error message.
 */
package cn.pelrinia.yoga.ui.mine.evaluation

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.evlavo.di.CourseSource
import app.evlavo.di.loadCourseData
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results

class EvlaVoViewModel(private val repo: CourseSource) : BaseViewModel() {

    companion object {
        /**
         * Goes through ViewModelProvider with the activity as owner, so repeated calls for the
         * same activity return the same instance; the repo only reaches the model when the factory
         * first builds it.
         */
        fun obtain(activity: AppCompatActivity, repo: CourseSource): EvlaVoViewModel {
            val factory = EvlaVoViewModelFactory(repo)
            return ViewModelProvider(activity, factory).get(EvlaVoViewModel::class.java)
        }
    }

    private val mutableSaveResult = MutableLiveData<Boolean>()
    val saveResult: LiveData<Boolean> get() = mutableSaveResult

    fun saveEvaluateInfo(itemId: Int, level: Int, content: String, contentImgs: String) {
        launchGo({
            val result = repo.loadCourseData(itemId, level, content, contentImgs)
            if (result is Results.Success) {
                mutableSaveResult.postValue(true)
            } else if (result is Results.Failure) {
                mutableSaveResult.postValue(false)
                Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
            }
        }, {
            mutableSaveResult.postValue(false)
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
        }, isShowDialog = true)
    }
}
