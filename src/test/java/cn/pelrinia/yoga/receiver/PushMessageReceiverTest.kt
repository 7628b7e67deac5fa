/*
 * For each of two push actions, builds a broadcast limited to the app's package and requires that
 * the receivers resolved for it include the push receiver. It then sends the broadcast and runs
 * the main looper, so the receiver actually handles it. Any exception it throws fails the test.
 */
package cn.pelrinia.yoga.receiver

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The push receiver is registered by the manifest for the push actions it names. */
@RunWith(RobolectricTestRunner::class)
class PushMessageReceiverTest {
    @Test
    fun aPushBroadcastReachesThePushReceiver() {
        val app: Application = ApplicationProvider.getApplicationContext()
        for (action in listOf("com.tencent.android.xg.vip.action.PUSH_MESSAGE", "com.tencent.android.xg.vip.action.FEEDBACK")) {
            val intent = Intent(action).setPackage(app.packageName)
            assertTrue(action, shadowOf(app).getReceiversForIntent(intent).any { it is PushMessageReceiver })
            app.sendBroadcast(intent)
            ShadowLooper.idleMainLooper()
        }
    }
}
