/*
 * Offers one suspend-style call for the member card list: fetchMemberCards takes no arguments,
 * hands its continuation to the remote fetchMemberCardList and returns that call's object
 * unchanged, so Results<MemberCardListBean> arrives through the continuation.
 */
package app.membercenter.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.member.bean.MemberCardListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MemberCardSource extends BaseRepositoryRemote<MemberCardCenterRemoteDataSource> {
    public MemberCardSource(@NotNull MemberCardCenterRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object fetchMemberCards(@NotNull Continuation<? super Results<MemberCardListBean>> continuation) {
        return getRemoteDataSource().fetchMemberCardList(continuation);
    }
}
