/*
 * Gathers static display helpers: screen size from the window manager's default display, status
 * bar height read through reflection, dp-to-pixel conversion in two rounding styles, and bottom
 * navigation height via QMUI helpers. The class cannot be instantiated, so callers use the
 * companion functions directly.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUINotchHelper

class DeviceUtils {

    init {
        throw UnsupportedOperationException("cannot be instantiated")
    }

    companion object {

        /**
         * 获得屏幕高度
         * @return heightPixels
         */
        fun getScreenHeight(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.heightPixels
        }

        /**
         * 获得屏幕宽度
         * @return widthPixels
         */
        fun getScreenWidth(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.widthPixels
        }

        /**
         * 通过反射读取系统状态栏高度，失败时返回-1
         * @return StatusBarHeight
         */
        fun getStatusBarHeight(context: Context): Int {
            try {
                // Looks up the platform's internal dimen class by name; its status_bar_height
                // field holds a resource id, which is resolved to a pixel size for this context.
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = Integer.parseInt(field.get(obj).toString())
                return context.resources.getDimensionPixelSize(x)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This is reached only when a reflective step or the resource lookup throws; -1 lets
            // callers tell failure from a real height.
            return -1
        }


        /**
         * dp转像素
         */
        fun dpToPx(context: Context, dp: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
            // 27.5 + 0.5 = 28.
            val pxValue = dp * scale + 0.5f
            return pxValue.toInt()
        }

        /**
         *
         * dp转像素
         */
        fun dpToPxTyped(context: Context, dp: Float): Int {
            // applyDimension multiplies by density and toInt truncates, so the same 10dp at 2.75
            // gives 27, one less than dpToPx.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
        }

        /**
         * 获取底部导航栏高度
         */
        fun getNavigationBarHeight(activity: Activity?): Int {
            // A null activity yields 0.
            if (null != activity) {
                val notchH = QMUINotchHelper.getSafeInsetBottom(activity)
                // A positive getSafeInsetBottom result wins; otherwise getNavMenuHeight supplies the height, 0 without a navigation bar.
                return if (notchH > 0) {
                    notchH
                } else {
                    QMUIDisplayHelper.getNavMenuHeight(activity)
                }
            }
            return 0
        }

    }
}
