package app.core.common.util

import android.annotation.SuppressLint
import android.provider.Settings
import cn.pelrinia.yoga.app.MyApplication

object DeviceHelper {

    /**
     * The device id sent in the request header. The IMEI itself is closed to apps on current
     * Android, so this is the per-device ANDROID_ID ("" when the system has none).
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getImei(): String =
        Settings.Secure.getString(MyApplication.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
