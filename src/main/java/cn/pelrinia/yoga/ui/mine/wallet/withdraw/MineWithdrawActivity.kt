/*
 * Collects bank-card withdrawal details, asks the view model for an SMS code, and then submits a
 * withdrawal request. initData registers observers on three live values and fetches saved account
 * info, which prefills the form. A tap on the code label validates the account fields and calls
 * toSendCode. A successful send sets codeSent and starts a 60-second countdown. Submitting repeats
 * those checks, requires codeSent, the code and an integer amount no larger than mAmount, and then
 * calls toApplyWithdraw. A successful apply closes the screen.
 */
package cn.pelrinia.yoga.ui.mine.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.bean.MineWithdrawInfo

import app.mine.withdraw.di.module
import cn.pelrinia.yoga.util.PhoneValidator
import app.util.createExtra
import app.util.getTrimmedText
import app.util.isTextEmpty

import com.dalnebex.architecture.core.ext.LifecycleBinder
import common.ui.NavigationBarUtils

import kotlinx.android.synthetic.main.activity_mine_withdraw.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineWithdrawActivity : BaseActivity<MineWithdrawViewModel>(), View.OnClickListener {
    private val mViewModel: MineWithdrawViewModel by instance()
    private val mAmount by createExtra("amount", 0)
    /**
     * Becomes true only in showSendCode after a successful send and is never reset here.
     * submitWithdraw refuses to proceed while it is false.
     */
    private var codeSent = false

    override val kodein = Kodein {
        extend(parentKodein)
        import(module)
    }

    /**
     * Counts down 60 seconds in 1-second steps and drives the send-code label. It is built with
     * the activity, but it only starts from showSendCode.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(60 * 1000L, 1000L) {
        // Re-enables the label and restores its red colour and original text, so a new code can be
        // requested.
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_withdraw_send_code).isEnabled = true
            findViewById<TextView>(R.id.tv_withdraw_send_code).setTextColor(resources.getColor(R.color.red_text_color))
            findViewById<TextView>(R.id.tv_withdraw_send_code).text = "获取验证码"
        }

        // Whole seconds come from integer division, so l = 59400 shows "59s". The label stays
        // disabled, which blocks repeat sends during the countdown.
        override fun onTick(l: Long) {
            findViewById<TextView>(R.id.tv_withdraw_send_code).isEnabled = false
            findViewById<TextView>(R.id.tv_withdraw_send_code).setTextColor(resources.getColor(R.color.title_grey_color))
            findViewById<TextView>(R.id.tv_withdraw_send_code).text = "${l / 1000}s再次发送"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_withdraw
    }

    /**
     * Observers are bound to this activity's lifecycle before fetchMineWithdraw runs, so its
     * result is routed to showWithdrawInfo.
     */
    override fun initData() {
        LifecycleBinder.observe(this, mViewModel.info) {
            showWithdrawInfo(it)
        }
        LifecycleBinder.observe(this, mViewModel.applyLive) {
            showApplyWithdrawResult(it)
        }
        LifecycleBinder.observe(this, mViewModel.sendCodeLive) {
            showSendCode(it)
        }
        mViewModel.fetchMineWithdraw()
    }

    override fun initView(savedInstanceState: Bundle?) {
        NavigationBarUtils.setNavigationBarColor(this, resources.getColor(R.color.white))
        NavigationBarUtils.setLightNavigationBar(this)
        findViewById<TextView>(R.id.tv_common_title).text = "提现账户"
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<Button>(R.id.bt_wallet_to_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_withdraw_send_code).setOnClickListener(this)
    }

    /**
     * The send-code label is routed to submitWithdrawWithAccount, which requests the code rather
     * than submitting.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }

            R.id.bt_wallet_to_submit -> {
                submitWithdraw()
            }

            R.id.tv_withdraw_send_code -> {
                submitWithdrawWithAccount()
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. As a result,
     * only one problem is reported per tap.
     */
    private fun submitWithdraw() {
        if (et_withdraw_name.isTextEmpty()) {
            Toast.makeText(this, "请输入持卡人真实姓名", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_withdraw_id_card.isTextEmpty()) {
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_withdraw_bank_name.isTextEmpty()) {
            Toast.makeText(this, "请输入银行开户行", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_withdraw_phone.isTextEmpty()) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        if (!PhoneValidator.isValid(et_withdraw_phone.getTrimmedText())) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        // This is checked before the code field, so a user who types a code without a successful
        // send is still stopped.
        if (!codeSent) {
            Toast.makeText(this, "请发送验证码", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_withdraw_code.isTextEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        }

        if (et_withdraw_amount.isTextEmpty()) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show()
            return
        }
        // Non-integer text such as "12.5" or "abc" gives null and is rejected below.
        val amount = et_withdraw_amount.getTrimmedText().toIntOrNull()
        if (amount == null) {
            Toast.makeText(this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show()
            return
        }
        // With mAmount = 100, an entry of 150 is rejected and 100 is accepted.
        if (amount > mAmount) {
            Toast.makeText(this, "提现金额超过余额", Toast.LENGTH_SHORT).show()
            return
        }

        // The argument order is name, phone, bank, card number, code, amount, which differs from
        // the order of the checks above.
        mViewModel.toApplyWithdraw(
            et_withdraw_name.getTrimmedText(),
            et_withdraw_phone.getTrimmedText(),
            et_withdraw_bank_name.getTrimmedText(),
            et_withdraw_id_card.getTrimmedText(),
            et_withdraw_code.getTrimmedText(),
            amount
        )
    }

    /**
     * Repeats the first five checks of submitWithdraw, so a code is requested only for a complete
     * account and a valid phone number. The phone is passed first.
     */
    private fun submitWithdrawWithAccount() {
        if (et_withdraw_name.isTextEmpty()) {
            Toast.makeText(this, "请输入持卡人真实姓名", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_withdraw_id_card.isTextEmpty()) {
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_withdraw_bank_name.isTextEmpty()) {
            Toast.makeText(this, "请输入银行开户行", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_withdraw_phone.isTextEmpty()) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        if (!PhoneValidator.isValid(et_withdraw_phone.getTrimmedText())) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
            return
        }

        mViewModel.toSendCode(
            et_withdraw_phone.getTrimmedText(),
            et_withdraw_name.getTrimmedText(),
            et_withdraw_bank_name.getTrimmedText(),
            et_withdraw_id_card.getTrimmedText(),
        )
    }

    override fun createViewModel(): MineWithdrawViewModel {
        return mViewModel
    }

    /**
     * A false result does nothing here, so the form stays open for another try.
     */
    private fun showApplyWithdrawResult(applySuccess: Boolean) {
        if (applySuccess) {
            Toast.makeText(this, "提现申请提交成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * A failed send leaves codeSent and the timer unchanged.
     */
    private fun showSendCode(sendSuccess: Boolean) {
        if (sendSuccess) {
            codeSent = true
            countDownTimer?.start()
            Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Overwrites the four account fields with the fetched values each time info emits.
     */
    private fun showWithdrawInfo(info: MineWithdrawInfo) {
        et_withdraw_name.setText(info.realName)
        et_withdraw_id_card.setText(info.cardNo)
        et_withdraw_bank_name.setText(info.bankName)
        et_withdraw_phone.setText(info.phoneMob)
    }

    /**
     * Cancelling and clearing the timer stops further ticks from touching this activity's views
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    companion object {
        /**
         * A null context returns without doing anything. The amount is stored under the "amount"
         * key that mAmount reads.
         */
        fun start(context: Context?, amount: Int) {
            if (context == null) {
                return
            }
            val intent = Intent(context, MineWithdrawActivity::class.java)
            intent.putExtra("amount", amount)
            context.startActivity(intent)
        }
    }
}
