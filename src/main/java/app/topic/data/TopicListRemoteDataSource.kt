/*
 * Fetches one page of a topic's products by posting subjectId, pageNo and pageSize as a JSON body
 * to MallService.fetchSubjectList.
 */
package app.topic.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.topic.bean.TopicListBean
import app.util.toJson2
import app.util.toResults
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody

class TopicListRemoteDataSource(private val mallService: MallService)  : IRemoteDataSource {

    /**
     * Public entry point that forwards its arguments unchanged to the internal builder.
     */
    suspend fun fetchTopicProductList(subjectId: String,pageNo: Int,pageSize: Int): Results<TopicListBean> =
        fetchTopicProductListInternal(subjectId, pageNo, pageSize)

    suspend fun fetchTopicProductListInternal(subjectId: String, pageNo: Int, pageSize: Int): Results<TopicListBean> {
        // addProperty keeps each value's type, so subjectId "12", pageNo 1 and pageSize 20 become
        // one string and two JSON numbers. No range check is made on them.
        val data = JsonObject()
        data.addProperty("subjectId", subjectId)
        data.addProperty("pageNo",pageNo)
        data.addProperty("pageSize",pageSize)
        // The JSON text is sent as the request body without an explicit media type.
        val requestBody = with(RequestBody.Companion) { data.toJson2().toRequestBody() }
        // toResults converts the service reply into Results<TopicListBean>, which is what callers
        // receive.
        return mallService.fetchSubjectList(requestBody).toResults()
    }

}
