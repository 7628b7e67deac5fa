/*
 * Bottom-sheet dialog that lets a user pick a product SKU from one or two spec dimensions, then
 * confirm a quantity. updateSkus is the entry point: it stores the SKU list, rebuilds one radio
 * button per distinct sp1_value and sp2_value, resets all selection state, binds listeners and
 * shows the sheet. Each user tap then reaches onCheckedChanged, which records the checked id per
 * group and disables options in the other group that no SKU pairs with the choice. Once every
 * required group has a choice, findSku resolves the SKU, which fills price, stock and quantity
 * limits and is passed to onSelectSKU as its image URL. The bottom button validates the selection
 * and hands addToCart, selectedSkuId and the quantity to the onClick given to updateSkus.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IntRange
import androidx.annotation.StyleRes
import app.util.DeviceUtils
import app.util.setImageUrl
import app.util.setViewVisible
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductSkuBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.layout.QMUILinearLayout
import timber.log.Timber

/** 商品规格选择dialog */
class SkuOptionDialog(
    context: Context,
    @StyleRes theme: Int,
    private val onSelectSKU: (String) -> Unit
) : BottomSheetDialog(context, theme),
    RadioGroup.OnCheckedChangeListener {
    private val paramsRadioButtonIds = arrayOf(
        R.id.rb_params_01,
        R.id.rb_params_02,
        R.id.rb_params_03,
        R.id.rb_params_03,
        R.id.rb_params_04,
        R.id.rb_params_05,
        R.id.rb_params_06,
        R.id.rb_params_07,
        R.id.rb_params_08,
        R.id.rb_params_09,
        R.id.rb_params_10
    )
    /**
     * Inflated with no root so that init can attach it with setContentView; every view lookup in
     * this class goes through it.
     */
    private val contentView =
        LayoutInflater.from(context).inflate(R.layout.layout_option_params_dialog, null)
    /**
     * Selection state: the two checked ids and selectedSkuId use -1 for nothing chosen, and
     * updateSkus resets all three before rebuilding the buttons.
     */
    private var skuList: List<ProductSkuBean>? = null
    private var availableStock: Int = 0
    private var hasSecondParams: Boolean = false
    private var checkedParams1Id: Int = -1
    private var checkedParams2Id: Int = -1
    /**
     * Distinct spec values already turned into buttons, used to dedupe while iterating the SKU
     * list.
     */
    private val sp1Values = ArrayList<String>()
    private val sp2Values = ArrayList<String>()
    private var sp1Name: String = ""
    private var sp2Name: String = ""
    private var selectedSkuId: Int = -1

    init {


        // Must run before the parent lookup below, because setContentView is what places
        // contentView inside the sheet container whose behavior is configured here.
        setContentView(contentView)
        val parent = contentView.parent as View
        BottomSheetBehavior.from(parent)
            .apply {
                // Integer division runs first: a 2000 px screen gives 2000 / 3 = 666, times 2 =
                // 1332 px peek height.
                peekHeight = DeviceUtils.getScreenHeight(context.applicationContext) / 3 * 2
                // With hiding disabled, dragging down cannot dismiss the sheet; closing goes
                // through the close icon or the bottom button.
                isHideable = false

            }
        val clImg = contentView.findViewById<QMUILinearLayout>(R.id.cl_option_product_img)
        // 5 dp corner radius, shadow elevation 8 and shadow alpha 0.5 on the product image frame.
        clImg.setRadiusAndShadow(DeviceUtils.dpToPx(context.applicationContext, 5F), 8, 0.5F)
        (contentView.parent as ViewGroup).setBackgroundColor(Color.TRANSPARENT)


    }

    /**
     * Handles check changes from both spec groups, first updating which options of the other group
     * stay enabled, then refreshing the price, stock and quantity panel from the resulting
     * selection.
     */
    override fun onCheckedChanged(group: RadioGroup, checkId: Int) {
        val radioButton = group.findViewById<View>(checkId)
        // Only pressed buttons pass, so check changes made without a touch, such as while groups
        // are cleared and rebuilt, do not alter selection state.
        if (radioButton == null || !radioButton.isPressed) {
            return
        }
        Timber.d("onCheckedChanged:$checkId" + "group: ${group.checkedRadioButtonId}")

        when (group.id) {
            R.id.rg_option_params_01 -> {
                // A repeated id for group one counts as a deselection: every option in group two
                // is enabled again and the tracked id goes back to -1.
                if (checkedParams1Id == checkId) {
                    if (isShowing) {
                        contentView?.apply {
                            val group = contentView.findViewById<RadioGroup>(R.id.rg_option_params_02)
                            for (i in 0 until group.childCount) {
                                (group.getChildAt(i) as RadioButton).isEnabled = true
                            }
                        }
                    }
                    checkedParams1Id = -1
                } else {
                    if (isShowing) {
                        contentView?.apply {
                            val linkedRb = group.findViewById<RadioButton>(checkId)
                            val dependRg = contentView.findViewById<RadioGroup>(R.id.rg_option_params_02)
                            // Only a button that really is the group's checked one narrows the
                            // other group; otherwise every option there becomes enabled.
                            if (checkId == group.checkedRadioButtonId) {
                                // Example: SKUs (red, S), (red, M) and (blue, L); choosing red
                                // yields [S, M], so S and M stay enabled and L is disabled. A null
                                // skuList makes the list null and disables every option.
                                val enableParams =
                                    findLinkedValues(0, linkedRb.text.toString())
                                for (i in 0 until dependRg.childCount) {
                                    (dependRg.getChildAt(i) as RadioButton).isEnabled =
                                        (enableParams?.contains((dependRg.getChildAt(i) as RadioButton).text)
                                            ?: false)
                                }
                            } else {
                                // 取消Checked，则全部可用
                                for (i in 0 until dependRg.childCount) {
                                    (dependRg.getChildAt(i) as RadioButton).isEnabled = true
                                }
                            }
                        }
                    }
                    checkedParams1Id = checkId
                }
            }
            R.id.rg_option_params_02 -> {
                // Mirror of the group-one branch: group two's choice narrows group one through
                // findLinkedValues with fromType 1.
                if (checkedParams2Id == checkId) {
                    if (isShowing) {
                        contentView?.apply {
                            val group = contentView.findViewById<RadioGroup>(R.id.rg_option_params_01)
                            for (i in 0 until group.childCount) {
                                (group.getChildAt(i) as RadioButton).isEnabled = true
                            }
                        }
                    }
                    checkedParams2Id = -1
                } else {
                    if (isShowing) {
                        contentView?.apply {
                            val linkedRb = group.findViewById<RadioButton>(checkId)
                            val dependRg = contentView.findViewById<RadioGroup>(R.id.rg_option_params_01)
                            if (checkId == group.checkedRadioButtonId) {
                                val enableParams =
                                    findLinkedValues(1, linkedRb.text.toString())
                                for (i in 0 until dependRg.childCount) {
                                    (dependRg.getChildAt(i) as RadioButton).isEnabled =
                                        (enableParams?.contains((dependRg.getChildAt(i) as RadioButton).text)
                                            ?: false)
                                }
                            } else {
                                // 取消Checked，则全部可用
                                for (i in 0 until dependRg.childCount) {
                                    (dependRg.getChildAt(i) as RadioButton).isEnabled = true
                                }
                            }

                        }
                    }
                    checkedParams2Id = checkId
                }
            }
        }
        Timber.d("params1RgCheckId:$checkedParams1Id" + "params2RgCheckId:$checkedParams2Id")

        // A SKU is looked up only when every shown group has a choice; until then only the stock
        // line and the prompt text are reset.
        if (hasSecondParams) {
            if (checkedParams1Id != -1 && checkedParams2Id != -1) {
                val rb1 =
                    findViewById<FlowRadioGroup>(R.id.rg_option_params_01)!!.findViewById(checkedParams1Id) as RadioButton
                val rb2 =
                    findViewById<FlowRadioGroup>(R.id.rg_option_params_02)!!.findViewById(checkedParams2Id) as RadioButton
                val sp1 = rb1.text.toString()
                val sp2 = rb2.text.toString()
                // When no SKU matches, onSelectSKU still fires with an empty URL and the image is
                // cleared, but the price, stock and quantity fields keep their earlier values.
                findSku(sp1, sp2).apply {
                    val img = this?.imgUrl ?: ""
                    onSelectSKU.invoke(img)
                    contentView.findViewById<ImageView>(R.id.iv_option_product_img)
                        .setImageUrl(this?.imgUrl ?: "")
                    this?.let {
                        contentView.findViewById<TextView>(R.id.tv_option_total_price).text =
                            "￥${it.price}"
                        if (!TextUtils.isEmpty(it.originalPrice)) {
                            contentView.findViewById<TextView>(R.id.tv_product_old_price).text =
                                "￥${it.originalPrice}"
                            // Assigning paint.flags replaces all existing flags, so anti-aliasing
                            // is set again next to the strike-through.
                            contentView.findViewById<TextView>(R.id.tv_product_old_price).paint.flags =
                                (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                        } else {
                            contentView.findViewById<TextView>(R.id.tv_product_old_price).text = ""
                        }
                        contentView.findViewById<TextView>(R.id.tv_option_available_num).text =
                            "库存${it.stock}件"
                        contentView.findViewById<TextView>(R.id.tv_option_params).text =
                            "已选择：${it.sp1_value}，${it.sp2_value}"
                        selectedSkuId = it.skuId
                        contentView.findViewById<NumberAddMinusView>(R.id.control_amount).maxNumber =
                            it.stock
                        // Quantity rule: above the SKU's stock it is clamped to the stock,
                        // otherwise it resets to 1. Example: stock 0 gives max 0; a current value
                        // of 1 exceeds it and becomes 0, and the bottom button then shows the
                        // out-of-stock toast.
                        if (contentView.findViewById<NumberAddMinusView>(R.id.control_amount).curNumber > contentView.findViewById<NumberAddMinusView>(
                                R.id.control_amount
                            ).maxNumber
                        ) {
                            contentView.findViewById<NumberAddMinusView>(R.id.control_amount).curNumber =
                                it.stock
                        } else {
                            contentView.findViewById<NumberAddMinusView>(R.id.control_amount).curNumber =
                                1
                        }
                    }
                }
            } else {
                // Shows the product-level stock from updateSkus while no SKU is fully selected.
                contentView.findViewById<TextView>(R.id.tv_option_available_num).text =
                    "库存${availableStock}件"
                contentView.findViewById<TextView>(R.id.tv_option_params).text =
                    "请选择${sp1Name}和${sp2Name}"
            }
        } else {
            // Single-spec case: one choice in group one is enough to resolve a SKU.
            if (checkedParams1Id != -1) {
                val rb1 =
                    findViewById<FlowRadioGroup>(R.id.rg_option_params_01)!!.findViewById(checkedParams1Id) as RadioButton
                val sp1 = rb1.text.toString()
                // An empty second value is passed, so findSku only matches a SKU whose sp2_value
                // equals it exactly.
                val sp2 = ""
                findSku(sp1, sp2).apply {
                    val img = this?.imgUrl ?: ""
                    onSelectSKU.invoke(img)
                    contentView.findViewById<ImageView>(R.id.iv_option_product_img)
                        .setImageUrl(this?.imgUrl ?: "")
                    this?.let {
                        contentView.findViewById<TextView>(R.id.tv_option_total_price).text =
                            "￥${it.price}"
                        if (!TextUtils.isEmpty(it.originalPrice)) {
                            contentView.findViewById<TextView>(R.id.tv_product_old_price).text =
                                "￥${it.originalPrice}"
                            contentView.findViewById<TextView>(R.id.tv_product_old_price).paint.flags =
                                (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                        } else {
                            contentView.findViewById<TextView>(R.id.tv_product_old_price).text = ""
                        }
                        contentView.findViewById<TextView>(R.id.tv_option_available_num).text =
                            "库存${it.stock}件"
                        contentView.findViewById<TextView>(R.id.tv_option_params).text =

                            "已选择：${it.sp1_value}"
                        selectedSkuId = it.skuId
                        contentView.findViewById<NumberAddMinusView>(R.id.control_amount).maxNumber =
                            it.stock
                        if (contentView.findViewById<NumberAddMinusView>(R.id.control_amount).curNumber > contentView.findViewById<NumberAddMinusView>(
                                R.id.control_amount
                            ).maxNumber
                        ) {
                            contentView.findViewById<NumberAddMinusView>(R.id.control_amount).curNumber =
                                it.stock
                        } else {
                            contentView.findViewById<NumberAddMinusView>(R.id.control_amount).curNumber =
                                1
                        }
                    }
                }
            } else {
                contentView.findViewById<TextView>(R.id.tv_option_available_num).text =
                    "库存${availableStock}件"
                contentView.findViewById<TextView>(R.id.tv_option_params).text = "请选择${sp1Name}"
            }
        }

    }


    /**
     * Can be called again on an open dialog. It replaces the SKU list and stock, wipes every
     * selection, rebuilds both groups and rebinds listeners so the latest onClick and addToCart
     * apply. The sheet is shown only if it is not already showing.
     */
    fun updateSkus(
        availableStock: Int,
        skuList: List<ProductSkuBean>, addToCart: Boolean, onClick: (addToCart: Boolean, skuId: Int, num: Int) -> Unit = { _, _, _ -> }
    ) {
        //用传进来的skuList 进行更新
        this.skuList = skuList
        this.availableStock = availableStock
        contentView.findViewById<TextView>(R.id.tv_option_available_num).text = "库存${availableStock}件"

        // Spec names come from the first SKU only. With an empty list the names keep their values
        // from the previous call.
        if (this.skuList.isNullOrEmpty().not()) {
            skuList[0].let {
                sp1Name = it.sp1_name
                sp2Name = it.sp2_name
            }
        }

        // A second group exists exactly when sp2Name is non-empty; its container is hidden
        // otherwise.
        hasSecondParams = !TextUtils.isEmpty(sp2Name)
        contentView.findViewById<LinearLayout>(R.id.ll_sku_params2_container)
            .setViewVisible(hasSecondParams)
        if (hasSecondParams) {
            contentView.findViewById<TextView>(R.id.tv_option_params).text =
                "请选择${sp1Name}和${sp2Name}"

            contentView.findViewById<TextView>(R.id.tv_option_params_02).text = sp2Name

        } else {
            contentView.findViewById<TextView>(R.id.tv_option_params).text = "请选择${sp1Name}"

            contentView.findViewById<TextView>(R.id.tv_option_params_02).text = ""
        }
        contentView.findViewById<TextView>(R.id.tv_option_params_01).text = sp1Name
        // One LayoutParams instance, 25 dp tall with 10 dp top and right margins, is shared by
        // every generated button.
        val size25 = DeviceUtils.dpToPx(context.applicationContext, 25F)
        val radioGroupParams =
            RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, size25)
        val size10 = DeviceUtils.dpToPx(context.applicationContext, 10F)
        radioGroupParams.setMargins(
            0, size10, DeviceUtils.dpToPx(context.applicationContext, 10F),
            0
        )
        radioGroupParams.gravity = Gravity.CENTER_VERTICAL
        // Both groups are emptied and the state reset before rebuilding, so ids from an earlier
        // list cannot linger in checkedParams1Id or checkedParams2Id.
        contentView?.let { view ->
            view.findViewById<FlowRadioGroup>(R.id.rg_option_params_01).removeAllViews()
            view.findViewById<FlowRadioGroup>(R.id.rg_option_params_02).removeAllViews()
            checkedParams1Id = -1
            checkedParams2Id = -1
            selectedSkuId = -1
            sp1Values.clear()
            sp2Values.clear()
            // Buttons follow the list order of first appearance. For example, (red, S), (red, M),
            // (blue, S) yields group one [red, blue] and group two [S, M].
            skuList.forEachIndexed { index, bean ->
                if (!sp1Values.contains(bean.sp1_value)) {
                    view.findViewById<FlowRadioGroup>(R.id.rg_option_params_01)
                        .addView(createRadioButton(view.context).apply {
                            // Generated ids are what onCheckedChanged stores and later resolves
                            // back to buttons with findViewById.
                            id = View.generateViewId()
                            text = bean.sp1_value
                            // The tag holds the skuId of the first SKU carrying this value;
                            // selection logic works from the button text, not the tag.
                            tag = bean.skuId
                            maxLines = 1
                            layoutParams = radioGroupParams
                        })

                    sp1Values.add(bean.sp1_value)
                }

                if (hasSecondParams && !sp2Values.contains(bean.sp2_value)) {
                    view.findViewById<FlowRadioGroup>(R.id.rg_option_params_02)
                        .addView(createRadioButton(view.context).apply {
                            id = View.generateViewId()
                            text = bean.sp2_value
                            maxLines = 1
                            tag = bean.skuId
                            layoutParams = radioGroupParams
                        })
                    sp2Values.add(bean.sp2_value)
                }
            }

            view.findViewById<ImageView>(R.id.iv_option_product_img)
                .setImageUrl(skuList.firstOrNull()?.imgUrl ?: "")
            // The same confirm button serves add-to-cart and the plain confirm flow; only its
            // label and background differ.
            if (addToCart) {
                view.findViewById<TextView>(R.id.bt_next).text = "加入购物车"
                view.findViewById<TextView>(R.id.bt_next)
                    .setBackgroundResource(R.drawable.bg_bt_yellow_shape)
            } else {
                view.findViewById<TextView>(R.id.bt_next).text = "确定"
                view.findViewById<TextView>(R.id.bt_next)
                    .setBackgroundResource(R.drawable.bg_bt_theme_shape)

            }
            bindListeners(
                view, onClick, addToCart
            )
        }
        if (!isShowing) {
            show()
        }

    }


    /**
     * 绑定规格选择、确定按钮和关闭按钮的监听
     */
    private fun bindListeners(
        view: View,
        onClick: (addToCart: Boolean, skuId: Int, num: Int) -> Unit,
        addToCart: Boolean
    ) {
        // The dialog itself is the listener for both groups, so the group id is what
        // onCheckedChanged branches on.
        view.findViewById<FlowRadioGroup>(R.id.rg_option_params_01)
            .setOnCheckedChangeListener(this)
        view.findViewById<FlowRadioGroup>(R.id.rg_option_params_02)
            .setOnCheckedChangeListener(this)
        // 底部按钮：规格未选全时提示，否则回调选择结果
        view.findViewById<TextView>(R.id.bt_next).setOnClickListener {
            // A missing required spec produces a toast naming the specs and leaves the dialog
            // open.
            if (hasSecondParams) {
                if (checkedParams1Id == -1 || checkedParams2Id == -1) {
                    Toast.makeText(
                        MyApplication.getInstance(), "请选择${sp1Name}和${sp2Name}", Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            } else {
                if (checkedParams1Id == -1) {
                    Toast.makeText(
                        MyApplication.getInstance(), "请选择${sp1Name}", Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }


            // The quantity check runs only once a SKU has been matched; a quantity of 0 at that
            // point means the matched SKU has no stock.
            if (selectedSkuId != -1) {
                // 检验库存
                if (contentView.findViewById<NumberAddMinusView>(R.id.control_amount).curNumber == 0) {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        "库存不足",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }

            // The callback runs before the dialog closes, with the current quantity read from the
            // amount control.
            onClick(
                addToCart, selectedSkuId, contentView.findViewById<NumberAddMinusView>(R.id.control_amount).curNumber
            )

            if (isShowing) {
                dismiss()
            }
        }
        view.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * @param ctx Context
     * @return RadioButton
     */
    private fun createRadioButton(ctx: Context): RadioButton {
        // Inflated with no root and no layout params; updateSkus assigns id, text, tag and the
        // shared LayoutParams before adding the button to a group.
        return (LayoutInflater.from(ctx)
            .inflate(R.layout.layout_dynamic_rb_layout, null) as RadioButton).apply {
            if (null != parent) {
                (parent as ViewGroup).removeView(this)
            }
        }
    }


    /**
     * @param fromType 0: param1 1: param2
     * @param text
     * @return
     */
    private fun findLinkedValues(
        @IntRange(from = 0, to = 1) fromType: Int,
        text: String
    ): List<String>? {
        // Returns the values from the other dimension for every SKU whose chosen dimension matches
        // text. Duplicates are kept, an unmatched text gives an empty list and a null skuList
        // gives null.
        return skuList?.filter {
            if (fromType == 0) {
                it.sp1_value == text
            } else {
                it.sp2_value == text
            }
        }?.map {
            if (fromType == 0) {
                it.sp2_value
            } else {
                it.sp1_value
            }
        }
    }


    /**
     * @param skuId Int
     * @return ProductSkuBean?
     */
    private fun findSkuById(skuId: Int): ProductSkuBean? {
        // Returns the first SKU with this skuId, or null when the list is null or has no match.
        val skuBeanList = skuList?.filter {
            it.skuId == skuId
        }

        if (skuBeanList.isNullOrEmpty()) {
            return null
        }

        return skuBeanList[0]
    }


    /**
     * @param param1Select String
     * @param param2Select String
     * @return ProductSkuBean?
     */
    private fun findSku(param1Select: String, param2Select: String = ""): ProductSkuBean? {
        // Both spec values must match exactly; when several SKUs match, the first one in list
        // order wins, and null comes back for a null list or no match.
        val skuBeanList = skuList?.filter {
            it.sp1_value == param1Select && it.sp2_value == param2Select
        }

        if (skuBeanList.isNullOrEmpty()) {
            return null
        }

        return skuBeanList[0]
    }

}
