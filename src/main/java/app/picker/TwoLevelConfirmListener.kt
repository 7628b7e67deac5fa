/*
 * Handles the two-column confirm tap by passing the first and second columns' selected positions
 * and items to the callback. It then calls the dialog's dismiss, which does nothing if the dialog
 * is no longer showing.
 */
package app.picker

import android.view.View
import com.zyyoona7.picker.OptionsPickerView

class TwoLevelConfirmListener<T>(
    private val pickerView: OptionsPickerView<T>,
    private val dialog: OptionsPickerDialog<T>,
    private val options2: List<T>?,
    private val options1: List<T>?,
    private val optionPicker: (optionsIndex1: Int, options1: T, optionsIndex2: Int, options2: T) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        optionPicker(
            pickerView.opt1SelectedPosition,
            pickerView.opt1SelectedData,
            pickerView.opt2SelectedPosition,
            pickerView.opt2SelectedData,
        )
        dialog.dismiss()

    }

}
