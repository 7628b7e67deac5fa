/*
 * Shows a form for creating a new shipping address, or for editing one passed in under the
 * "addressBean" extra. initData fills the form from that bean and subscribes to the view model's
 * label, save and delete results. It then requests the label list and reads the bundled region
 * JSON into three index-aligned lists for the city picker. The picker callback and the label radio
 * group store the province, city and region names and ids, plus labelId, in fields. submitAddress
 * joins those fields with the text inputs into a new AddressBean for the view model, and a save or
 * a true delete result closes the screen.
 */
package cn.pelrinia.yoga.ui.mine.address.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import app.util.DeviceUtils
import cn.pelrinia.yoga.util.PhoneValidator
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.getTrimmedText
import app.util.isTextEmpty
import app.util.setViewVisible
import app.picker.CityPickerDialog
import app.address.di.AddressLabelRepository
import app.address.di.module
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mine.address.bean.AddressLabelListBean
import cn.pelrinia.yoga.wheel.bean.CityEntity
import cn.pelrinia.yoga.widget.FlowRadioGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnebex.architecture.core.ext.observe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.lang.reflect.Type

class AddOrEditAddressActivity : BaseActivity<AddOrEditAddressViewModel>(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {
    /**
     * The parent container is extended with the address module so that mRepository can be resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(this@AddOrEditAddressActivity.parentKodein)
        import(module)
    }
    /**
     * Resolved from the kodein container above and passed to the view model factory in
     * createViewModel.
     */
    private val mRepository: AddressLabelRepository by instance()
    /**
     * Null means add mode; non-null means edit mode, which changes the title, shows the delete
     * button, prefills the form and keeps the id on save.
     */
    private val addressBean: AddressBean? by createExtra<AddressBean>("addressBean")
    private var cityIndex = 0
    private var cityPicker: CityPickerDialog? = null
    private var cityList: List<CityEntity>? = null
    /**
     * districtList[i] holds the cities of province cityList[i], and areaList[i][j] holds the
     * regions of city j in that province; loadCityData builds both so the indexes line up.
     */
    private var districtList: ArrayList<List<CityEntity>>? = null
    private var areaList: ArrayList<ArrayList<ArrayList<CityEntity>>>? = null
    private var provinceName = ""
    /**
     * Region ids start at -1; fillForm and optionCityPicker overwrite them, and submitAddress
     * sends them as strings, so -1 is sent as "-1".
     */
    private var provinceId: Int = -1
    private var cityName = ""
    private var cityId: Int = -1
    private var regionName = ""
    private var regionId: Int = -1
    /**
     * Holds the id of the last label button the user pressed, so a second press on the same id
     * clears the label.
     */
    private var lastCheckedId = -1
    /**
     * Key of the chosen address label, taken from a radio button tag; an empty string means no
     * label.
     */
    private var labelId = ""
    override fun getLayoutId() = R.layout.activity_add_or_edit_address

    /**
     * fillForm runs before the label request so labelId is already set when getLabelList marks the
     * matching button; loadCityData reads the asset on the calling thread.
     */
    override fun initData() {
        fillForm()
        observe(viewModel.addressLabels, ::getLabelList)
        observe(viewModel.addOrEditResult, ::showSaveAddress)
        observe(viewModel.deleteResult, ::showDeleteAddress)
        viewModel.fetchAddressLabel()
        loadCityData()
    }

    override fun createViewModel(): AddOrEditAddressViewModel {
        return ViewModelProvider(
            this,
            AddOrEditAddressViewModelFactory(mRepository)
        )[AddOrEditAddressViewModel::class.java]
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(
            this, resources.getColor(R.color.white), 1
        )
        StatusBarHelper.setLightMode(this)
        //back
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        //city
        findViewById<TextView>(R.id.tv_person_city).setOnClickListener(this)
        //save
        findViewById<Button>(R.id.bt_save_address).setOnClickListener(this)
        //delete
        findViewById<TextView>(R.id.tv_right_delete).setOnClickListener(this)
        //select
        findViewById<CheckBox>(R.id.cb_address_select).setOnClickListener(this)
        if (addressBean != null) {
            findViewById<TextView>(R.id.tv_common_title).text = getString(R.string.edit_address_text)
            labelId = addressBean?.labelId ?: ""
        } else {
            findViewById<TextView>(R.id.tv_common_title).text = getString(R.string.add_address_text)
        }
        findViewById<TextView>(R.id.tv_right_delete)
            .setViewVisible(addressBean != null)
        findViewById<FlowRadioGroup>(R.id.rg_option_mark)
            .setOnCheckedChangeListener(this)
    }

    /**
     * The isPressed check ignores programmatic changes such as getLabelList setting isChecked, so
     * only user presses change labelId. lastCheckedId starts at -1, so a label preselected in edit
     * mode is not recorded here until it is pressed.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val radioButton = group.findViewById<View>(checkedId)
        if (radioButton != null && radioButton.isPressed) {
            Timber.d("checkedId:$checkedId")
            if (lastCheckedId == checkedId) {
                labelId = ""
            } else {
                if (radioButton is RadioButton) {
                    // The tag is the label key set in getLabelList, which is why the cast to
                    // String holds for buttons created there.
                    val radioButtonTag = radioButton.tag as String
                    labelId = radioButtonTag
                }
            }
            lastCheckedId = checkedId
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            R.id.tv_right_delete -> {
                // Delete needs an existing id; in add mode the bean is null, so nothing is sent,
                // and the button is hidden anyway.
                val addressBeanId = this.addressBean?.id
                addressBeanId?.let {
                    viewModel.deleteAddress(it)
                }
            }
            R.id.bt_save_address -> {
                submitAddress()
            }
            R.id.tv_person_city -> {
                showCityPicker()
            }
        }
    }

    /**
     * Checks the fields in a fixed order: name, phone present, phone accepted by PhoneValidator,
     * city text, then detail address. The first failure shows its own toast and stops, so at most
     * one message appears per tap.
     */
    private fun submitAddress() {
        val withEditPersonName = findViewById<AppCompatEditText>(R.id.et_person_name)
        if (withEditPersonName.isTextEmpty()) {
            Toast.makeText(
                MyApplication.getInstance(),
                "请输入您的姓名",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val withEditPhone = findViewById<AppCompatEditText>(R.id.et_person_phone)
            if (withEditPhone.isTextEmpty()) {
                Toast.makeText(
                    MyApplication.getInstance(),
                    "请输入您的电话",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (!PhoneValidator.isValid(withEditPhone.getTrimmedText())) {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        "请输入正确的电话号码",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val withCity: TextView = findViewById(R.id.tv_person_city)
                    if (withCity.isTextEmpty()) {
                        Toast.makeText(
                            MyApplication.getInstance(),
                            "请选择您所在的城市",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val withEditPersonAddrDetail = findViewById<AppCompatEditText>(R.id.et_person_address_detail)
                        if (withEditPersonAddrDetail.isTextEmpty()) {
                            Toast.makeText(
                                MyApplication.getInstance(),
                                "请输入您的详细地址",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Encoded as 1 or 0, the same value fillForm compares defaultStatus
                            // with.
                            val default = if (findViewById<CheckBox>(R.id.cb_address_select).isChecked) 1 else 0
                            val phoneNumber: String = withEditPhone.getTrimmedText()
                            val name: String = withEditPersonName.getTrimmedText()
                            val detailAddress: String = withEditPersonAddrDetail.getTrimmedText()
                            // Empty in add mode and the existing id in edit mode, so one
                            // addOrEditAddress call serves both cases.
                            val id: String = addressBean?.id ?: ""
                            // Arguments are positional, so their order must match AddressBean's
                            // constructor.
                            val modifiedAddressBean = AddressBean(
                                default,
                                phoneNumber,
                                name,
                                provinceName,
                                cityName,
                                regionName,
                                provinceId.toString(),
                                cityId.toString(),
                                regionId.toString(),
                                detailAddress,
                                "",
                                id,
                                labelId
                            )
                            viewModel.addOrEditAddress(modifiedAddressBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the whole asset through a 4096-byte buffer, decodes it as UTF-8 and parses it with
     * Gson into provinces. For a province with 2 cities of 3 regions each, districtList gains a
     * list of 2 and areaList gains 2 lists of 3. Any exception is printed and leaves the lists
     * partly built or null, and the finally block closes both streams.
     */
    private fun loadCityData() {
        var inputStream: InputStream? = null
        var byteOutputStream: ByteArrayOutputStream? = null
        try {
            inputStream = assets.open("address.json")
            byteOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            var length: Int
            while (inputStream.read(buffer).also { length = it } != -1) {
                byteOutputStream.write(buffer, 0, length)
            }
            val result = String(byteOutputStream.toByteArray(), Charsets.UTF_8)
            val listType: Type = object : TypeToken<List<CityEntity>>() {}.type
            cityList = Gson().fromJson(result, listType)
            // The capacity of 1 is only a starting size; the lists grow with each province.
            districtList = ArrayList(1)
            areaList = ArrayList(1)
            cityList?.forEach { item ->
                val city1 = ArrayList<CityEntity>()
                val area = ArrayList<ArrayList<CityEntity>>()
                item.children.forEach { temp ->
                    city1.add(temp)
                    // The cast throws if the parsed children are not an ArrayList, and the catch
                    // below then ends the build for all later provinces.
                    area.add(temp.children as ArrayList<CityEntity>)
                }
                areaList?.add(area)
                districtList?.add(item.children)
            }
            Timber.d(areaList.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
            byteOutputStream?.close()
        }
    }

    /**
     * The dialog is created once and reused. It opens only when all three lists are non-empty, so
     * if loadCityData failed, tapping the city field does nothing.
     */
    private fun showCityPicker() {
        if (cityPicker == null) {
            cityPicker = CityPickerDialog(this)
        }
        if (cityList != null && cityList?.isNotEmpty() == true &&
            districtList != null && districtList?.isNotEmpty() == true &&
            areaList != null && areaList?.isNotEmpty() == true
        ) {
            cityPicker?.showCityPicker(cityList, districtList, areaList, ::optionCityPicker)
        }
    }

    /**
     * Receives the chosen item for each level; only the items are used, not the indexes.
     */
    private fun optionCityPicker(
        options1: Int,
        option1Item: CityEntity?,
        options2: Int,
        option2Item: CityEntity?,
        options3: Int,
        option3Item: CityEntity?
    ) {
        // Concatenating nullable values writes the text "null" for any missing item, which this
        // log line shows as is.
        val tx =
            option1Item?.paramName.toString() + option2Item?.paramName + option3Item?.paramName
        Timber.d(tx)
        // the address data marks missing levels with the text "null"
        if ((option2Item?.paramName != "null") && option3Item?.paramName != "null") {
            findViewById<TextView>(R.id.tv_person_city).text =
                option1Item?.paramName + " " + option2Item?.paramName + " " + option3Item?.paramName
        } else {
            findViewById<TextView>(R.id.tv_person_city).text =
                option1Item?.paramName.toString()
        }
        // Missing levels store an empty name and id 0, unlike fillForm, which uses -1 for a
        // missing id.
        provinceName = option1Item?.paramName ?: ""
        provinceId = option1Item?.paramId ?: 0
        cityName = option2Item?.paramName ?: ""
        cityId = option2Item?.paramId ?: 0
        regionName = option3Item?.paramName ?: ""
        regionId = option3Item?.paramId ?: 0
    }

    /**
     * Does nothing in add mode. In edit mode the city text joins province, city and region with no
     * spaces, while the picker joins them with spaces. The string ids are converted to Int so that
     * an unchanged address is saved with its original region ids.
     */
    private fun fillForm() {
        if (addressBean == null) return
        findViewById<AppCompatEditText>(R.id.et_person_name)
            .setText(addressBean?.name ?: "")

        findViewById<AppCompatEditText>(R.id.et_person_phone)
            .setText(addressBean?.phoneNumber ?: "")

        findViewById<TextView>(R.id.tv_person_city)
            .text =
            addressBean?.province + addressBean?.city + addressBean?.region

        findViewById<AppCompatEditText>(R.id.et_person_address_detail)
            .setText(addressBean?.detailAddress ?: "")
        labelId = addressBean?.labelId ?: ""

        findViewById<CheckBox>(R.id.cb_address_select)
            .isChecked = addressBean?.defaultStatus == 1

        provinceName = addressBean?.province ?: ""
        provinceId = addressBean?.provinceId?.toInt() ?: -1
        cityName = addressBean?.city ?: ""
        cityId = addressBean?.cityId?.toInt() ?: -1
        regionName = addressBean?.region ?: ""
        regionId = addressBean?.regionId?.toInt() ?: -1
    }

    /**
     * The emitted string is not read; any emission counts as a successful save.
     */
    private fun showSaveAddress(s: String) {
        Toast.makeText(
            MyApplication.getInstance(),
            "地址保存成功",
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    /**
     * Only a true result closes the screen; false leaves the form open with no message.
     */
    private fun showDeleteAddress(b: Boolean) {
        if (b) {
            finish()
        }
    }

    /**
     * Adds one radio button per label, 60 by 30 dp with a 10 dp right margin, all sharing one
     * params object. A null or empty list adds nothing. generateViewId gives each button a
     * distinct id, which the radio group needs for checking and for onCheckedChanged.
     */
    private fun getLabelList(it: AddressLabelListBean) {
        if (!it.labelList.isNullOrEmpty()) {
            val rbWidth = DeviceUtils.dpToPx(applicationContext, 60f)
            val rbHeight = DeviceUtils.dpToPx(applicationContext, 30f)
            val rbParams = RadioGroup.LayoutParams(rbWidth, rbHeight)
            rbParams.setMargins(0, 0, DeviceUtils.dpToPx(applicationContext, 10f), 0)
            rbParams.gravity = Gravity.CENTER_HORIZONTAL
            for (labelBean in it.labelList!!) {
                val rb = createLabelButton(this)
                rb.id = View.generateViewId()
                rb.text = labelBean.value
                rb.textSize = 14f
                rb.tag = labelBean.key
                rb.layoutParams = rbParams
                rb.setBackgroundResource(R.drawable.rb_option_label_selector)
                // Marks the label saved in edit mode; because this is not a press,
                // onCheckedChanged leaves labelId as it is.
                if (labelBean.key == labelId) {
                    rb.isChecked = true
                }
                val flowRadioGroup = findViewById<FlowRadioGroup>(
                    R.id.rg_option_mark
                )
                flowRadioGroup.addView(rb)
            }
        }
    }

    /**
     * Inflated with no parent so the button can be added to the flow group by hand; any parent it
     * has is detached first, because a view with a parent cannot be added again.
     */
    private fun createLabelButton(context: Context): RadioButton {
        val rb = LayoutInflater
            .from(context)
            .inflate(R.layout.layout_dynamic_rb_layout, null) as RadioButton
        rb.parent?.let { parent ->
            (parent as ViewGroup).removeView(rb)
        }
        return rb
    }

    companion object {
        /**
         * Opens the screen in add mode; a null context is ignored.
         */
        fun start(ctx: Context?) {
            if (ctx != null) {
                val intent = Intent(ctx, AddOrEditAddressActivity::class.java)
                ctx.startActivity(intent)
            }
        }

        /**
         * Puts the bean under "addressBean", the key createExtra reads, which opens the screen in
         * edit mode.
         */
        fun startEdit(ctx: Context?, addressBean: AddressBean) {
            if (ctx != null) {
                val intent = Intent(ctx, AddOrEditAddressActivity::class.java)
                    .putExtra("addressBean", addressBean)
                ctx.startActivity(intent)
            }
        }
    }
}
