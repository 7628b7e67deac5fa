/*
 * Lets the user change their password: the submit button checks three fields and passes a matching
 * pair of new passwords to the view model. The view model's result LiveData then drives a toast
 * and, on success, closes the screen. The view model comes from the Kodein container built here
 * from the parent container plus module, and initData subscribes to its result once the view is
 * set up.
 */
package cn.pelrinia.yoga.ui.mine.reset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity

import app.account.settings.module

import com.dalnebex.architecture.core.ext.observe as bindToLive

import app.util.getTrimmedText
import app.util.isTextEmpty

import app.util.StatusBarHelper

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class ResetPasswordActivity : BaseActivity<ResetPasswordViewModel>(), View.OnClickListener {

    /**
     * Combines the parent container's bindings with those of module; mViewModel below is resolved
     * from this container.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(module)
    }

    companion object {
        /**
         * With a null context the safe call skips startActivity, so nothing opens.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, ResetPasswordActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightStatusBar(this)
        findViewById<TextView>(R.id.tv_common_title).text = "修改密码"
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<Button>(R.id.bt_reset_submit).setOnClickListener(this)
    }

    override fun initData() {
        // Each value posted to passwordResult while this activity observes reaches
        // showUpdatePassword. True closes the screen; false leaves it open so the user can try
        // again.
        bindToLive(mViewModel.passwordResult, this::showUpdatePassword)
    }

    /**
     * Hands the base class the injected instance, so the first call here triggers the lazy lookup
     * in kodein.
     */
    override fun createViewModel(): ResetPasswordViewModel {
        return mViewModel
    }

    private val mViewModel: ResetPasswordViewModel by instance()


    private fun showUpdatePassword(success: Boolean) {
        if (success) {
            Toast.makeText(MyApplication.instance, "修改密码成功", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            Toast.makeText(MyApplication.instance, "修改密码失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            R.id.bt_reset_submit -> {
                submitPasswordChange()
            }
        }
    }

    /**
     * Fields are checked in the order old, new, confirm, and the first empty one shows its own
     * toast and stops. Values are read only after all three are filled, so no request is sent for
     * a partly filled form.
     */
    private fun submitPasswordChange() {
        val oldPassword: String
        val newPassword: String
        val confirmNewPassword: String
        if (findViewById<EditText>(R.id.et_old_psw).isTextEmpty()) {
            Toast.makeText(MyApplication.instance, "请输入旧密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<EditText>(R.id.et_new_psw).isTextEmpty()) {
            Toast.makeText(MyApplication.instance, "请输入新密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<EditText>(R.id.et_confirm_new_psw).isTextEmpty()) {
            Toast.makeText(MyApplication.instance, "请再次输入新密码", Toast.LENGTH_SHORT).show()
            return
        }
        oldPassword = findViewById<EditText>(R.id.et_old_psw).getTrimmedText()
        newPassword = findViewById<EditText>(R.id.et_new_psw).getTrimmedText()
        confirmNewPassword = findViewById<EditText>(R.id.et_confirm_new_psw).getTrimmedText()

        // The comparison uses the strings returned by getTrimmedText. A mismatch stops here before
        // any call to the view model.
        if (newPassword != confirmNewPassword) {
            Toast.makeText(MyApplication.instance, "两次新密码输入不一致", Toast.LENGTH_SHORT).show()
            return
        }

        mViewModel.modifyPassword(oldPassword, newPassword)
    }
}
