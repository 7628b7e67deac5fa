/*
 * Handles the three-column confirm tap. It reads the selected position and item of each picker
 * column and passes them to the callback in column order. It then calls the dialog's dismiss,
 * which acts only if the dialog is still showing.
 */
package app.picker

import android.view.View
import com.zyyoona7.picker.OptionsPickerView

class ThreeLevelConfirmListener<T>(
    private val pickerView: OptionsPickerView<T>,
    private val dialog: OptionsPickerDialog<T>,
    private val options2: List<T>?,
    private val options1: List<T>?,
    private val options3: List<T>?,
    private val optionPicker: (optionsIndex1: Int, options1: T, optionsIndex2: Int, options2: T, optionsIndex3: Int, options3: T) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        optionPicker(
            pickerView.opt1SelectedPosition,
            pickerView.opt1SelectedData,
            pickerView.opt2SelectedPosition,
            pickerView.opt2SelectedData,
            pickerView.opt3SelectedPosition,
            pickerView.opt3SelectedData
        )
        dialog.dismiss()

    }
}
