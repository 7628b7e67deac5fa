/*
 * Builds and shows one centered floating dialog at a time: a single-button confirm dialog, a
 * confirm/cancel dialog on the same layout, and a version-update dialog that back presses and
 * outside touches cannot close. Every show method first calls canShowDialog, which throws when the
 * Context is null and refuses while the previous dialog is still showing. It then replaces the
 * dialog field, inflates and fills a layout, shows it and wires the buttons. All buttons share one
 * lastClickTime, so a click within 1000 ms of any accepted click shows a toast instead of running
 * its callback.
 */
package app.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication

/**
 * desc: 封装一个Dialog提示，包含标题、子标题、确定按钮的回调
 */
class AlertDialogHelper(private val mContext: Context?) {

    /**
     * Holds the most recently built dialog; each show call overwrites it, so isDialogShowing and
     * dismissDialog only see the latest one.
     */
    private var dialog: Dialog? = null
    /**
     * Epoch milliseconds of the last accepted click, shared by every button of every dialog this
     * helper shows; starting at 0 lets the first click pass.
     */
    private var lastClickTime: Long = 0

    /**
     * Throws rather than returning false when there is no Context, so the mContext!! after this
     * check cannot fail; a null or hidden dialog allows a new one.
     */
    private fun canShowDialog(): Boolean {
        mContext ?: throw RuntimeException("The Dialog is not Context..")
        return dialog == null || !dialog!!.isShowing
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun showConfirmDialog(
        title: String?,
        content: String?,
        sure: String?,
        cancelable: Boolean,
        callback: SingleButtonCallback?
    ) {
        if (!canShowDialog()) return

        dialog = Dialog(mContext!!, R.style.dialog_float_base)
        val dialogView = View.inflate(mContext, R.layout.layout_dialog, null).apply {
            // The single-button variant reuses the two-button layout, hiding the icon and the
            // cancel view.
            findViewById<ImageView>(R.id.check_tv_image).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title_dialog).text = title
            findViewById<TextView>(R.id.check_tv_content).text = content
            findViewById<TextView>(R.id.check_tv_sure).text = sure
            findViewById<TextView>(R.id.check_tv_cancel).visibility = View.GONE
        }

        dialog?.apply {
            setContentView(dialogView)
            setCanceledOnTouchOutside(true)
            window!!.attributes.let {
                it.gravity = Gravity.CENTER
                window!!.attributes = it
            }
            // Set after setCanceledOnTouchOutside(true), which also turns cancelable on, so
            // passing false here still blocks back-press and outside-touch dismissal.
            setCancelable(cancelable)
            show()
            // The listener is attached after show() and never dismisses the dialog, so closing it
            // is left to the callback or dismissDialog.
            dialogView.findViewById<TextView>(R.id.check_tv_sure).setOnClickListener {
                // Example: an accepted click at t=5000 stores 5000; a click at 5600 differs by 600
                // and only shows the toast, while one at 6000 differs by exactly 1000 and runs the
                // callback.
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis()
                    callback?.onConfirm()
                } else {
                    Toast.makeText(MyApplication.getInstance(), "亲，操作过于频繁了喔~", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun showDualButtonDialog(
        title: String?,
        content: String?,
        sure: String?,
        cancel: String?,
        cancelable: Boolean,
        onConfirmCallback: () -> Unit,
        onCancelCallback: () -> Unit,

        ) {
        if (!canShowDialog()) return

        dialog = Dialog(mContext!!, R.style.dialog_float_base)
        val dialogView = View.inflate(mContext, R.layout.layout_dialog, null).apply {
            findViewById<TextView>(R.id.tv_title_dialog).text = title
            findViewById<TextView>(R.id.check_tv_content).text = content
            findViewById<TextView>(R.id.check_tv_sure).text = sure
            findViewById<TextView>(R.id.check_tv_cancel).text = cancel
        }

        dialog?.apply {
            setContentView(dialogView)
            setCanceledOnTouchOutside(true)
            window!!.attributes.let {
                it.gravity = Gravity.CENTER
                window!!.attributes = it
            }
            setCancelable(cancelable)
            show()
            dialogView.findViewById<TextView>(R.id.check_tv_sure).setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis()
                    onConfirmCallback()
                } else {
                    Toast.makeText(MyApplication.getInstance(), "亲，操作过于频繁了喔~", Toast.LENGTH_SHORT).show()
                }
            }
            // Confirm and cancel share lastClickTime, so tapping cancel within a second of an
            // accepted confirm is rejected too.
            dialogView.findViewById<TextView>(R.id.check_tv_cancel).setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis()
                    onCancelCallback()
                } else {
                    Toast.makeText(MyApplication.getInstance(), "亲，操作过于频繁了喔~", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun showUpdateDialog(
        versionCode: String,
        transparentCloseButton: Boolean,
        updateMessage: String,
        onConfirmCallback: () -> Unit
    ) {
        if (!canShowDialog()) return

        dialog = Dialog(mContext!!, R.style.dialog_float_base)
        val dialogView = View.inflate(mContext, R.layout.layout_update_version, null).apply {
            // For versionCode "2.1" the title reads "2.1版本更新".
            findViewById<TextView>(R.id.tv_version_title).text = versionCode + "版本更新"
            findViewById<TextView>(R.id.tv_update_version_context).text = updateMessage
            // With a transparent close button no click handler is attached, and
            // setCancelable(false) below disables back and outside touch, so nothing in this
            // method closes the dialog; dismissDialog can.
            if (transparentCloseButton) {
                findViewById<ImageView>(R.id.iv_update_version_back).setBackgroundColor(Color.parseColor("#00000000"))
            } else {
                findViewById<ImageView>(R.id.iv_update_version_back).apply {
                    setBackgroundResource(R.mipmap.btn_kick_out)
                    setOnClickListener {
                        dialog?.dismiss()
                    }
                }
            }
        }

        dialog?.apply {
            setContentView(dialogView)
            setCanceledOnTouchOutside(false)
            window?.let { window ->
                window.attributes.let { params ->
                    params.gravity = Gravity.CENTER
                    window.attributes = params
                }
            }
            setCancelable(false)
            show()
            // Here lastClickTime is stored after the callback returns, so the 1000 ms window
            // starts when onConfirmCallback finishes rather than when the click arrived.
            dialogView.findViewById<Button>(R.id.bt_update_version).setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    onConfirmCallback()
                    lastClickTime = System.currentTimeMillis()
                } else {
                    Toast.makeText(MyApplication.getInstance(), "亲，操作过于频繁了喔~", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; the reference is kept, and
     * canShowDialog then allows a new dialog.
     */
    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    // 定义一个单一按钮回调接口
    interface SingleButtonCallback {
        fun onConfirm()
    }

    // 定义一个双按钮回调接口
    interface DualButtonCallback {
        fun onConfirm()
        fun onCancel()
    }

}
