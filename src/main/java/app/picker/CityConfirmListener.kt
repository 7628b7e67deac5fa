/*
 * Handles the confirm tap of the city picker. On click it reads the selected position and item of
 * each of the three picker columns and passes all six to the caller's callback in column order. It
 * then asks the owning dialog to dismiss.
 */
package app.picker

import android.view.View
import cn.pelrinia.yoga.wheel.bean.CityEntity
import com.zyyoona7.picker.OptionsPickerView

class CityConfirmListener(
    private val pickerView: OptionsPickerView<CityEntity>,
    private val dialog: CityPickerDialog,
    private val townList: List<List<List<CityEntity>>>?,
    private val cityList: List<CityEntity>?,
    private val districtList: List<List<CityEntity>>?,
    private val optionPicker: (cityIndex: Int, city: CityEntity, districtIndex: Int, district: CityEntity, district2Index: Int, district2: CityEntity?) -> Unit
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
        // Dismissing after the callback means the callback runs while the dialog is still on
        // screen.
        dialog.dismiss()
    }

}
