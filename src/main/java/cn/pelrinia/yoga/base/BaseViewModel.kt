/*
 * Runs view-model work in viewModelScope and reports progress and failures through four LiveData
 * events, which BaseActivity turns into a loading dialog, toasts and handleEvent calls. launchGo
 * is the usual entry point. It shows the dialog, runs the block, turns any exception into a failed
 * result for the error handler, and hides the dialog at the end.
 */
package cn.pelrinia.yoga.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.pelrinia.yoga.data.http.ExceptionHandle

import com.dalnebex.architecture.core.base.event.Message
import com.dalnebex.architecture.core.base.event.SingleLiveEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel基类
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * 默认UI事件, BaseActivity / BaseFragment 注册
     */
    val defUI: UIChange by lazy { UIChange() }

    /**
     * 在主线程的viewModelScope中运行, ViewModel清除时取消
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }

    /**
     * 运行block; 抛出的异常经ExceptionHandle转换后交给error, 默认弹出错误信息.
     * isShowDialog为true时, 运行期间显示加载对话框.
     */
    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(Results.Failure) -> Unit = {
            defUI.toastEvent.postValue(it.error.message)
        },
        isShowDialog: Boolean = true
    ): Job {
        if (isShowDialog) {
            // Posted before the coroutine starts, so the dialog is requested even when the block
            // finishes at once.
            defUI.showDialog.postValue(Unit)
        }
        return launchUI {
            try {
                block()
            } catch (e: Exception) {
                // Example: an IOException becomes a NetworkError with 网络连接失败，请检查网络, which the
                // default handler posts as a toast.
                error(ExceptionHandle.handleException(e) as Results.Failure)
            } finally {
                // Runs after success, after the error handler and on cancellation, so each
                // showDialog posted above is matched by a dismissDialog.
                if (isShowDialog) {
                    defUI.dismissDialog.postValue(Unit)
                }
            }
        }
    }

    inner class UIChange {
        val showDialog = SingleLiveEvent<Unit>()
        val dismissDialog = SingleLiveEvent<Unit>()
        val toastEvent = SingleLiveEvent<String>()
        val msgEvent = SingleLiveEvent<Message>()
    }
}
