package app.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoroutineTimer {
    private val job = Job()
    /**
     * Declared before timerJob, which launches on this scope during construction.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Runs as soon as the object is built, since launch starts eagerly; onStart and onTick fire
     * after 1 s, then every 20 s.
     */
    private val timerJob: Job = launchTimer(delayMillis = 1000, repeatMillis = 20000) {
        onStart()
        // The tick callback runs on the main thread
        scope.launch(Dispatchers.Main) { onTick() }
    }

    fun start() {
        timerJob.start()
    }

    // Waits delayMillis, then runs action once, or every repeatMillis if that is positive
    private fun launchTimer(delayMillis: Long = 0, repeatMillis: Long = 0, action: () -> Unit) = scope.launch(Dispatchers.IO) {
        delay(delayMillis)
        if (repeatMillis > 0) while (true) {
            action()
            delay(repeatMillis)
        } else {
            action()
        }
    }

    fun cancel() {
        timerJob.cancel()
    }

    open fun onStart() {}

    open fun onTick() {}
}
