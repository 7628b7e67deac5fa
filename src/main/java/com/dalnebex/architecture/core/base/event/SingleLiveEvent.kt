/*
 * LiveData that hands each set value to an observer at most once: setValue raises a pending flag,
 * and the wrapped observer clears it before forwarding.
 */
package com.dalnebex.architecture.core.base.event

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 每次setValue之后只分发一次数据的LiveData
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Shared by every wrapped observer, so after one set only the first observer to run receives
     * the value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        hasActiveObservers()

        // Observe the internal MutableLiveData
        super.observe(owner, Observer { t ->
            // compareAndSet()  判断一下pending当前的值，是不是true，如果是true，就把其更改为false。
            // 如果pending当前的值是true，很明显，这个方法返回true；如果是false，这个方法返回false.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag is raised before super.setValue so that the dispatch it triggers finds it set.
        pending.set(true)
        // 把数据发送出去
        super.setValue(t)
    }

    @MainThread
    fun clear() {
        setValue(null)
    }
}
