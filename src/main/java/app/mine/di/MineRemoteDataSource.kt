/*
 * Fetches the user's info through the injected UserService and turns the response into Results via
 * toResults.
 */
package app.mine.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

class MineRemoteDataSource(
    private val userService: UserService
) : IRemoteDataSource {

    /**
     * Delegates straight to fetchUserInfoInternal, so both calls yield the same converted result.
     */
    suspend fun fetchUserInfo(): Results<UserInfoBean> = fetchUserInfoInternal()

    suspend fun fetchUserInfoInternal(): Results<UserInfoBean> =
        userService.fetchUserInfo().toResults()
}
