/*
 * Fetches one page of the course list from the server. pageNo and pageSize are packed into a JSON
 * request body and posted through UserService.fetchLorviZoList. toResults then turns the reply
 * into Results<MineBuyCourseListBean>.
 */
package app.lorvizo.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean
import app.util.toResults
import app.util.toJson2
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * @Description    收藏课程列表RemoteDataSource
 */
class LorviZoListRemoteDataSource(
    private val userService: UserService
) : IRemoteDataSource {

    suspend fun fetchLorviZoListInternal(
        pageNo: Int,
        pageSize: Int
    ): Results<MineBuyCourseListBean> =
        userService.fetchLorviZoList(
            JsonObject().apply {
                // Neither value is checked here, so zero or negative numbers reach the server as
                // given.
                addProperty("pageNo", pageNo)
                addProperty("pageSize", pageSize)
            }.toJson2().toRequestBody()
        ).toResults()

}
