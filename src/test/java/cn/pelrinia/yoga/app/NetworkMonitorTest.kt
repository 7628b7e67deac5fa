/*
 * Exercises the network monitor singleton through Robolectric's connectivity shadow. The active
 * network is given wifi capabilities and a listener is registered. The monitor's own callback,
 * found among those registered with the connectivity manager, is then fired with an available
 * event and a lost event. The listener's filter admits only WIFI, and the assertion expects
 * exactly one entry, so the lost event must not reach it.
 */
package cn.pelrinia.yoga.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.garnetro.network.monitor.NetworkMonitorManager
import monitor.filter.MonitorFilter
import monitor.network.NetworkType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The network monitor the app starts: a network change reaches a registered listener's filtered method. */
@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {
    class WifiListener {
        val seen = ArrayList<NetworkType>()

        @MonitorFilter(monitorFilter = [NetworkType.WIFI])
        fun onNetwork(type: NetworkType) {
            // Records each type delivered, so a duplicate delivery of the same event would show up
            // as a second entry.
            seen += type
        }
    }

    @Test
    fun theAppsMonitorReportsAWifiNetworkToAWifiListenerAndNotItsLoss() {
        val app: MyApplication = ApplicationProvider.getApplicationContext()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        ShadowLooper.idleMainLooper() // delivers the report this change posts to the callback, before the listener joins
        val listener = WifiListener()
        NetworkMonitorManager.getInstance().register(listener)
        try {
            // single() also asserts the app registered exactly one such callback; none, or a
            // second one, fails the test here.
            val callback = shadowOf(cm).networkCallbacks.filterIsInstance<NetworkMonitorManager.NetworkChangeCallback>().single()
            callback.onAvailable(cm.activeNetwork!!)
            callback.onLost(cm.activeNetwork!!)
            ShadowLooper.idleMainLooper()
            assertEquals(listOf(NetworkType.WIFI), listener.seen)
        } finally {
            // Unregistering in finally keeps the process-wide singleton from holding this listener
            // into later tests, even when the assertion fails.
            NetworkMonitorManager.getInstance().unregister(listener)
        }
    }
}
