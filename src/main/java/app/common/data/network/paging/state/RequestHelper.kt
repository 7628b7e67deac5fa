package app.common.data.network.paging.state

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks one request per [RequestType] (first page, page before, page after): a type runs at most
 * once at a time, and every change is reported to the listeners as a [StatusReport].
 */
class RequestHelper {

    enum class RequestType { INITIAL, BEFORE, AFTER }

    private val running = BooleanArray(RequestType.values().size)
    private val errors = arrayOfNulls<Throwable>(RequestType.values().size)
    private val listeners = CopyOnWriteArrayList<Listener>()

    interface Listener {
        fun onStatusChange(report: StatusReport)
    }

    /** Reports the outcome of one request started by [runIfNotRunning]. */
    inner class Callback(private val type: RequestType) {
        fun recordSuccess() = finish(type, null)

        fun recordFailure(error: Throwable) = finish(type, error)
    }

    class StatusReport(private val running: List<Boolean>, private val errors: List<Throwable?>) {
        fun hasRunning() = running.any { it }

        fun hasError() = errors.any { it != null }

        fun getErrorFor(type: RequestType): Throwable? = errors[type.ordinal]
    }

    fun addListener(listener: Listener) = listeners.add(listener)

    fun removeListener(listener: Listener) = listeners.remove(listener)

    /** Starts [request] unless a request of this type is running; false when it was not started. */
    fun runIfNotRunning(type: RequestType, request: (Callback) -> Unit): Boolean {
        synchronized(this) {
            if (running[type.ordinal]) return false
            running[type.ordinal] = true
            errors[type.ordinal] = null
        }
        dispatch()
        request(Callback(type))
        return true
    }

    private fun finish(type: RequestType, error: Throwable?) {
        synchronized(this) {
            running[type.ordinal] = false
            errors[type.ordinal] = error
        }
        dispatch()
    }

    private fun dispatch() {
        val report = synchronized(this) { StatusReport(running.toList(), errors.toList()) }
        listeners.forEach { it.onStatusChange(report) }
    }
}
