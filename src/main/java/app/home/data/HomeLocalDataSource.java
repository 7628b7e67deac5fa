package app.home.data;

import cn.pelrinia.yoga.data.db.UserDatabase;

import h.n.a.b.a.b.e_2;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the given UserDatabase in a final field and holds nothing else.
 */
public final class HomeLocalDataSource implements e_2 {
    public final UserDatabase database;

    public HomeLocalDataSource(@NotNull UserDatabase userDatabase) {
        this.database = userDatabase;
    }
}
