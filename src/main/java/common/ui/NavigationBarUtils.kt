package common.ui

import android.app.Activity
import android.view.View
import android.view.WindowManager

/**
 * Navigation bar colour and button style for a page.
 */
object NavigationBarUtils {

    fun setNavigationBarColor(activity: Activity, color: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.navigationBarColor = color
    }

    /** Dark navigation buttons, for a light navigation bar (API 26 and above). */
    fun setLightNavigationBar(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
}
