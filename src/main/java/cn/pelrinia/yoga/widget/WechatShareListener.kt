/*
 * Reports how a WeChat chat share ended: cancel, completion and error each write a Timber debug
 * line and show a short toast with a matching message.
 */
package cn.pelrinia.yoga.widget

import android.widget.Toast
import cn.pelrinia.yoga.app.MyApplication
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import timber.log.Timber

class WechatShareListener : PlatformActionListener {
    override fun onCancel(platform: Platform?, i: Int) {
        Timber.d("PlatformActionListener:" + "onCancel")
        // The toast relies on the application context, since the share sheet closed before this
        // share began.
        Toast.makeText(MyApplication.appContext(), "分享取消", Toast.LENGTH_SHORT).show();
    }

    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any?>?) {
        Timber.d("PlatformActionListener:" + "onComplete")
        Toast.makeText(MyApplication.appContext(), "分享完成", Toast.LENGTH_SHORT).show();
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        Timber.d("PlatformActionListener:" + "onError")
        Toast.makeText(MyApplication.appContext(), "分享错误", Toast.LENGTH_SHORT).show();
    }
}
