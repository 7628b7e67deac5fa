package cn.pelrinia.yoga.widget

import android.content.DialogInterface
import t.a.a

/**
 * Holds no state, so one instance serves every ShareDialog.
 */
object DismissLogger : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        a.a("dismiss:ShareDialog")
    }
}
