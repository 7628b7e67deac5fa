package app.mall.search.data

import cn.pelrinia.yoga.data.db.UserDatabase
import com.dalnebex.architecture.core.base.repository.ILocalDataSource

/**
 * The search results screen's local source: it only holds the user database.
 */
class UserDatabaseSource(val database: UserDatabase) : ILocalDataSource
