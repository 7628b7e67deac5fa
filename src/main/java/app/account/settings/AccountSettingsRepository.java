/*
 * Exposes one remote call that sends an old and a new password through the data source held by the
 * base class.
 */
package app.account.settings;

import cn.pelrinia.yoga.base.Results;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountSettingsRepository extends BaseRepositoryRemote<AccountSettingsRemoteDataSource> {
    public AccountSettingsRepository(@NotNull AccountSettingsRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object updateSettings(@NotNull String oldPassword, @NotNull String newPassword, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Passes oldPassword and then newPassword to modifyPassword. A swap would still compile,
        // so the order must match the data source.
        return getRemoteDataSource().modifyPassword(oldPassword, newPassword, continuation);
    }
}
