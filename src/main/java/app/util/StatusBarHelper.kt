package app.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Status bar colour and icon style for a page (API 23 and above).
 */
object StatusBarHelper {

    /**
     * Colours the status bar. alpha (0..255) darkens the colour; 0 keeps it as given.
     */
    fun setColor(activity: Activity, color: Int, alpha: Int) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val keep = 1 - alpha / 255f
        activity.window.statusBarColor = Color.rgb(
            (Color.red(color) * keep + 0.5f).toInt(), (Color.green(color) * keep + 0.5f).toInt(), (Color.blue(color) * keep + 0.5f).toInt())
    }

    fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) = setColor(activity, color, alpha)

    /** Dark status bar icons, for light pages. */
    fun setLightMode(activity: Activity) = setLightIcons(activity, true)

    fun setLightStatusBar(activity: Activity) = setLightMode(activity)

    /** Light status bar icons, for dark pages. */
    fun applyDarkStyle(activity: Activity) = setLightIcons(activity, false)

    private fun setLightIcons(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * Lays the page out under the status bar, which is black at alpha (0 = fully transparent).
     */
    fun initStatusBar(activity: Activity, alpha: Int) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.argb(alpha, 0, 0, 0)
    }

    /**
     * initStatusBar, then moves view down by the status bar's height so that it stays clear of it.
     */
    fun setupStatusBar(activity: Activity, alpha: Int, view: View) {
        initStatusBar(activity, alpha)
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin += if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.layoutParams = params
    }

    /** A transparent navigation bar. */
    fun transplantNavBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.navigationBarColor = Color.TRANSPARENT
    }
}
