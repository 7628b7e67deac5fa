/*
 * Shows a bottom-anchored dialog holding a linked city, district and town wheel picker, and
 * reports the confirmed choice through a callback. The Dialog is built once, on the first
 * showCityPicker call, and reused afterwards. Each later call finds the picker inside the existing
 * window and loads fresh data and listeners into it. canShow gates every show, and the confirm
 * listener calls back into dismiss.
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
import cn.pelrinia.yoga.wheel.bean.CityEntity
import com.zyyoona7.picker.OptionsPickerView
import com.blankj.utilcode.util.ScreenUtils

class CityPickerDialog(private var context: Context?) {

    /**
     * 底部弹出的dialog
     */
    private var dialog: Dialog? = null

    /**
     * 设置上下文
     * @param context Context?
     */
    fun setContext(context: Context?) {
        // This only affects a Dialog not yet built; once the Dialog exists it keeps the context it
        // was created with.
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
        // Refusing while the dialog is showing keeps a second call from reloading data and
        // listeners while the user is picking.
        return if (context == null || dialog?.isShowing == true) {
            false
        } else {
            true
        }
    }

    /**
     * 底部弹出地址选择器
     */
    fun showCityPicker(
        cityList: List<CityEntity>? = null,
        districtList: List<List<CityEntity>>? = null,
        townList: List<List<List<CityEntity>>>? = null,
        optionPicker: (cityIndex: Int, city: CityEntity, districtIndex: Int, district: CityEntity, district2Index: Int, district2: CityEntity?) -> Unit
    ) {
        if (canShow().not()) return
        // On reuse this is the window's decor view; findViewById below still reaches the picker
        // because the inflated layout sits inside it.
        var contentView: View? = dialog?.window?.decorView
        if (dialog == null) {
            contentView = View.inflate(context, R.layout.layout_dialog_city_picker, null)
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
            val cityPickerView = findViewById<OptionsPickerView<CityEntity>>(R.id.city_picker_view)
            // With no town list the picker gets two linked columns; otherwise it gets three.
            if (townList == null) {
                cityPickerView.setLinkageData(cityList, districtList)
            } else {
                cityPickerView.setLinkageData(cityList, districtList, townList)
            }
            cityPickerView.setVisibleItems(7)
            cityPickerView.setResetSelectedPosition(true)
            cityPickerView.setDrawSelectedRect(true)
            cityPickerView.setSelectedRectColor(Color.parseColor("#D3D3D3"))
            cityPickerView.setNormalItemTextColor(Color.parseColor("#808080"))
            cityPickerView.setTextSize(22f, true)

            findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
            // The listener is replaced on every show, so only the callback passed to the latest
            // call fires.
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener(
                CityConfirmListener(
                    cityPickerView, this@CityPickerDialog,
                    townList, cityList, districtList,
                    optionPicker
                )
            )
        }
        dialog?.show()


    }
}
