package com.dalnebex.architecture.core.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Calls block with each value liveData delivers while this owner is at least STARTED.
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, block: (T) -> Unit) =
        liveData.observe(this, Observer { block(it) })

/**
 * The same helper, called with the owner as first argument.
 */
object LifecycleBinder {

    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, block: (T) -> Unit) =
            owner.observe(liveData, block)
}
