package cn.pelrinia.yoga.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import cn.pelrinia.yoga.entity.UserBean
import cn.pelrinia.yoga.ui.mall.search.bean.LocalSearchBean

/**
 * The app's local database ("user"): the signed-in user and the mall search history.
 */
@Database(entities = [UserBean::class, LocalSearchBean::class], version = 1, exportSchema = false)
abstract class UserDatabase : RoomDatabase() {
    abstract val userDao: UserDao
}
