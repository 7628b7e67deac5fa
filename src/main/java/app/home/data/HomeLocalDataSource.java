/*
 * Holds the user database so a repository can reach local data. It only stores the reference
 * passed to its constructor and adds no query methods.
 */
package app.home.data;

import cn.pelrinia.yoga.data.db.UserDatabase;

import com.dalnebex.architecture.core.base.repository.ILocalDataSource;

import org.jetbrains.annotations.NotNull;

public final class HomeLocalDataSource implements ILocalDataSource {
    public final UserDatabase database;

    public HomeLocalDataSource(@NotNull UserDatabase userDatabase) {
        this.database = userDatabase;
    }
}
