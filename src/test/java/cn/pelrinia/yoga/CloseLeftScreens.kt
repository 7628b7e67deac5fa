package cn.pelrinia.yoga

import android.app.Activity
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before each test, destroys the screens the previous test left open (Robolectric destroys none). Otherwise they would
 * still receive this test's process-wide events (LiveEventBus, a pay result) and answer them from a torn-down app.
 */
class CloseLeftScreens : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val monitor = runCatching { ActivityLifecycleMonitorRegistry.getInstance() }.getOrNull() ?: return
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        val steps = listOf<Pair<Stage, (Activity) -> Unit>>(
            Stage.RESUMED to instrumentation::callActivityOnPause,
            Stage.PAUSED to instrumentation::callActivityOnStop,
            Stage.STARTED to instrumentation::callActivityOnStop,
            Stage.STOPPED to instrumentation::callActivityOnDestroy,
            Stage.CREATED to instrumentation::callActivityOnDestroy
        )
        // each step moves the screens of its stage on, so a resumed one passes through every later step
        for ((stage, step) in steps) {
            for (activity in monitor.getActivitiesInStage(stage).toList()) runCatching { step(activity) }
        }
    }
}
