/*
 * Logs one fixed Timber debug line whenever a dialog using this listener is dismissed.
 */
package cn.pelrinia.yoga.widget

import android.content.DialogInterface
import timber.log.Timber

object DismissLogger : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        Timber.d("dismiss:ShareDialog")
    }
}
