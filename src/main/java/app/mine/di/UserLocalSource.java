/*
 * Holds the UserDatabase passed in as a public final field; the class declares no methods of its
 * own.
 */
package app.mine.di;

import cn.pelrinia.yoga.data.db.UserDatabase;

import com.dalnebex.architecture.core.base.repository.ILocalDataSource;

import org.jetbrains.annotations.NotNull;

/**
 * 描述: 封装用户数据本地操作
 */
public final class UserLocalSource implements ILocalDataSource {
    public final UserDatabase database;

    public UserLocalSource(@NotNull UserDatabase db) {
        this.database = db;
    }
}
