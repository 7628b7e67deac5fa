package app.base.common.util

import android.content.Context
import android.os.Environment
import java.io.File

object StorageUtil {

    /**
     * The app's own download folder: on external storage when there is one, else internal.
     */
    @JvmStatic
    fun getDownloadDir(context: Context): File =
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
}
