/*
 * Provides the reset-password page. createViewModel fetches a RegisterViewModel scoped to the host
 * activity, built from an AccountRepository that Kodein injects. initView reads mViewModel, which
 * only createViewModel assigns. A tap on the finish button sends phoneNum and msgCode from the
 * view model plus the typed password to resetPassword. A true value on resetResultLive then closes
 * the activity.
 */
package cn.pelrinia.yoga.ui.mine.register.page

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalnebex.architecture.core.ext.LifecycleBinder
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import app.account.repository.AccountRepository
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModel
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModelFactory
import cn.pelrinia.yoga.util.TextWatcherHelper
import kotlinx.android.synthetic.main.fragment_reset_password.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 重置密码片段
 */
class ResetPasswordFragment : BaseFragment<RegisterViewModel>() {

    private lateinit var mViewModel: RegisterViewModel
    /**
     * Resolved from the kodein below, which adds nothing to parentKodein.
     */
    private val mRepository: AccountRepository by instance()

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewModel.apply {
            // Delivers each resetResultLive value to showResetPassword while this fragment's
            // lifecycle allows it.
            LifecycleBinder.observe(
                this@ResetPasswordFragment,
                resetResultLive,
                ::showResetPassword
            )
        }

        bt_finish_reset.setOnClickListener {
            hideSoftInput()
            // Null phoneNum or msgCode values are sent as empty strings.
            val phone = mViewModel.phoneNum.value
            val verifyCode = mViewModel.msgCode.value
            // Trimming happens only here, so "  abc1234 " is sent as "abc1234". The length check
            // below counts the raw text, spaces included.
            val password = et_reset_password.text.toString().trim()
            mViewModel.resetPassword(
                phoneNum = phone ?: "",
                code = verifyCode ?: "",
                password = password
            )
        }
        // The finish button is only enabled once the password has at least 6 characters
        TextWatcherHelper.bindTextWatcher(et_reset_password) {
            addListener { text, _, _, _ ->
                bt_finish_reset.isEnabled = text.length >= 6
            }
        }

    }

    override fun createViewModel(): RegisterViewModel {
        activity?.let {
            // Activity scope means every fragment of the same activity gets this instance, along
            // with its phoneNum and msgCode values.
            mViewModel = ViewModelProvider(
                it, RegisterViewModelFactory(mRepository)
            ).get(RegisterViewModel::class.java)
        }
        return mViewModel
    }

    private fun showResetPassword(result: Boolean) {
        // A false result leaves the page open.
        if (result) {
            val activity = activity
            activity?.finish()
        }
    }

    override fun layoutId() = R.layout.fragment_reset_password
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(bundle: Bundle?): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            // A null bundle leaves the fragment with no arguments.
            fragment.arguments = bundle
            return fragment
        }
    }
}
