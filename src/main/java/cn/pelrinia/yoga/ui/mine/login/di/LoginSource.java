/*
 * Groups login steps as main-thread suspend-style calls on LoginRemoteDataSource, each forwarding
 * its strings or type unchanged with the continuation and returning the remote call's object. The
 * first two return Results of any object; loginWithCode and loginWithType both yield
 * Results<LoginBean>. No call here uses another's result, so ordering between them is up to the
 * caller.
 */
package cn.pelrinia.yoga.ui.mine.login.di;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述: 封装登录操作
 */
public final class LoginSource extends BaseRepositoryRemote<LoginRemoteDataSource> {
    public LoginSource(@NotNull LoginRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * Takes only phone and forwards it to the remote getMsgCodeInternal.
     */
    @Nullable
    @MainThread
    public final Object loginByToken(@NotNull String phone, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().getMsgCodeInternal(phone, continuation);
    }

    /**
     * Sends phone and code to the remote checkCodeInternal.
     */
    @Nullable
    @MainThread
    public final Object loginByPassword(@NotNull String phone, @NotNull String code, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().checkCodeInternal(phone, code, continuation);
    }

    @Nullable
    @MainThread
    public final Object loginWithCode(@NotNull String phone, @NotNull String code, @NotNull String extra, @NotNull Continuation<? super Results<LoginBean>> continuation) {
        return getRemoteDataSource().toLoginInternal(phone, code, extra, continuation);
    }

    /**
     * type is an int passed straight to thirdLoginInternal; its allowed values are not checked
     * here.
     */
    @Nullable
    @MainThread
    public final Object loginWithType(@NotNull String account, int type, @NotNull String extra, @NotNull Continuation<? super Results<LoginBean>> continuation) {
        return getRemoteDataSource().thirdLoginInternal(account, type, extra, continuation);
    }
}
