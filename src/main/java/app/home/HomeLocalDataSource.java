package app.home;

import cn.pelrinia.yoga.data.db.UserDatabase;

import h.n.a.b.a.b.e_2;

import org.jetbrains.annotations.NotNull;

/**
 * Only keeps the user database; it declares no methods of its own.
 */
public final class HomeLocalDataSource implements e_2 {
  public final UserDatabase database;

  public HomeLocalDataSource(@NotNull UserDatabase db) {
    this.database = db;
  }
}
