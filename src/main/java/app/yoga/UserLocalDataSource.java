package app.yoga;

import cn.pelrinia.yoga.data.db.UserDatabase;

import h.n.a.b.a.b.e_2;

import androidx.annotation.NonNull;

/**
 * @description 缓存数据
 */
public final class UserLocalDataSource implements e_2 {
    /**
     * Set once from the constructor and final, so the database instance never changes for this
     * object.
     */
    public final UserDatabase database;

    public UserLocalDataSource(@NonNull UserDatabase db) {
        database = db;
    }

}
