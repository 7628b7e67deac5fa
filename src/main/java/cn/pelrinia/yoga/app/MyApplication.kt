/*
 * Builds the app-wide Kodein container and, at process start, sets up Timber logging, the utility
 * library and the network monitor. It also keeps a static handle to itself for code that has no
 * Context. onCreate must run before any companion accessor is used, since they all read the
 * lateinit instance.
 */
package cn.pelrinia.yoga.app

import android.app.Application
import android.content.Context
import app.di.SerializableModule
import app.di.ServiceModule
import app.di.dbModule
import app.di.httpClientModule
import app.di.prefsModule
import com.blankj.utilcode.util.Utils
import com.garnetro.network.monitor.NetworkMonitorManager
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import timber.log.Timber

/**
 * The application: root of the Kodein containers that every screen extends.
 */
class MyApplication : Application(), KodeinAware {

    /**
     * Kodein.lazy builds these bindings on first use rather than when the application object is
     * constructed.
     */
    override val kodein: Kodein = Kodein.lazy {
        import(androidXModule(this@MyApplication))
        import(httpClientModule)
        import(ServiceModule.module)
        import(dbModule)
        import(prefsModule)
        import(SerializableModule.module)
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that anything started below can already reach the application through the
        // companion.
        instance = this
        Timber.plant(Timber.DebugTree())
        // Initialises the utility library that later screens use for toasts.
        Utils.init(this)
        NetworkMonitorManager.getInstance().init(this)
    }

    /**
     * All five accessors return the same object and throw UninitializedPropertyAccessException if
     * called before onCreate.
     */
    companion object {

        /**
         * Set in onCreate. Java reads it as the static field MyApplication.instance.
         */
        lateinit var instance: MyApplication

        /**
         * Renamed for Java so it does not clash with getInstance(), the getter generated for the
         * instance property.
         */
        @JvmName("application")
        fun getInstance(): MyApplication = instance

        fun instance(): MyApplication = instance

        val INSTANCE: MyApplication
            get() = instance

        fun getContext(): Context = instance

        fun appContext(): Context = instance
    }
}
