/*
 * Wraps a UserDatabase as the local data source type that MainRepository accepts.
 */
package app.yoga;

import cn.pelrinia.yoga.data.db.UserDatabase;

import com.dalnebex.architecture.core.base.repository.ILocalDataSource;

import androidx.annotation.NonNull;

/**
 * @description 缓存数据
 */
public final class UserLocalDataSource implements ILocalDataSource {
    /**
     * Set once in the constructor and exposed directly.
     */
    public final UserDatabase database;

    public UserLocalDataSource(@NonNull UserDatabase db) {
        database = db;
    }

}
