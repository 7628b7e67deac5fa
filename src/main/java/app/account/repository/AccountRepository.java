/*
 * Forwards account requests to the remote data source given to the constructor, which the base
 * class holds. These cover code sending and checking, third-party login, password reset and
 * registration. Each instance method makes exactly one data source call and returns its Object
 * result unchanged. Under the Kotlin coroutine convention, that value is either the finished
 * Results or the suspension marker. No state is kept here beyond the data source.
 */
package app.account.repository;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean;
import cn.pelrinia.yoga.ui.mine.register.bean.RegisterBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountRepository extends BaseRepositoryRemote<RegisterRemoteDataSource> {
    public AccountRepository(@NotNull RegisterRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    // Substitutes "" for the last two strings whose bits (0x400, 0x800) are set in mask.
    public static Object register$default(AccountRepository repository, String phone, String code, String imgPath, String nickName, int gender, String birthday, String province, String city, String password, String pushToken, String openId, String qqOpenId, Continuation continuation, int mask, Object ignored) {
        // Only bits 1024 and 2048 are read, and any other mask bit is ignored. For example, mask
        // 3072 blanks both strings and mask 1024 blanks only openId.
        return repository.register(phone, code, imgPath, nickName, gender, birthday, province, city, password, pushToken, (mask & 1024) != 0 ? "" : openId, (mask & 2048) != 0 ? "" : qqOpenId, continuation);
    }

    @MainThread
    @Nullable
    public final Object checkAccount(
        @NotNull String phone,
        
        
        int type,
        @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Delegates to sendMsgCode, passing phone and then type in the same order they arrive.
        return getRemoteDataSource().sendMsgCode(phone, type, continuation);
    }

    @MainThread
    @Nullable
    public final Object login(@NotNull String openId, int platform, @NotNull Continuation<? super Results<LoginBean>> continuation) {
        // Delegates to thirdLogin with openId and platform untouched; the Results carries a
        // LoginBean.
        return getRemoteDataSource().thirdLogin(openId, platform, continuation);
    }

    @MainThread
    @Nullable
    public final Object resetPassword(@NotNull String phone, @NotNull String code, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Sends only phone and code to checkMsgCode; no password takes part in this call.
        return getRemoteDataSource().checkMsgCode(phone, code, continuation);
    }

    @MainThread
    @Nullable
    public final Object verifyAccountCode(@NotNull String phone, @NotNull String code, @NotNull String password, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Sends phone, code and password, in that order, to the data source's resetPassword.
        return getRemoteDataSource().resetPassword(phone, code, password, continuation);
    }

    @MainThread
    @Nullable
    public final Object register(
        @NotNull String phone,
        @NotNull String code,
        @NotNull String imgPath,
        @NotNull String nickName,
        int gender,
        @NotNull String birthday,
        @NotNull String province,
        @NotNull String city,
        @NotNull String password,
        @NotNull String pushToken,
        @NotNull String openId,
        @NotNull String qqOpenId,
        @NotNull Continuation<? super Results<RegisterBean>> continuation) {
        // All twelve values pass through in declared order, and eleven of them are Strings. A
        // swapped pair would still compile, so keep this list aligned with the data source
        // signature.
        return getRemoteDataSource().register(phone, code, imgPath, nickName, gender, birthday, province, city, password, pushToken, openId, qqOpenId, continuation);
    }
}
