/*
 * Runs the last step of registration: it collects gender, birthday, location and a password, sends
 * them through RegisterViewModel, and on success stores the returned account data and opens
 * MainActivity. Clicks arrive in onClick, and the picker callbacks put the chosen values into the
 * gender, birthday, province and district fields. submitRegister checks those fields before it
 * calls registerUser. initView reads the lateinit mViewModel, which is assigned only in
 * createViewModel. lazyLoadData parses a bundled address asset into the lists the city picker
 * needs.
 */
package cn.pelrinia.yoga.ui.mine.register.page

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.main.MainActivity
import app.account.repository.AccountRepository
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModel
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModelFactory
import cn.pelrinia.yoga.ui.mine.register.bean.RegisterBean
import cn.pelrinia.yoga.wheel.bean.CityEntity

import app.picker.CityPickerDialog
import app.picker.DatePickerDialog
import app.util.DateUtils
import app.util.createExtra
import cn.pelrinia.yoga.util.TextWatcherHelper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.android.tpush.XGPushConfig

import kotlinx.android.synthetic.main.fragment_complete_register.*

import com.dalnebex.architecture.core.ext.observe

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Date
import timber.log.Timber

/**
 * Implements View.OnClickListener, so every clickable control on this page goes through the single
 * onClick method and is told apart there by view id.
 */
class CompleteRegisterFragment : BaseFragment<RegisterViewModel>(), View.OnClickListener {

    /**
     * Injected through the kodein container below; it is used only to build
     * RegisterViewModelFactory.
     */
    private val mRepository: AccountRepository by instance()

    private val mUserInfoRepository: UserInfoRepository by instance()

    /**
     * Assigned only inside the activity?.let block of createViewModel.
     */
    private lateinit var mViewModel: RegisterViewModel

    /**
     * 手机号
     */
    private val mPhoneNum: String by createExtra("phoneNum", "")

    // 省级数据
    private var cities: List<CityEntity>? = null

    // 市级数据
    private var secondLevelCities: ArrayList<List<CityEntity>>? = null

    // 区级数据
    private var thirdLevelCities: ArrayList<ArrayList<ArrayList<CityEntity>>>? = null

    // 生日
    private var datePicker: DatePickerDialog? = null

    // 省市区 选择器
    private var cityPicker: CityPickerDialog? = null

    // 性别 1 男 2 女
    private var gender = -1

    // 省份
    private var province = ""

    // 市
    private var district = ""


    // 生日
    private var birthday = ""

    /**
     * Extends parentKodein so that the instance() delegates above resolve their bindings from the
     * parent container; lazy builds the container on first lookup.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun layoutId(): Int = R.layout.fragment_complete_register

    /**
     * Binds the click and text listeners and routes each value of registerResultLive to
     * registerUserResult.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initListeners()
        observe(mViewModel.registerResultLive, ::registerUserResult)
    }

    /**
     * Only the visible texts get defaults here (today's date and a fixed province-city label). The
     * birthday and province fields stay empty, so submitRegister still asks the user to pick both.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()

        val dateStr = DateUtils.formatDateWith(Date(), "yyyy-MM-dd")
        tv_option_birthday.text = dateStr
        // 设置默认地址
        tv_option_location.text = "广东-深圳"

        // 读取地址
        loadAddressData()
    }

    private fun initListeners() {
        bt_complete_register.setOnClickListener(this)
        iv_option_male.setOnClickListener(this)
        tv_gender_male.setOnClickListener(this)
        iv_option_female.setOnClickListener(this)
        tv_gender_female.setOnClickListener(this)
        tv_option_birthday.setOnClickListener(this)
        tv_option_location.setOnClickListener(this)
        // The submit button is enabled only while the raw password text has at least six
        // characters. For example, five characters disable it and six enable it.
        TextWatcherHelper.bindTextWatcher(et_password) {
            addListener { text, _, _, _ ->
                val enable = text.length >= 6
                bt_complete_register.isEnabled = enable
            }
        }
    }

    /**
     * Reads address.json in 4096-byte chunks and parses it into provinces, each holding cities
     * that hold areas. Any exception is printed and swallowed. If it occurs before parsing
     * finishes, cities stays null and the location click does nothing.
     */
    private fun loadAddressData() {
        var inputStream: InputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        try {
            inputStream = context!!.assets.open("address.json")
            outputStream = ByteArrayOutputStream()

            val buffer = ByteArray(4096)
            var len: Int = inputStream.read(buffer)
            while (len != -1) {
                outputStream.write(buffer, 0, len)
                len = inputStream.read(buffer)
            }

            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            val jsonData = String(outputStream.toByteArray())
            cities = Gson().fromJson(jsonData, object : TypeToken<List<CityEntity>>() {}.type)

            // Each list starts with capacity 1 and grows with every province. Index i of each list
            // belongs to cities[i], and the picker pairs the lists by that index.
            secondLevelCities = ArrayList(1)
            thirdLevelCities = ArrayList(1)

            cities?.forEach { province ->
                val secondLevelData: ArrayList<CityEntity> = arrayListOf()
                val thirdLevelData: ArrayList<ArrayList<CityEntity>> = arrayListOf()
                province.children.forEach {
                    secondLevelData.add(it)
                    thirdLevelData.add(it.children as ArrayList<CityEntity>)
                }
                thirdLevelCities?.add(thirdLevelData)
                // The picker receives only cities and this list, so city choices come straight
                // from each province's children.
                secondLevelCities?.add(province.children)
            }
            Timber.d(thirdLevelCities.toString())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            // Runs whether or not parsing succeeded, so both streams are closed on failure too.
            inputStream?.close()
            outputStream?.close()
        }
    }

    /**
     * Each branch hides the soft keyboard first, so it does not cover a dialog or stay open after
     * submit.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_complete_register -> {
                hideSoftInput()
                submitRegister()
            }

            R.id.iv_option_male, R.id.tv_gender_male -> {
                hideSoftInput()
                // Records the choice and swaps the highlight: the chosen icon gets the selected
                // shape, and the other icon gets a transparent background.
                gender = 1
                iv_option_male.setBackgroundResource(R.drawable.rb_option_gender_select_shape)
                iv_option_female.setBackgroundColor(resources.getColor(R.color.transparent))
                tv_gender_male.setTextColor(resources.getColor(R.color.pink_color))
                tv_gender_female.setTextColor(resources.getColor(R.color.store_grey_color))
            }

            R.id.iv_option_female, R.id.tv_gender_female -> {
                hideSoftInput()
                gender = 2
                iv_option_female.setBackgroundResource(R.drawable.rb_option_gender_select_shape)
                iv_option_male.setBackgroundColor(resources.getColor(R.color.transparent))
                tv_gender_male.setTextColor(resources.getColor(R.color.store_grey_color))
                tv_gender_female.setTextColor(resources.getColor(R.color.pink_color))
            }

            R.id.tv_option_birthday -> {
                hideSoftInput()
                // The dialog is created on first use and reused on later taps.
                if (datePicker == null) {
                    datePicker = DatePickerDialog(context)
                }
                datePicker?.showDatePicker(::optionDatePickerResult)
            }

            R.id.tv_option_location -> {
                hideSoftInput()
                if (cityPicker == null) {
                    cityPicker = CityPickerDialog(context)
                }
                // The picker object is created before this check, but it is shown only when
                // address data loaded and is non-empty.
                if (cities.isNullOrEmpty() || secondLevelCities.isNullOrEmpty()) {
                    return
                }
                cityPicker?.showCityPicker(
                    cities,
                    secondLevelCities,
                    optionPicker = ::optionCityPicker
                )
            }
        }
    }

    /**
     * Checks gender, then birthday, then province. The first one missing shows a toast and stops.
     * For example, with a gender set but no birthday, only the birthday prompt appears and no
     * request is sent.
     */
    private fun submitRegister() {
        if (gender == -1) {
            Toast.makeText(
                MyApplication.getInstance(),
                "请选择性别",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (birthday.isEmpty()) {
            Toast.makeText(
                MyApplication.getInstance(),
                "请选择生日",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (province.isEmpty()) {
            Toast.makeText(
                MyApplication.getInstance(),
                "请选择所在地",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val password = et_password.text.toString().trim()

        // The push token is sent with the registration data.
        val token = XGPushConfig.getToken(context?.applicationContext)
        mViewModel.registerUser(
            gender, birthday, province, district,
            password, token
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The mall member id is saved only when the returned phone is non-empty; every other field is
     * saved unconditionally. The FINISH_LOGIN event lets observers elsewhere react to the
     * completed registration. Then the host activity is finished and MainActivity is started.
     */
    private fun registerUserResult(registerBean: RegisterBean) {
        // 美业用户id
        if (!TextUtils.isEmpty(registerBean.phone)) {
            mUserInfoRepository.setMallMemberId(registerBean.mallMemberId)
        }
        mUserInfoRepository.setPhoneNum(registerBean.phone)
        mUserInfoRepository.setUserId(registerBean.userId)
        mUserInfoRepository.setToken(registerBean.token)
        mUserInfoRepository.setIsLogin(true)
        mUserInfoRepository.setUserName(registerBean.name)
        mUserInfoRepository.setUserAvatar(registerBean.imgUrl)

        LiveEventBus.get<Any>("FINISH_LOGIN").post("finish")

        activity?.finish()
        startActivity(Intent(activity, MainActivity::class.java))
    }

    /**
     * Only the province and city names are used; the indexes and the area arguments are ignored.
     * For example, a province of 广东 with a null city shows "广东-" and sets district to "". A null
     * province leaves the province field empty, so submit rejects it.
     */
    private fun optionCityPicker(
        province: Int, provinceEntity: CityEntity?,
        city: Int, cityEntity: CityEntity?,
        area: Int, areaEntity: CityEntity?
    ) {
        tv_option_location.text = "${provinceEntity?.paramName}-${cityEntity?.paramName ?: ""}"
        this.province = provinceEntity?.paramName ?: ""
        this.district = cityEntity?.paramName ?: ""

        tv_option_location.setTextColor(resources.getColor(R.color.store_grey_color))
    }

    /**
     * The picker's string is shown and stored unchanged as birthday, and it is sent in that form
     * by submitRegister.
     */
    private fun optionDatePickerResult(dateStr: String) {
        tv_option_birthday.text = dateStr
        tv_option_birthday.setTextColor(resources.getColor(R.color.store_grey_color))
        this.birthday = dateStr
    }

    /**
     * The view model is scoped to the host activity, so fragments in the same activity that ask
     * for RegisterViewModel get the same instance.
     */
    override fun createViewModel(): RegisterViewModel {
        activity?.let {
            mViewModel = ViewModelProvider(
                it,
                RegisterViewModelFactory(mRepository)
            ).get(RegisterViewModel::class.java)
        }
        return mViewModel
    }

    companion object {
        /**
         * The given bundle becomes the fragment's arguments, which is where the argument-backed
         * properties read their values.
         */
        fun newInstance(bundle: Bundle?): CompleteRegisterFragment {
            val fragment = CompleteRegisterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
