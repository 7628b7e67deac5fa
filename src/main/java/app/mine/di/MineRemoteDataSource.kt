package app.mine.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import app.util.toResults
import h.n.a.b.a.b.f_2

/**
 * One instance per Fragment, as bound in the mine module's scoped singleton.
 */
class MineRemoteDataSource(
    private val userService: UserService
) : f_2 {

    suspend fun fetchUserInfo(): Results<UserInfoBean> = fetchUserInfoInternal()

    suspend fun fetchUserInfoInternal(): Results<UserInfoBean> =
        userService.fetchUserInfo().toResults()
}
