/*
 * Runs the screen where a user opens a group buy by entering a name, a phone number and, when the
 * server config asks for it, a code. initData subscribes to the view model's config and submit
 * results and then starts the config fetch. The config decides whether the code field shows and
 * fills the notice text. A submit result either opens payment or goes straight to the detail
 * screen. A pay-success event from the event bus closes this screen and opens the detail screen
 * for the gpId kept from the last submit.
 */
package cn.pelrinia.yoga.ui.groupbuy.join

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.groupbuy.join.module
import app.util.StatusBarHelper
import app.util.getTrimmedText
import app.util.isTextEmpty
import app.util.setViewVisible
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.groupbuy.detail.GroupBuyDetailActivity
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuyConfigBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean
import cn.pelrinia.yoga.ui.groupbuy.pay.GroupBuyPayActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalnebex.architecture.core.ext.LifecycleBinder
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class GroupBuyJoinActivity : BaseActivity<GroupBuyJoinViewModel>(), View.OnClickListener {

    /**
     * Keeps the last submit result so the pay-success handler can read its gpId after payment. It
     * stays null until a submit succeeds.
     */
    private var submitBean: GroupBuySubmitBean? = null

    /**
     * Built lazily by extending the parent container with the join module, which supplies the view
     * model that mViewModel resolves.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(module)
    }

    /**
     * Resolved from kodein on first access; createViewModel hands this same instance to the base
     * class.
     */
    private val mViewModel: GroupBuyJoinViewModel by instance()

    override fun createViewModel(): GroupBuyJoinViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_buy_join
    }

    /**
     * Registers both observers, then starts the config fetch whose result reaches
     * showGroupBuyConfig.
     */
    override fun initData() {
        mViewModel.apply {
            LifecycleBinder.observe(this@GroupBuyJoinActivity, getGroupBuyConfig(), ::showGroupBuyConfig)
            LifecycleBinder.observe(this@GroupBuyJoinActivity, getGroupBuySubmit(), ::showSubmitGroupBuy)
            fetchGroupBuyConfig()
        }

        // Acts only when the event's string form is exactly "Success". If no submit has succeeded
        // yet, gpId is null, so the screen just closes without opening the detail screen.
        LiveEventBus.get<Any>("GROUP_BUY_PAY_SUCCESS").observe(this, Observer {
            if (it.toString() == "Success") {
                finish()
                val gpId = submitBean?.gpId
                if (!TextUtils.isEmpty(gpId)) {
                    GroupBuyDetailActivity.launch(this, gpId.orEmpty())
                }
            }
        })

    }

    /**
     * Gives the screen a white, light-mode status bar, sets the title and routes the back and
     * submit buttons to onClick.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        findViewById<TextView>(R.id.tv_common_title).text = "拼团"

        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<Button>(R.id.bt_open_group_buy).setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            R.id.bt_open_group_buy -> {
                submitJoin()
            }
        }
    }

    /**
     * The name is checked before the phone, so with both empty only the name toast shows. An empty
     * field returns without calling the view model.
     */
    private fun submitJoin() {

        val et_group_buy_name = findViewById<EditText>(R.id.et_group_buy_name)
        if (et_group_buy_name.isTextEmpty()) {
            Toast.makeText(this, "请输入团名", Toast.LENGTH_SHORT).show()
            return
        }

        val et_group_buy_phone = findViewById<EditText>(R.id.et_group_buy_phone)
        if (et_group_buy_phone.isTextEmpty()) {
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show()
            return
        }

        val cl_group_buy_code = findViewById<ConstraintLayout>(R.id.cl_group_buy_code)
        // The code is sent only while its container is visible, which showGroupBuyConfig decides.
        // Otherwise gpCode takes its empty default.
        if (cl_group_buy_code.visibility != View.GONE) {
            mViewModel.groupBuySubmit(
                gpCode = findViewById<EditText>(R.id.et_group_buy_code).getTrimmedText(),
                gpName = findViewById<EditText>(R.id.et_group_buy_name).getTrimmedText(),
                gpPhone = findViewById<EditText>(R.id.et_group_buy_phone).getTrimmedText()
            )
        } else {
            mViewModel.groupBuySubmit(
                gpName = findViewById<EditText>(R.id.et_group_buy_name).getTrimmedText(),
                gpPhone = findViewById<EditText>(R.id.et_group_buy_phone).getTrimmedText()
            )
        }
    }

    /**
     * For example, payAmount 30 opens the pay screen with orderId and "30" and keeps this screen
     * open to receive the pay-success event. A payAmount of 0 or less opens the detail screen at
     * once and closes this one.
     */
    private fun showSubmitGroupBuy(bean: GroupBuySubmitBean) {
        submitBean = bean
        if (bean.payAmount > 0) {
            GroupBuyPayActivity.start(this, bean.orderId, bean.payAmount.toString())
        } else {
            GroupBuyDetailActivity.launch(this, bean.gpId)
            finish()
        }
    }


    /**
     * The code container is shown only when codeFlag equals "1"; any other value hides it.
     */
    private fun showGroupBuyConfig(bean: GroupBuyConfigBean) {
        findViewById<ConstraintLayout>(R.id.cl_group_buy_code).setViewVisible(bean.codeFlag == "1")
        findViewById<TextView>(R.id.tv_group_buy_mark_content).text = bean.notice
    }


    companion object {
        /**
         * A null context returns without starting anything.
         */
        fun launch(context: Context?) {
            context ?: return
            context.startActivity(Intent(context, GroupBuyJoinActivity::class.java))
        }
    }
}
