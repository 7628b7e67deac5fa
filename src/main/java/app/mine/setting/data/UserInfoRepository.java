/*
 * Reads and writes profile data through the remote data source. One call loads a UserInfoBean, and
 * the other sends name, face URL, birthday, province and city together.
 */
package app.mine.setting.data;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserInfoRepository extends com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote<MineSettingRemoteDataSource> {
    public UserInfoRepository(@NotNull MineSettingRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object loadUserInfo(@NotNull Continuation<? super Results<UserInfoBean>> completion) {
        // Nothing but the continuation is passed, so nothing in this method selects which record
        // is loaded.
        return getRemoteDataSource().fetchUserInfo(completion);
    }

    /**
     * All five fields are sent together. Keep the order matched to the remote call, since swapped
     * Strings would still compile.
     */
    @Nullable
    public final Object updateUserInfo(@NotNull String name, @NotNull String faceUrl, @NotNull String birthday, @NotNull String province, @NotNull String city, @NotNull Continuation<? super Results<? extends Object>> completion) {
        // The data source result is returned as is, with no success or failure check here.
        return getRemoteDataSource().updateUserInfo(name, faceUrl, birthday, province, city, completion);
    }
}
