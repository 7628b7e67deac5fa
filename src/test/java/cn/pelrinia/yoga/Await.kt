package cn.pelrinia.yoga

import androidx.lifecycle.LiveData
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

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

/** Runs the main looper, 100 ms of its clock at a time, until [done] (the backend and background tasks answer on other threads). */
fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
    assertTrue("condition within $seconds s", done())
}
