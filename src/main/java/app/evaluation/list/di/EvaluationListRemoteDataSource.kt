/*
 * Builds JSON request bodies for a product's evaluation list and evaluation count, sends them
 * through MallService and turns each response into a Results value with toResults. Each public
 * suspend method only forwards its arguments to a private counterpart. That counterpart fills a
 * Gson JsonObject, serializes it with toJson and wraps it with OkHttp's toRequestBody.
 */
package app.evaluation.list.di

import android.text.TextUtils
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationCountBean
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationWrapBean
import app.util.toJson
import app.util.toResults
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * EvaluationListRemoteDataSource
 */
class EvaluationListRemoteDataSource(

    private val mallService: MallService

) : IRemoteDataSource {

    /**
     * fetchEvaluationList
     */
    suspend fun fetchEvaluationList(productId: Int,
                                    queryLevel: String,
                                    pageNo: Int,
                                    pageSize: Int): Results<EvaluationWrapBean> {
        return fetchEvaluationListInternal(productId, queryLevel, pageNo, pageSize)
    }

    /**
     * fetchEvaluationListInternal
     */
    private suspend fun fetchEvaluationListInternal(productId: Int,
                                                    queryLevel: String,
                                                    pageNo: Int,
                                                    pageSize: Int): Results<EvaluationWrapBean> {
        val body = JsonObject().apply {
            addProperty("productId", productId)
            // TextUtils.isEmpty is true for an empty queryLevel, so the key is left out of the
            // body rather than sent with an empty value.
            if (!TextUtils.isEmpty(queryLevel)) {
                addProperty("queryLevel", queryLevel)
            }
            // pageNo and pageSize pass through unchecked, with no range validation here.
            addProperty("pageNo", pageNo)
            addProperty("pageSize", pageSize)
        }
        // toRequestBody is called without a media type, so this code sets no Content-Type on the
        // body.
        val requestBody = body.toJson().toRequestBody()
        return mallService.fetchProductEvaluationList(requestBody).toResults()
    }

    /**
     * fetchEvaluationCount
     */
    suspend fun fetchEvaluationCount(productId: Int): Results<EvaluationCountBean> {
        return fetchEvaluationCountInternal(productId)
    }

    /**
     * fetchEvaluationCountInternal
     */
    private suspend fun fetchEvaluationCountInternal(productId: Int): Results<EvaluationCountBean> {
        val body = JsonObject().apply {
            addProperty("productId", productId)
        }
        val requestBody = body.toJson().toRequestBody()
        return mallService.fetchProductEvaluationCount(requestBody).toResults()
    }
}
