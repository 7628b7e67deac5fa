package app.account.settings;

import cn.pelrinia.yoga.base.Results;

import h.n.a.b.a.b.d;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A single pass-through call. Both passwords are sent as given, with no check that they differ or
 * are non-empty.
 */
public final class AccountSettingsRepository extends d<AccountSettingsRemoteDataSource> {
    public AccountSettingsRepository(@NotNull AccountSettingsRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object updateSettings(@NotNull String oldPassword, @NotNull String newPassword, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().modifyPassword(oldPassword, newPassword, continuation);
    }
}
