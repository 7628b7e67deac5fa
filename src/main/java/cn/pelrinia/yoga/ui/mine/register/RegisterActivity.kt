/*
 * Runs the sign-up and password-recovery flow inside one activity. start() writes the flow flags
 * and third-party ids into the intent, and the delegated fields read them back under the same
 * keys. initData copies them into the RegisterViewModel, and initView shows InputPhoneFragment as
 * the first page. The view model is built from the injected AccountRepository and scoped to this
 * activity, so the page fragments that ask the activity's ViewModelProvider share one instance
 * with it.
 */
package cn.pelrinia.yoga.ui.mine.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.account.repository.AccountRepository
import app.account.repository.RegisterModule
import app.util.StatusBarHelper
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.register.page.InputPhoneFragment
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class RegisterActivity : BaseActivity<RegisterViewModel>() {
    /**
     * mRepository is resolved from this container, so the parent bindings plus
     * RegisterModule.module must provide an AccountRepository.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(RegisterModule.module)
    }

    companion object Navigator {
        /**
         * A null context does nothing. Omitted arguments mean empty ids and both third-party flags
         * false.
         */
        fun start(context: Context?, isFind: Boolean, openId: String = "", qqOpenId: String = "", isThirdQQLogin: Boolean = false, isUseThirdLogin: Boolean = false) {
            context?.let {
                it.startActivity(Intent(it, RegisterActivity::class.java).apply {
                    putExtra("isFindPsw", isFind)
                    putExtra("openId", openId)
                    putExtra("qqOpenId", qqOpenId)
                    putExtra("isThirdQQLogin", isThirdQQLogin)
                    putExtra("isUseThirdLogin", isUseThirdLogin)
                })
            }
        }
    }

    private val mRepository: AccountRepository by instance()
    /**
     * These keys must match the names start() uses in putExtra; any mismatch leaves the given
     * default.
     */
    private val isFindPsw: Boolean by createExtra("isFindPsw", false)
    private val openId: String by createExtra("openId", "")
    private val qqOpenId: String by createExtra("qqOpenId", "")
    private val isThirdQQLogin: Boolean by createExtra("isThirdQQLogin", false)
    private val isUseThirdLogin: Boolean by createExtra("isUseThirdLogin", false)

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun initData() {
        viewModel.isFindPsw.value = isFindPsw

        // The third-party values are set only for a third-party login; otherwise isThirdParty,
        // isQq and openId keep whatever the view model holds. For example, with isUseThirdLogin
        // and isThirdQQLogin both true, openId receives qqOpenId.
        if (isUseThirdLogin) {
            viewModel.isThirdParty.value = isUseThirdLogin
            viewModel.isQq.value = isThirdQQLogin
            if (isThirdQQLogin) {
                viewModel.openId.value = qqOpenId
            } else {
                viewModel.openId.value = openId
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightStatusBar(this)
        // The first page gets null arguments; later pages are pushed from the fragments
        // themselves.
        loadRootFragment(R.id.fl_container, InputPhoneFragment.newInstance(null))
    }

    /**
     * Results are passed on to the top fragment, so a page that launched another activity gets its
     * result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val topFragment = topFragment
        if (topFragment != null && topFragment is Fragment) {
            topFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A ViewModelProvider on this activity returns the same RegisterViewModel on later calls and
     * to fragments that ask through the activity.
     */
    override fun createViewModel(): RegisterViewModel {
        return ViewModelProvider(this, RegisterViewModelFactory(mRepository)).get(RegisterViewModel::class.java)
    }
}
