/*
 * Feedback screen that collects a message and a phone number and submits them through
 * FeedBackViewModel. Its Kodein graph extends the parent graph and adds the feedback module, and
 * the view model is injected from it; createViewModel hands that same instance to BaseActivity.
 * initData observes the submit result, and initView sets up the title, a white translucent status
 * bar, click listeners and a live character counter. On submit, both fields must be non-empty
 * before their trimmed text is sent, and a true result shows a toast and closes the screen.
 */
package cn.pelrinia.yoga.ui.mine.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.mine.feedback.di.getModule
import app.util.getTrimmedText
import app.util.isTextEmpty
import cn.pelrinia.yoga.util.TextWatcherHelper
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import com.dalnebex.architecture.core.ext.LifecycleBinder
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class FeedBackActivity : BaseActivity<FeedBackViewModel>(), View.OnClickListener {
    companion object {
        /**
         * A null context is skipped, so nothing is started.
         */
        fun start(context: Context?) {
            context?.let {
                it.startActivity(Intent(it, FeedBackActivity::class.java))
            }
        }
    }

    /**
     * Kodein.lazy defers building this graph until its first access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        importOnce(getModule())
    }

    /**
     * Resolved from the kodein graph above on first access, so kodein must be able to build before
     * this is read.
     */
    private val mViewModel: FeedBackViewModel by instance()

    override fun createViewModel(): FeedBackViewModel = mViewModel

    override fun initData() {
        // The callback is tied to this activity's lifecycle through LifecycleBinder.
        LifecycleBinder.observe(this, mViewModel.getSubmitResult(), ::showFeedBack)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_common_title).text = "意见反馈"
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        findViewById<View>(R.id.cl_feed_back_title).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.white))
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<Button>(R.id.bt_submit_feed_back).setOnClickListener(this)

        TextWatcherHelper.bindTextWatcher(findViewById<AppCompatEditText>(R.id.et_feed_back_content)) {
            // Each text change re-reads the field and shows its full length; for example 15
            // characters displays "15/120". The 120 is only shown here and is not enforced by this
            // code.
            addListener { text, _, _, _ ->
                findViewById<TextView>(R.id.tv_feed_back_content_length).text = "${findViewById<AppCompatEditText>(R.id.et_feed_back_content).text.toString().length}/120"
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_submit_feed_back -> {
                submitFeedBack()
            }
            R.id.iv_common_back -> {
                finish()
            }
        }
    }

    private fun submitFeedBack() {
        // The content is checked before the phone, so when both are empty only the content prompt
        // appears.
        if (isTextEmpty(findViewById(R.id.et_feed_back_content))) {
            Toast.makeText(MyApplication.getInstance(), "请输入您的反馈", Toast.LENGTH_SHORT).show()
            return
        }

        if (isTextEmpty(findViewById(R.id.et_feed_back_phone))) {
            Toast.makeText(MyApplication.getInstance(), "请输入您的手机号", Toast.LENGTH_SHORT).show()
            return
        }

        // Each field is read and trimmed once more at submit time, so the text sent is whatever is
        // in it at the moment of the click.
        mViewModel.submitFeedBack(findViewById<AppCompatEditText>(R.id.et_feed_back_content).getTrimmedText(),
            findViewById<AppCompatEditText>(R.id.et_feed_back_phone).getTrimmedText())
    }

    private fun showFeedBack(isSuccess: Boolean) {
        // A false result is ignored here and the screen stays open for another try; the view model
        // already toasts the failure message.
        if (isSuccess) {
            Toast.makeText(MyApplication.getInstance(), "意见反馈成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_feed_back

}
