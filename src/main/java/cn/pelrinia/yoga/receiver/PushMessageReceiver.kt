/*
 * Receives the push SDK's broadcast callbacks and logs only each event's name with Timber at debug
 * level. The events are registration, account and tag changes, unregistration, notification shown
 * or clicked, and text messages. No callback reads its error code, result object or context, so
 * success and failure leave the same trace and payloads go no further than this class. Timber
 * emits the lines only when a tree is planted.
 */
package cn.pelrinia.yoga.receiver

import android.content.Context
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage
import timber.log.Timber

/**
 * 腾讯消推
 *
 * 自定义的消息接收器，继承自 通知消息的 [XGPushBaseReceiver]
 * 当有事件发生时系统将以广播的形式通知已注册的广播接收器。
 */
class PushMessageReceiver : XGPushBaseReceiver() {

    /**
     * 注册状态回调
     */
    override fun onRegisterResult(
        context: Context?,
        errorCode: Int,
        registerResult: XGPushRegisterResult?
    ) {
        // errorCode and registerResult are not read, so a failed registration logs exactly what a
        // successful one does.
        Timber.d("PushMessageReceiver:onRegisterResult")
    }

    /**
     * 设置帐号状态回调
     */
    override fun onSetAccountResult(
        context: Context?,
        errorCode: Int,
        accountName: String?
    ) {
        // accountName and errorCode are ignored; the log does not show which account was set or
        // whether it worked.
        Timber.d("PushMessageReceiver:onSetAccountResult")
    }

    /**
     * 设置标签状态回调
     */
    override fun onSetTagResult(
        context: Context?,
        errorCode: Int,
        tagName: String?
    ) {
        // tagName is not logged, so tag operations cannot be told apart in the output.
        Timber.d("PushMessageReceiver:onSetTagResult")
    }

    /**
     * 取消注册状态回调
     */
    override fun onUnregisterResult(context: Context?, errorCode: Int) {
        Timber.d("PushMessageReceiver:onUnregisterResult")

    }

    /**
     * 删除标签状态回调
     */
    override fun onDeleteTagResult(
        context: Context?,
        errorCode: Int,
        tagName: String?
    ) {
        Timber.d("PushMessageReceiver:onDeleteTagResult")
    }

    /**
     * 删除帐号状态回调
     */
    override fun onDeleteAccountResult(
        context: Context?,
        errorCode: Int,
        accountName: String?
    ) {
        Timber.d("PushMessageReceiver:onDeleteAccountResult")

    }

    /**
     * 消息被展示回调
     */
    override fun onNotificationShowedResult(
        context: Context?,
        showedResult: XGPushShowedResult?
    ) {
        // showedResult is not read; only the callback name reaches the log.
        Timber.d("PushMessageReceiver:onNotificationShowedResult")

    }

    /**
     * 点击通知回调
     */
    override fun onNotificationClickedResult(
        context: Context?,
        clickedResult: XGPushClickedResult?
    ) {

        // The clicked result is not inspected, so tapping any notification produces the same log
        // line and opens nothing from here.
        Timber.d("PushMessageReceiver:onNotificationClickedResult")

    }

    /**
     * 透传消息回调
     */
    override fun onTextMessage(
        context: Context?,
        textResult: XGPushTextMessage?
    ) {
        // textResult is not read; only the callback name is logged.
        Timber.d("PushMessageReceiver:onTextMessage")

    }
}
