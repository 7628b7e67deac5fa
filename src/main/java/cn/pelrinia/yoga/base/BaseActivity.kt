/*
 * Gives every screen a fixed startup order: inflate the layout, create the view model and attach
 * it, wire its default UI events, then run the subclass hooks. The events drive one shared loading
 * dialog, short toasts and the handleEvent hook. A subclass must supply getLayoutId and
 * createViewModel and may override initView, initData and handleEvent.
 */
package cn.pelrinia.yoga.base

import android.os.Bundle

import androidx.lifecycle.Observer

import cn.pelrinia.yoga.R

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.dalnebex.architecture.core.base.event.Message
import com.dalnebex.architecture.core.base.view.activity.InjectionActivity

/**
 * activity基类
 */
abstract class BaseActivity<VM : BaseViewModel> : InjectionActivity() {

    private var dialog: MaterialDialog? = null

    /**
     * Assigned in onCreate before any hook runs; reading it earlier throws.
     */
    lateinit var viewModel: VM

    /**
     * 布局id
     */
    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    /**
     * 初始化
     */
    open fun initView(savedInstanceState: Bundle?) {}

    /**
     * 加载数据
     */
    open fun initData() {}

    /**
     * 处理handleEvent事件
     */
    open fun handleEvent(msg: Message) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        viewModel = createViewModel()
        // Lets the view model receive this activity's lifecycle events.
        lifecycle.addObserver(viewModel)
        // Registered before initView and initData, so events they post are already observed and
        // are delivered once the activity is started.
        registerDefUIChange()
        initView(savedInstanceState)
        initData()
    }

    /**
     * 注册UI事件
     */
    private fun registerDefUIChange() {
        viewModel.defUI.showDialog.observe(this, Observer {
            showLoading()
        })
        viewModel.defUI.dismissDialog.observe(this, Observer {
            dismissLoading()
        })
        viewModel.defUI.toastEvent.observe(this, Observer {
            ToastUtils.showShort(it)
        })
        viewModel.defUI.msgEvent.observe(this, Observer {
            handleEvent(it)
        })
    }

    /**
     * 显示对话框
     */
    private fun showLoading() {
        // Built once and then reused, so repeated show events never stack dialogs. A single
        // dismiss closes it for every caller that asked for it.
        if (dialog == null) {
            // Not cancelable: the user cannot close it, only a dismissDialog event can.
            dialog = MaterialDialog(this).cancelable(false).cornerRadius(8f)
                .customView(R.layout.custom_progress_dialog_view, null, false, true)
                .lifecycleOwner(this)
                .maxWidth(R.dimen.dialog_width)
        }
        dialog?.show()
    }

    /**
     * 关闭对话框
     */
    private fun dismissLoading() {
        dialog?.dismiss()
    }
}
