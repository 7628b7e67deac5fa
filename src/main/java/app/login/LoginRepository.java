/*
 * Wraps a remote data source with two calls. One sends phone, password, device id, login name and
 * token and yields a LoginBean; the other requests an SMS code for a phone.
 */
package app.login;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginRepository extends com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote<ThirdLoginBindRemoteDataSource> {
    public LoginRepository(@NotNull ThirdLoginBindRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object loginWithCredentials(@NotNull String phone, @NotNull String password, @NotNull String deviceId, @NotNull String loginName, @NotNull String token, @NotNull Continuation<? super Results<LoginBean>> completion) {
        // The five Strings reach bindThirdLoginInternal in this exact order; keep it matched,
        // since any swap still compiles.
        return getRemoteDataSource().bindThirdLoginInternal(phone, password, deviceId, loginName, token, completion);
    }

    @Nullable
    public final Object requestSmsCode(@NotNull String phone, @NotNull Continuation<? super Results<? extends Object>> completion) {
        // Only the phone is sent, and the Results payload type is left open.
        return getRemoteDataSource().fetchSmsCodeInternal(phone, completion);
    }
}
