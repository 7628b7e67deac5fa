/*
 * Wraps a UserDatabase so it can serve as the local data source type that the repository base
 * classes expect. It adds no behavior.
 */
package app.appointment.data;

import cn.pelrinia.yoga.data.db.UserDatabase;

import com.dalnebex.architecture.core.base.repository.ILocalDataSource;

import org.jetbrains.annotations.NotNull;

public final class UserLocalDataSource implements ILocalDataSource {

    public final UserDatabase database;

    public UserLocalDataSource(@NotNull UserDatabase db) {
        this.database = db;
    }
}
