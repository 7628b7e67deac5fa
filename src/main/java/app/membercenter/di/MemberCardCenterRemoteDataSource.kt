/*
 * Fetches the member card list through UserService and wraps the response in Results for callers.
 */
package app.membercenter.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.member.bean.MemberCardListBean
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

class MemberCardCenterRemoteDataSource(
    private val userService: UserService
) : IRemoteDataSource {

    suspend fun fetchMemberCardList(): Results<MemberCardListBean> =
        fetchMemberCardListInternal()

    /**
     * This method holds the actual call, and fetchMemberCardList only delegates to it; toResults
     * converts the service response.
     */
    suspend fun fetchMemberCardListInternal(): Results<MemberCardListBean> {
        return userService.fetchMemberCardList().toResults()
    }
}
