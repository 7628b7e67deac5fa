/*
 * Handles the date dialog's confirm tap: passes the picker's selected date string to the callback,
 * then dismisses the dialog.
 */
package app.picker

import android.view.View
import com.zyyoona7.picker.DatePickerView

class DateConfirmListener(
    private val pickerView: DatePickerView,
    private val dialog: DatePickerDialog,
    private val optionDate: (date: String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val date = pickerView.selectedDate
        optionDate(date)
        dialog.dismiss()
    }

}
