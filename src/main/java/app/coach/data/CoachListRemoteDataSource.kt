/*
 * Builds JSON request bodies for three coach-screen queries, sends them through YogaService and
 * converts each response into Results with toResults. Each public fetch method only delegates to
 * its Internal counterpart, which does the work. The coach-level query sends no body, the store
 * query sends a fixed body, and the coach query builds its body from the arguments. The class
 * holds no mutable state, and every method suspends, so each must be called from a coroutine.
 */
package app.coach.data

import android.text.TextUtils
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachLevelListBean
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachListBean
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class CoachListRemoteDataSource(val yogaService: YogaService) : IRemoteDataSource {

    suspend fun fetchCoachLevelList(): Results<CoachLevelListBean> {
        return fetchCoachLevelListInternal()
    }

    suspend fun fetchCoachLevelListInternal(): Results<CoachLevelListBean> {
        return yogaService.fetchCoachLevelList().toResults()
    }

    suspend fun fetchRecentStoreList(): Results<StoreListWarpBean> {
        return ffetchRecentStoreListInternal()
    }

    suspend fun ffetchRecentStoreListInternal(): Results<StoreListWarpBean> {
        // Fixed query: first page of up to 1000 stores.
        val queryStoreParams = JSONObject().apply {
            put("orderByType", 2)
            put("ascType", 2)
            put("pageNo", 1)
            put("pageSize", 1000)
        }.toString().toRequestBody()
        return yogaService.fetchStoreList(queryStoreParams).toResults()
    }

    suspend fun fetchCoachList(
        level: Int,
        officeId: String,
        pageNo: Int,
        pageSize: Int
    ): Results<CoachListBean> {
        return fetchCoachListInternal(level, officeId, pageNo, pageSize)
    }

    suspend fun fetchCoachListInternal(
        level: Int,
        officeId: String,
        pageNo: Int,
        pageSize: Int
    ): Results<CoachListBean> {
        // A level of 0 or an empty officeId leaves that filter out.
        val body = JSONObject().apply {
            // For example, level 3, officeId "", pageNo 1 and pageSize 20 yield
            // {"level":3,"pageNo":1,"pageSize":20}.
            if (level != 0) put("level", level)
            if (!TextUtils.isEmpty(officeId)) put("officeId", officeId)
            // Paging values are always sent as given, with no range check.
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }.toString().toRequestBody()
        return yogaService.fetchCoachList(body).toResults()
    }
}
