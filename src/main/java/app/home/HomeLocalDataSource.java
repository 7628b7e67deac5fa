/*
 * Wraps a UserDatabase as the local source that HomeRepository accepts; the database is only
 * stored in a public final field.
 */
package app.home;

import cn.pelrinia.yoga.data.db.UserDatabase;

import com.dalnebex.architecture.core.base.repository.ILocalDataSource;

import org.jetbrains.annotations.NotNull;

public final class HomeLocalDataSource implements ILocalDataSource {
  public final UserDatabase database;

  public HomeLocalDataSource(@NotNull UserDatabase db) {
    this.database = db;
  }
}
