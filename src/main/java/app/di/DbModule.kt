/*
 * Registers one Room UserDatabase as a Kodein singleton, exposed through dbModule, so the database
 * is created on its first lookup and reused afterwards.
 */
package app.di

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.room.Room
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.db.UserDatabase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

private const val DB_MODULE_NAME = "DBModule"

private object DbModuleBinding : (Kodein.Builder) -> Unit {
    override fun invoke(kodeinBuilder: Kodein.Builder) {
        with(kodeinBuilder) {
            bind<UserDatabase>() with singleton {
                // The database file is named "user". With destructive fallback, a schema version
                // change that has no migration drops and recreates the tables, so stored rows are
                // lost.
                Room.databaseBuilder(MyApplication.instance, UserDatabase::class.java, "user")
                        .setTransactionExecutor(ArchTaskExecutor.getIOThreadExecutor())
                        .fallbackToDestructiveMigration().build()
            }
        }
    }
}

val dbModule: Kodein.Module
    get() = DB_MODULE

private val DB_MODULE = Kodein.Module(name = DB_MODULE_NAME, allowSilentOverride = false, init = DbModuleBinding)
