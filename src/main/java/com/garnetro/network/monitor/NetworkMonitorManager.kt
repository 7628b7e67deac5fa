/*
 * Tracks connectivity changes and reports the current NetworkType to registered objects through
 * reflected methods. init must run once with the Application: depending on the API level it picks
 * a default-network callback, a general network callback or a connectivity broadcast receiver, and
 * each of these leads to notifyNetworkType. register scans an object with MonitorScanner and
 * stores its bindings under that object. notifyNetworkType posts each binding whose filters
 * include the type to the main thread. The single shared instance comes from getInstance.
 */
package com.garnetro.network.monitor

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper

import monitor.MonitorBinding
import monitor.detect.MonitorScanner
import monitor.detect.NetworkDetector
import monitor.network.NetworkType

class NetworkMonitorManager {

    /**
     * Keyed by the registered object; every access is synchronized on this map.
     */
    private var listeners: HashMap<Any, ArrayList<MonitorBinding>> = HashMap()
    private var application: Application? = null
    private var networkReceiver: NetworkBroadcastReceiver? = null
    private var networkCallback: NetworkChangeCallback? = null
    /**
     * Posts listener calls to the main looper, so they run on the main thread whatever thread
     * reported the change.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {

        const val CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"

        @Volatile
        private var instance: NetworkMonitorManager? = null

        @JvmStatic
        fun getInstance(): NetworkMonitorManager {
            // Double-checked locking: the volatile field lets the unlocked first check see a fully
            // built instance, and the locked second check stops two threads from both creating
            // one.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = NetworkMonitorManager()
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun reset() {
        }
    }

    /**
     * Both the receiver and the callback are created here, so the non-null assertions in
     * registerNetworkCallback hold.
     */
    constructor() {
        this.networkReceiver = NetworkBroadcastReceiver()
        this.networkCallback = NetworkChangeCallback()
    }

    fun init(application: Application) {
        this.application = application
        registerNetworkCallback(application)
    }

    private fun registerNetworkCallback(application: Application) {
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                // 注册一个默认网络监听回调
                connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
            // A NetworkRequest built with no capabilities added matches any network.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ->
                connectivityManager?.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback!!)
            else -> {
                val intentFilter = IntentFilter()
                intentFilter.addAction(CONNECTIVITY_ACTION)
                application.registerReceiver(networkReceiver, intentFilter)
            }
        }
    }

    /**
     * Registering the same object again replaces its bindings with a fresh scan, and null is
     * ignored.
     */
    fun register(listener: Any?) {
        if (listener != null) {
            synchronized(listeners) { listeners[listener] = MonitorScanner.INSTANCE.findMonitorBindings(listener) }
        }
    }

    fun unregister(listener: Any?) {
        if (listener != null) {
            synchronized(listeners) { listeners.remove(listener) }
        }
    }

    private fun notifyNetworkType(networkType: NetworkType) {
        // Iterating a copy taken under the lock lets register and unregister run during delivery
        // without disturbing the loop.
        for (entity in synchronized(listeners) { HashMap(listeners) }.entries) {
            val bindings = entity.value
            for (subscriberMethod in bindings) {
                val filters = subscriberMethod.filters
                // Bindings with no filters are never called.
                if (filters != null && networkType in filters) {
                    handler.post(object : Runnable {
                        override fun run() {
                            val method = subscriberMethod.method
                            // The type is the only argument, so a bound method has to accept a
                            // single NetworkType parameter.
                            method?.invoke(subscriberMethod.target, networkType)
                        }
                    })
                }
            }
        }
    }

    inner class NetworkBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                CONNECTIVITY_ACTION ->
                    notifyNetworkType(NetworkDetector.INSTANCE.getNetworkType(application?.applicationContext))
            }
        }
    }

    inner class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            notifyNetworkType(NetworkDetector.INSTANCE.getNetworkType(application?.applicationContext))
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Losing a network reports NONE without asking the detector.
            notifyNetworkType(NetworkType.NONE)
        }
    }
}
