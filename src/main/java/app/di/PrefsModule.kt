/*
 * Binds the app's default SharedPreferences file and an AppPrefs wrapper over it as Kodein
 * singletons, exposed through prefsModule.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.settings.AppPrefs
import cn.pelrinia.yoga.app.MyApplication
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

private const val PREFS_MODULE_NAME = "PrefsModule"
/**
 * This is both the Kodein tag and the preferences file name, so a lookup must use this tag to
 * reach the same file.
 */
private const val PREFS_DEFAULT_NAME = "PrefsDefault"

private object PrefsModuleBinding : (Kodein.Builder) -> Unit {
    override fun invoke(kodeinBuilder: Kodein.Builder) {
        with(kodeinBuilder) {
            bind<SharedPreferences>(tag = PREFS_DEFAULT_NAME) with singleton {
                // MODE_PRIVATE limits access to this app's own user ID.
                MyApplication.instance.getSharedPreferences(PREFS_DEFAULT_NAME, Context.MODE_PRIVATE)
            }
            // As a singleton, getInstance runs at most once per container, with the default-tagged
            // preferences.
            bind<AppPrefs>() with singleton { AppPrefs.getInstance(instance(tag = PREFS_DEFAULT_NAME)) }
        }
    }
}

val prefsModule: Kodein.Module
    get() = PREFS_MODULE

private val PREFS_MODULE = Kodein.Module(name = PREFS_MODULE_NAME, init = PrefsModuleBinding)
