/*
 * Uploads a coach's image or video through the evaluation repository and reports the outcome as a
 * Boolean in loading. uploadCoachImageVideo runs the request inside launchGo. It posts true on
 * Success, and false on Failure or on a thrown error, which also shows the error message in a
 * toast. get3 returns the activity-scoped instance built by CoachUploadViewModelFactory.
 */
package cn.pelrinia.yoga.ui.yoga.coach.upload

import android.widget.Toast
import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.coach.evaluation.CoachEvaluationRepository
import app.coach.evaluation.getCoachEvaluations
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import kotlinx.coroutines.delay

class CoachUploadViewModel(private val repo: CoachEvaluationRepository) : BaseViewModel() {

    /**
     * Despite its name, this holds true after a successful upload and false after an error or a
     * Failure result.
     */
    private val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingState


    fun uploadCoachImageVideo(
        imageUrl: String,
        videoUrl: String = "",
        @IntRange(from = 1, to = 2) uploadType: Int
    ) {
        launchGo(
            {
                // The repository call starts only after a two-second suspend, and that wait counts
                // toward the request's run time.
                delay(2000)
                val codeResult = repo.getCoachEvaluations(imageUrl, videoUrl, uploadType)
                // A result that is neither Success nor Failure posts nothing, so loading keeps its
                // previous value.
                if (codeResult is Results.Success) {
                    loadingState.postValue(true)
                } else if (codeResult is Results.Failure) {
                    loadingState.postValue(false)
                }
            }, error = {
            loadingState.postValue(false)
            Toast.makeText(MyApplication.instance, it.error.message, Toast.LENGTH_SHORT).show()
        }, isShowDialog = true
        )
    }

    companion object {
        fun get3(
            activity: AppCompatActivity,
            repo: CoachEvaluationRepository
        ): CoachUploadViewModel {
            // ViewModelProvider keeps one instance per activity, so the factory and repo only
            // matter on the first call; later calls return that same instance.
            return ViewModelProvider(
                activity,
                CoachUploadViewModelFactory(repo)
            )
                .get(CoachUploadViewModel::class.java)
        }
    }

}
