package cn.pelrinia.yoga

import backend.BackendServer

/** Starts the replacement backend (stubs/backend) and points the app at it. */
object Backend {
    private var current: BackendServer? = null

    /** The running backend, started on first use. */
    fun start(): BackendServer = current ?: fresh()

    /** A new backend holding the seed's state (the previous one stops), so a test class does not see another's changes. */
    fun fresh(): BackendServer {
        current?.stop()
        return BackendServer.start(0).also {
            current = it
            System.setProperty("yoga.api.url", it.baseUrl())
        }
    }
}
