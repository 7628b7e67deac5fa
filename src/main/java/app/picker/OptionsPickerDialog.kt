/*
 * Shows a generic bottom-anchored wheel picker of up to three columns and reports the confirmed
 * positions and items through a callback. showTwoLevelPicker and showThreeLevelPicker share one
 * lazily built Dialog and the same layout, so whichever runs first creates it and the other reuses
 * it. Each show reloads the data and replaces the confirm listener with its own
 * TwoLevelConfirmListener or ThreeLevelConfirmListener. Those listeners read the selection, invoke
 * the callback and call dismiss. canShow blocks a show while there is no context or the dialog is
 * visible.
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
import com.zyyoona7.picker.OptionsPickerView
import com.blankj.utilcode.util.ScreenUtils

/**
 * T is the item type of every column; both show methods and their listeners share it, so all
 * columns hold the same type.
 */
class OptionsPickerDialog<T>(private var context: Context?) {

    /**
     * 底部弹出的dialog
     */
    private var dialog: Dialog? = null

    /**
     * 设置上下文
     * @param context Context?
     */
    fun setContext(context: Context?) {
        // Changing the context after the first show does not rebuild the Dialog, which stays tied
        // to the context it was created with.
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
     * 底部弹出选择器(双层)
     */
    fun showTwoLevelPicker(
        options1: List<T>? = null,
        options2: List<T>? = null,
        optionPicker: (optionsIndex1: Int, options1: T, optionsIndex2: Int, options2: T) -> Unit
    ) {
        if (canShow().not()) return
        // This is null until the Dialog exists; afterwards it is the window's decor view, whose
        // tree contains the inflated layout, so findViewById below still finds the picker and
        // buttons.
        var contentView: View? = dialog?.window?.decorView
        // Only the first show inflates the layout and builds the Dialog with the bottom-sheet
        // style; later shows reuse it.
        if (dialog == null) {
            contentView = View.inflate(context, R.layout.layout_dialog_options_picker, null)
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
                width = ScreenUtils.getScreenWidth()
            }
        }
        contentView?.run {
            val optionsPickerView = findViewById<OptionsPickerView<T>>(R.id.options_picker_view)
            // A null options2 falls back to a single column built from options1.
            if (options2 == null) {
                optionsPickerView.setData(options1)
            } else {
                optionsPickerView.setData(options1, options2)
            }
            optionsPickerView.setVisibleItems(7)
            optionsPickerView.setResetSelectedPosition(true)
            optionsPickerView.setDrawSelectedRect(true)
            optionsPickerView.setSelectedRectColor(Color.parseColor("#D3D3D3"))
            optionsPickerView.setNormalItemTextColor(Color.parseColor("#808080"))
            optionsPickerView.setTextSize(22f, true)

            findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
            // A new listener replaces the previous one on each show, so only the latest callback
            // fires.
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener(
                TwoLevelConfirmListener(
                    optionsPickerView, this@OptionsPickerDialog,
                    options2, options1,
                    optionPicker
                )
            )
        }
        dialog?.show()


    }

    /**
     * 底部弹出选择器(三层)
     */
    fun showThreeLevelPicker(
        options1: List<T>? = null,
        options2: List<T>? = null,
        options3: List<T>? = null,
        optionPicker: (optionsIndex1: Int, options1: T, optionsIndex2: Int, options2: T, optionsIndex3: Int, options3: T) -> Unit
    ) {
        // This is the same guard as in the two-level version; a call while the two-level picker is
        // visible is also ignored, since both share the dialog.
        if (canShow().not()) return
        var contentView: View? = dialog?.window?.decorView
        if (dialog == null) {
            contentView = View.inflate(context, R.layout.layout_dialog_options_picker, null)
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
                width = ScreenUtils.getScreenWidth()
            }
        }
        contentView?.run {
            val optionsPickerView = findViewById<OptionsPickerView<T>>(R.id.options_picker_view)
            // The chain picks the column count from the first null list: options2 null gives one
            // column, options3 null gives two, and both present give three.
            if (options2 == null) {
                optionsPickerView.setData(options1)
            } else if (options3 == null) {
                optionsPickerView.setData(options1, options2)
            } else {
                optionsPickerView.setData(options1, options2, options3)
            }

            optionsPickerView.setVisibleItems(7)
            optionsPickerView.setResetSelectedPosition(true)
            optionsPickerView.setDrawSelectedRect(true)
            optionsPickerView.setSelectedRectColor(Color.parseColor("#D3D3D3"))
            optionsPickerView.setNormalItemTextColor(Color.parseColor("#808080"))
            optionsPickerView.setTextSize(22f, true)

            findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener(
                ThreeLevelConfirmListener(
                    optionsPickerView, this@OptionsPickerDialog,
                    options2, options1, options3,
                    optionPicker
                )
            )


        }
        dialog?.show()


    }
}
