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
        return getRemoteDataSource().fetchUserInfo(completion);
    }

    /**
     * All five fields are sent together, and gender travels as a String. Keep the order matched to
     * the remote call, since swapped Strings would still compile.
     */
    @Nullable
    public final Object updateUserInfo(@NotNull String avatar, @NotNull String nick, @NotNull String gender, @NotNull String birthday, @NotNull String bio, @NotNull Continuation<? super Results<? extends Object>> completion) {
        return getRemoteDataSource().updateUserInfo(avatar, nick, gender, birthday, bio, completion);
    }
}
