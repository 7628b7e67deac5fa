package cn.pelrinia.yoga

import androidx.lifecycle.LiveData
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until the LiveData holds a value (the backend answers on another thread). */
fun <T> LiveData<T>.await(seconds: Int = 10): T {
    observeForever { }
    val end = System.currentTimeMillis() + seconds * 1000L
    while (value == null && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
    return value ?: throw AssertionError("no value within $seconds s")
}
