/*
 * Handles the SMS verification step. When its view is built it requests a code for the phone
 * number from its arguments. A successful send, reported through msgCodeSentLive, starts a
 * 60-second resend countdown. A completed entry in VerificationCodeView is checked through
 * checkMsgCode, and checkCodeResultLive then either stores the phone and code in the shared view
 * model and pushes the next page, or clears the boxes. initView uses the lateinit mViewModel, so
 * createViewModel must have assigned it first.
 */
package cn.pelrinia.yoga.ui.mine.register.page

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.repository.AccountRepository
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModel
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModelFactory
import cn.pelrinia.yoga.ui.mine.register.page.ResetPasswordFragment
import cn.pelrinia.yoga.ui.mine.register.page.SetUserFaceFragment
import cn.pelrinia.yoga.widget.codeview.VerificationCodeView
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class InputCodeFragment : BaseFragment<RegisterViewModel>() {
    /**
     * No module is imported, so mRepository comes from the parent bindings alone.
     */
    override val kodein: Kodein = Kodein.lazy(false) {
        extend(parentKodein)
    }

    companion object {
        fun newInstance(bundle: Bundle?) = InputCodeFragment().apply {
            arguments = bundle
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_input_code
    }

    /**
     * Read from the "phoneNum" argument, or empty when it is missing; requestCode refuses an empty
     * number.
     */
    private val mPhoneNum: String by createExtra("phoneNum", "")
    private val mRepository: AccountRepository by instance()

    private lateinit var mViewModel: RegisterViewModel
    /**
     * Holds the last completed entry so onVerifyResult can store it in the view model; it is reset
     * to "" when the check fails.
     */
    private var code: String? = null
    /**
     * Runs for 60000 ms with 1000 ms ticks and keeps the send button disabled while it runs. For
     * example, 42999 ms left shows 42 by integer division. The callbacks call requireView(), which
     * throws once the view is gone, so onDestroyView cancels the timer.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(60000L, 1000L) {
        override fun onFinish() {
            requireView().findViewById<Button>(R.id.bt_send_code).isEnabled = true
            requireView().findViewById<Button>(R.id.bt_send_code).text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            requireView().findViewById<Button>(R.id.bt_send_code).isEnabled = false
            requireView().findViewById<Button>(R.id.bt_send_code).text = "${millisUntilFinished / 1000}s重新获取"
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A manual resend hides the keyboard and requests a new code for the same number.
        requireView().findViewById<Button>(R.id.bt_send_code).setOnClickListener {
            hideSoftInput()
            requestCode(mPhoneNum)
        }

        requireView().findViewById<VerificationCodeView>(R.id.verification_code_view).apply {
            // Only a completed entry triggers verification; partial changes are ignored.
            setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
                override fun onCodeChanged(view: View?, content: String?) {}

                override fun onCodeFinished(view: View?, code: String?) {
                    onCodeEntered(code)
                }
            })
        }
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        mViewModel.msgCodeSentLive.observe(viewLifecycleOwner, Observer { success ->
            onCodeSent(success)
        })

        mViewModel.checkCodeResultLive.observe(viewLifecycleOwner, Observer { success ->
            onVerifyResult(success)
        })

        // The first code is requested automatically as soon as the view is set up, without a tap.
        requestCode(mPhoneNum)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the timer reference is null, so a late send result starts no countdown.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun createViewModel(): RegisterViewModel {
        // Scoping to the activity shares flags such as isFindPsw with RegisterActivity. With no
        // activity, mViewModel stays unassigned and the return throws
        // UninitializedPropertyAccessException.
        activity?.let {
            mViewModel = ViewModelProvider(it, RegisterViewModelFactory(mRepository)).get(RegisterViewModel::class.java)
        }

        return mViewModel
    }

    private fun requestCode(phone: String) {
        // An empty number only shows a toast; no request is made.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(MyApplication.getInstance(), "手机号为空", Toast.LENGTH_SHORT).show()
            return
        }
        // Code type 2 when resetting the password, 1 when registering
        if (mViewModel.isFindPsw.value == true) {
            mViewModel.getMsgCode(phone, 2)
        } else {
            mViewModel.getMsgCode(phone, 1)
        }
    }

    private fun onCodeEntered(code: String?) {
        // A null or empty code sends nothing.
        if (TextUtils.isEmpty(code)) {
            return
        }
        this.code = code
        mViewModel.checkMsgCode(mPhoneNum, code ?: "")
    }

    private fun onCodeSent(sent: Boolean) {
        // On failure only the error text is shown; the countdown does not start and the button
        // stays enabled.
        if (sent) {
            // The countdown only starts once msgCodeSentLive reports success.
            countDownTimer?.start()
            requireView().findViewById<TextView>(R.id.tv_input_phone_num).text = "验证码已发至+86 ${mPhoneNum}"
        } else {
            requireView().findViewById<TextView>(R.id.tv_input_phone_num).text = "验证码发送出错"
        }
    }

    private fun onVerifyResult(success: Boolean) {
        if (success) {
            // The phone and code are stored in the shared view model so later pages can use them.
            mViewModel.phoneNum.value = mPhoneNum
            mViewModel.msgCode.value = code
            hideSoftInput()
            // Recovery pushes ResetPasswordFragment with no arguments; registration pushes
            // SetUserFaceFragment with the phone number under "phoneNum".
            if (mViewModel.isFindPsw.value == true) {
                start(ResetPasswordFragment.newInstance(null))
            } else {
                start(SetUserFaceFragment.newInstance(Bundle().apply {
                    putString("phoneNum", mPhoneNum)
                }))
            }
        } else {
            // The stored code and the input boxes are both cleared so the user types the code
            // again from scratch.
            code = ""
            Toast.makeText(MyApplication.getInstance(), "验证码错误，请重新输入", Toast.LENGTH_SHORT).show()
            requireView().findViewById<VerificationCodeView>(R.id.verification_code_view).clearCode()
        }
    }
}
