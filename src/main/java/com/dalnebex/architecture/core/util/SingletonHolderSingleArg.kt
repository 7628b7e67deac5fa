/*
 * Lazily creates one instance per holder from the first argument, using double-checked locking on
 * a volatile field.
 */
package com.dalnebex.architecture.core.util

open class SingletonHolderSingleArg<out T : Any, in A>(private val creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        // Once an instance exists, any later argument is ignored.
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator(arg)
                instance = created
                created
            }
        }
    }
}
