package cn.pelrinia.yoga

import backend.BackendServer

/** Starts the replacement backend (stubs/backend) once per JVM and points the app at it. */
object Backend {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("yoga.api.url", it.baseUrl()) }
    }

    fun start() = server
}
