package app.appointment.data;

import cn.pelrinia.yoga.data.db.UserDatabase;

import h.n.a.b.a.b.e_2;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the database passed at construction; the final field never points elsewhere.
 */
public final class UserLocalDataSource implements e_2 {

    public final UserDatabase database;

    public UserLocalDataSource(@NotNull UserDatabase db) {
        this.database = db;
    }
}
