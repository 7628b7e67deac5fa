/*
 * Sends user feedback to the server: the text and phone number go into a JSON object, which is
 * serialized into a request body and posted via UserService.feedBack, and the reply is mapped to
 * Results.
 */
package app.mine.feedback.di

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class FeedbackRepository constructor(private val userService: UserService): IRemoteDataSource{
	
	suspend fun submitFeedBack(content: String, phone:String): Results<Any>{
		
		// Both values are sent exactly as given, since nothing here checks for empty strings.
		val params = JsonObject().apply {
			addProperty("content",content)
			addProperty("phone", phone)
		}
		
		val json = params.toJson2().toRequestBody()
		
		return userService.feedBack(json).toResults()
	}
}
