/*
 * Shows a bottom-anchored dialog with a year, month and day wheel picker and reports the confirmed
 * date as a string. The Dialog is created on the first show and reused afterwards. Every show call
 * reconfigures the picker and rebinds the cancel and confirm buttons. canShow blocks a show while
 * no context is set or the dialog is already visible.
 */
package app.picker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.pelrinia.yoga.R
import com.zyyoona7.picker.DatePickerView
import com.blankj.utilcode.util.ScreenUtils
import java.util.Date

class DatePickerDialog(private var context: Context?) {

    /**
     * 底部弹出的dialog
     */
    private var dialog: Dialog? = null

    /**
     * 设置上下文
     * @param context Context?
     */
    fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * 获取上下文
     */
    fun getContext(): Context? = context

    /**
     * dialog消失
     */
    fun dismiss() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * 判断能否创建dialog
     *
     * @return Boolean
     */
    fun canShow(): Boolean {
        return if (context == null || dialog?.isShowing == true) {
            false
        } else {
            true
        }
    }

    /**
     * 底部弹出日期选择器
     */
    fun showDatePicker(
        optionDate: (date: String) -> Unit
    ) {
        if (canShow().not()) return
        // This is null on the first call; afterwards it is the window's decor view, which contains
        // the inflated layout, so the lookups below still succeed.
        var contentView: View? = dialog?.window?.decorView
        if (dialog == null) {
            contentView = View.inflate(context, R.layout.layout_dialog_date_picker, null)
            context?.let {
                dialog = Dialog(it, R.style.BottomShowDialog).apply {
                    val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setContentView(contentView, params)
                }
            }
        }
        dialog?.run {
            setCanceledOnTouchOutside(true)
            window?.setGravity(Gravity.BOTTOM)
            window?.attributes?.apply {
                // Sets the window to the full screen width in pixels, so the bottom sheet spans
                // edge to edge.
                width = ScreenUtils.getScreenWidth()
            }
        }
        contentView?.run {
            val mDatePickerView = findViewById<DatePickerView>(R.id.date_picker_view)
            mDatePickerView.setTextSize(24f, true)
            mDatePickerView.setShowLabel(false)
            // Caps the selection at the current time; because this runs on every show, the cap
            // moves forward each time the dialog is reopened.
            mDatePickerView.setMaxDate(Date())
            mDatePickerView.setLineSpacing(16f, true)
            mDatePickerView.setShowDivider(true)
            mDatePickerView.setDividerType(1)
            mDatePickerView.setDividerColor(Color.parseColor("#9e9e9e"))
            mDatePickerView.setDividerHeight(10f, true)

            val yearWv = mDatePickerView.yearWv
            val monthWv = mDatePickerView.monthWv
            val dayWv = mDatePickerView.dayWv

            // Zero-pads the month and day wheels to two digits, so 3 is shown as 03.
            monthWv.setIntegerNeedFormat("%02d")
            dayWv.setIntegerNeedFormat("%02d")
            mDatePickerView.setResetSelectedPosition(true)

            findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
            // Rebinding on each show makes the latest optionDate callback the one that receives
            // the result.
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener(
                DateConfirmListener(
                    mDatePickerView, this@DatePickerDialog,
                    optionDate
                )
            )

        }
        dialog?.show()


    }
}
