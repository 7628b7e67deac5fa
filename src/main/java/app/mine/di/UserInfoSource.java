/*
 * Pairs a remote and a local user source in the base class but offers one call, fetchUserInfo,
 * which hands its continuation to the remote fetchUserInfo and returns that object unchanged, with
 * Results<UserInfoBean> delivered through the continuation.
 */
package app.mine.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/***
 * 描述: 封装用户信息数据
 */
public final class UserInfoSource extends com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth<MineRemoteDataSource, UserLocalSource> {
    public UserInfoSource(@NotNull MineRemoteDataSource remoteDataSource, @NotNull UserLocalSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    /**
     * Goes through getRemoteDataSource(); the local source passed to the
     * constructor is not read here.
     */
    @Nullable
    public final Object fetchUserInfo(@NotNull Continuation<? super Results<UserInfoBean>> continuation) {
        return getRemoteDataSource().fetchUserInfo(continuation);
    }
}
