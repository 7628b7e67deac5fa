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

import h.a.a.d
import h.a.a.m.a
import h.a.a.o.a

import h.c.a.b.h1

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

    private var dialog: d? = null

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

    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        t.a.a.a(javaClass.name + " onCreate " + isFirst)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t.a.a.a(javaClass.name + " onCreateView")
        mRootView = inflater.inflate(layoutId(), container, false)
        return mRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        t.a.a.a(javaClass.name + " onViewCreated")

        // 懒加载
        onVisible()
        // 初始化
        viewModel = createViewModel()
        lifecycle.addObserver(viewModel)
        registerDefUIChange()
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        t.a.a.a(javaClass.name + " onResume")
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        t.a.a.a(javaClass.name + " onPause")
    }

    override fun onStop() {
        super.onStop()
        t.a.a.a(javaClass.name + " onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        t.a.a.a(javaClass.name + " onDestroyView")
        mRootView = null
        // A recreated view counts as a first load again, so it gets lazyLoadData rather than
        // updateData.
        isFirst = true
    }

    override fun onDestroy() {
        super.onDestroy()
        t.a.a.a(javaClass.name + " onDestroy$isFirst")
    }

    /**
     * 可见 处于STARTED状态时，第一次调用lazyLoadData，之后调用updateData
     */
    private fun onVisible() {
        // Acts only when the lifecycle reports exactly STARTED; CREATED or RESUMED does nothing.
        // The first such call runs lazyLoadData and every later one runs updateData, until
        // onDestroyView resets isFirst.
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
        // Bound to viewLifecycleOwner, so these observers are dropped in onDestroyView and
        // registered again on the next onViewCreated.
        viewModel.defUI.showDialog.observe(viewLifecycleOwner, Observer {
            showLoading()
        })
        viewModel.defUI.dismissDialog.observe(viewLifecycleOwner, Observer {
            dismissLoading()
        })
        viewModel.defUI.toastEvent.observe(viewLifecycleOwner, Observer {
            h1.b(it)
        })

        viewModel.defUI.msgEvent.observe(viewLifecycleOwner, Observer {
            handleEvent(it)
        })
    }

    override fun onBackPressedSupport(): Boolean {
        if (activity?.javaClass == MainActivity::class.java) {
            // Only the host MainActivity gets double-press exit: a press at 0 ms shows the toast,
            // a press at 1500 ms finishes and kills the process, and one at 2500 ms only toasts
            // again.
            if (System.currentTimeMillis() - endTime > 2000) {
                Toast.makeText(MyApplication.instance, "再按一次退出", Toast.LENGTH_SHORT).show()
                endTime = System.currentTimeMillis()
            } else {
                activity?.finish()
                //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                Process.killProcess(Process.myPid())
            }
            // Consumes the back press in both branches.
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * 显示对话框
     */
    private fun showLoading() {
        // Built once and reused; stays null if there is no context, and then nothing is shown.
        if (dialog == null) {
            dialog = context?.let {
                d(it).b(false).a(8f)
                    .a(R.layout.custom_progress_dialog_view, null, false, true)
                    .a(this)
                    .a(R.dimen.dialog_width)
            }
        }
        dialog?.apply {
            B()
        }
    }

    /**
     * 关闭对话框
     */
    private fun dismissLoading() {
        dialog?.apply {
            z()
        }
    }
}
