/*
 * Posts coach image and video URLs, with an upload type, to the yoga service as a JSON body, then
 * converts the response into Results.
 */
package app.coach.evaluation

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.ServiceManager

import app.util.toResults

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource

import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class CoachUploadRemoteDataSource(
    private val serviceManager: ServiceManager
) : DataSource {
    
    /**
     * Delegates unchanged, so callers get the same behaviour through either method.
     */
    suspend fun uploadCoachImageVideo(imageUrl: String, videoUrl: String, uploadType: Int): Results<*> {
        return uploadCoachImageVideoInternal(imageUrl, videoUrl, uploadType)
    }
    
    suspend fun uploadCoachImageVideoInternal(imageUrl: String, videoUrl: String, uploadType: Int): Results<*> {
        val json = JSONObject().apply {
            put("imageUrl", imageUrl)
            put("videoUrl", videoUrl)
            put("uploadType", uploadType)
        }
        // Without a media type argument, the JSON text is encoded as UTF-8 and the body carries no
        // media type.
        val requestBody = json.toString().toRequestBody()
        return serviceManager.yogaService.uploadCoachImageVideo(requestBody).toResults()
    }
}
