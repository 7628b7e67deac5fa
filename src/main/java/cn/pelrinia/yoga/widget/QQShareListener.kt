/*
 * Reports how a QQ share started by ShareDialog ended: each ShareSDK callback, cancel, complete or
 * error, writes a Timber debug line and shows a short toast with a matching message.
 */
package cn.pelrinia.yoga.widget

import android.widget.Toast
import cn.pelrinia.yoga.app.MyApplication
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import timber.log.Timber

class QQShareListener : PlatformActionListener {
    override fun onCancel(platform: Platform?, i: Int) {
        Timber.d("PlatformActionListener:" + "onCancel")
        // The toast uses the application context because the share sheet has already been
        // dismissed when sharing begins.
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
