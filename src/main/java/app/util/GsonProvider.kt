/*
 * Exposes the Gson bound in the application's Kodein container, resolved lazily on first access.
 */
package app.util

import cn.pelrinia.yoga.app.MyApplication
import com.google.gson.Gson
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

object GsonUtils : KodeinAware {
    override val kodein: Kodein
        get() = MyApplication.getInstance().kodein
    val gson: Gson by instance()
}
