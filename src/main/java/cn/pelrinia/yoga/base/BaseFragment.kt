/*
 * Base fragment for this app's screens. onCreateView inflates the layout given by layoutId.
 * onViewCreated then creates the view model through createViewModel, adds it as a lifecycle
 * observer, ties its defUI events to the loading dialog, toasts and handleEvent, and finally calls
 * initView. onVisible calls lazyLoadData on the first STARTED check and updateData on later ones.
 * On MainActivity, back must be pressed twice within 2000 ms to finish the activity and kill the
 * process.
 */
package cn.pelrinia.yoga.base

import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.ui.main.MainActivity

import com.dalnebex.architecture.core.base.view.fragment.InjectionFragment

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner

import com.blankj.utilcode.util.ToastUtils
import timber.log.Timber

/**
 * fragment基类
 */
abstract class BaseFragment<VM : BaseViewModel> : InjectionFragment() {
    /**
     * 时间戳
     */
    private var endTime: Long = 0

    /**
     * 根布局
     */
    private var mRootView: View? = null

    /**
     * 是否第一次加载, true 表示没有用懒加载滴, false反之
     */
    private var isFirst = true

    /**
     * Built on the first showLoading and reused after that; it stays null while the fragment has
     * no context.
     */
    private var dialog: MaterialDialog? = null

    /**
     * 布局id
     */
    abstract fun layoutId(): Int

    /**
     * 初始化
     */
    open fun initView(savedInstanceState: Bundle?) {}

    /**
     * 懒加载数据
     */
    open fun lazyLoadData() {}

    /**
     * 数据更新
     */
    open fun updateData() {}

    /**
     * 是否与activity共享viewModel
     */
    open fun isShareVM() = false

    /**
     * 处理handleEvent事件
     */
    open fun handleEvent(msg: com.dalnebex.architecture.core.base.event.Message) {}

    /**
     * Set only in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d(javaClass.name + " onCreate " + isFirst)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d(javaClass.name + " onCreateView")
        mRootView = inflater.inflate(layoutId(), container, false)
        return mRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d(javaClass.name + " onViewCreated")

        // 懒加载
        onVisible()
        // 初始化
        viewModel = createViewModel()
        // Registering the view model as an observer lets it receive this fragment's lifecycle
        // events.
        lifecycle.addObserver(viewModel)
        // This must come after viewModel is assigned because it reads viewModel.defUI. The
        // observers use viewLifecycleOwner, so they are dropped when the view is destroyed.
        registerDefUIChange()
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        Timber.d(javaClass.name + " onResume")
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        Timber.d(javaClass.name + " onPause")
    }

    override fun onStop() {
        super.onStop()
        Timber.d(javaClass.name + " onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d(javaClass.name + " onDestroyView")
        mRootView = null
        // Resetting the flag makes a recreated view call lazyLoadData again rather than
        // updateData.
        isFirst = true
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d(javaClass.name + " onDestroy$isFirst")
    }

    /**
     * 可见 处于STARTED状态时，第一次调用lazyLoadData，之后调用updateData
     */
    private fun onVisible() {
        // Only the STARTED state triggers loading, and any other state leaves isFirst unchanged.
        // For example, the first qualifying call runs lazyLoadData and sets isFirst to false, so
        // the next one runs updateData.
        if (lifecycle.currentState == Lifecycle.State.STARTED) {
            if (isFirst) {
                lazyLoadData()
            } else {
                updateData()
            }
            isFirst = false
        }
    }

    /**
     * 注册UI事件
     */
    private fun registerDefUIChange() {
        viewModel.defUI.showDialog.observe(viewLifecycleOwner, Observer {
            showLoading()
        })
        viewModel.defUI.dismissDialog.observe(viewLifecycleOwner, Observer {
            dismissLoading()
        })
        viewModel.defUI.toastEvent.observe(viewLifecycleOwner, Observer {
            ToastUtils.showShort(it)
        })

        viewModel.defUI.msgEvent.observe(viewLifecycleOwner, Observer {
            handleEvent(it)
        })
    }

    override fun onBackPressedSupport(): Boolean {
        if (activity?.javaClass == MainActivity::class.java) {
            // endTime starts at 0, so the first press always shows the toast. For example, a press
            // at 10000 ms sets endTime to 10000, and a press at 11500 ms (1500 ms later, not over
            // 2000) finishes the activity.
            if (System.currentTimeMillis() - endTime > 2000) {
                Toast.makeText(MyApplication.instance, "再按一次退出", Toast.LENGTH_SHORT).show()
                endTime = System.currentTimeMillis()
            } else {
                activity?.finish()
                //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                Process.killProcess(Process.myPid())
            }
            // The press is consumed in both branches, while activities other than MainActivity
            // fall through to the default handling.
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * 显示对话框
     */
    private fun showLoading() {
        if (dialog == null) {
            // When context is null the dialog stays null and nothing is shown, and the next call
            // tries to build it again.
            dialog = context?.let {
                // The dialog cannot be cancelled by the user and is bound to this fragment's
                // lifecycle.
                MaterialDialog(it).cancelable(false).cornerRadius(8f)
                    .customView(R.layout.custom_progress_dialog_view, null, false, true)
                    .lifecycleOwner(this)
                    .maxWidth(R.dimen.dialog_width)
            }
        }
        dialog?.apply {
            show()
        }
    }

    /**
     * 关闭对话框
     */
    private fun dismissLoading() {
        dialog?.apply {
            dismiss()
        }
    }
}
