/*
 * Reads the running app's own versionName from the package manager, or "" when it is null.
 */
package cn.pelrinia.yoga.util

import android.content.Context

object CommonUtil {

    /** The installed app's versionName, e.g. "1.0.0". */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
