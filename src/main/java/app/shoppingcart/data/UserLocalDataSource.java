/*
 * Holds a UserDatabase so it can serve as the local data source for repository base classes.
 */
package app.shoppingcart.data;

import cn.pelrinia.yoga.data.db.UserDatabase;

import org.jetbrains.annotations.NotNull;

public final class UserLocalDataSource implements com.dalnebex.architecture.core.base.repository.ILocalDataSource {
    /**
     * Final, so it keeps the database given at construction for the object's whole life.
     */
    public final UserDatabase database;

    public UserLocalDataSource(@NotNull UserDatabase db) {
        this.database = db;
    }
}
