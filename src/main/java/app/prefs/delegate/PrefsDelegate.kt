/*
 * Builds read-write property delegates over SharedPreferences. The default value decides the type:
 * a Boolean default reads and writes booleans, and anything else is treated as a String. Every
 * read and write goes straight to prefs, with nothing cached.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String or Boolean property stored in SharedPreferences under key; default when unset.
 */
object PrefsDelegate {

    fun <T> bind(prefs: SharedPreferences, key: String, default: T): ReadWriteProperty<Any, T> =
        object : ReadWriteProperty<Any, T> {
            // The getter is chosen from default, not from the stored entry. With default = false
            // it calls getBoolean(key, false); with default "x" it calls getString(key, "x"); a
            // null default also goes to getString.
            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: Any, property: KProperty<*>): T =
                if (default is Boolean) prefs.getBoolean(key, default) as T else prefs.getString(key, default as String?) as T

            override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
                // The setter is chosen by value instead. apply() writes asynchronously, and a null
                // value goes to putString, which removes the key.
                if (value is Boolean) prefs.edit().putBoolean(key, value).apply() else prefs.edit().putString(key, value as String?).apply()
            }
        }
}
