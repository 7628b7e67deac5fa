/*
 * Gives every Kodein container that imports this module one shared Gson instance.
 */
package app.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

object SerializableModule {

    const val MODULE_NAME = "SerializableModule"

    val module = Kodein.Module(MODULE_NAME) {
        // The Gson is built lazily on first request with GsonBuilder defaults, then reused.
        bind<Gson>() with singleton {
            GsonBuilder()
                    .create()
        }
    }
}
