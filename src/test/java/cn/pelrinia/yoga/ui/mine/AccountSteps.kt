package cn.pelrinia.yoga.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.GridView
import android.widget.TextView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.pelrinia.yoga.all
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.layOutOnPhone
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

// Steps of the account screens' tests: the SMS code, a WeChat sign-in, a photo and a pull, as the user meets them.

/** Answers the WeChat sign-in a screen asked for as the WeChat app would, with [openId] (the ShareSDK stand-in only reports cancel). */
fun completeWechatSignIn(openId: String) {
    val wechat = ShareSDK.getPlatform(Wechat.NAME)
    val listener = wechat.javaClass.getDeclaredField("listener").apply { isAccessible = true }.get(wechat) as PlatformActionListener
    listener.onComplete(wechat, Platform.ACTION_USER_INFOR, hashMapOf<String, Any>("openid" to openId))
}

/** The view showing [text] on this screen, once it shows. */
fun Activity.viewWithText(text: String): View {
    fun find() = window.decorView.all().firstOrNull { it is TextView && it.text.toString() == text }
    idleUntil { find() != null }
    return find()!!
}

/**
 * In the photo picker this screen opened, takes a photo with the camera (which answers with a small picture) and hands
 * it back; when the screen then asks to crop it, confirms the crop.
 */
fun Activity.takePhoto() {
    idleUntil { shadowOf(this).peekNextStartedActivityForResult()?.intent?.component?.className == BGAPhotoPickerActivity::class.java.name }
    val pick = shadowOf(this).nextStartedActivityForResult
    val picker = Robolectric.buildActivity(BGAPhotoPickerActivity::class.java, pick.intent).setup().get()
    val grid = picker.window.decorView.all().filterIsInstance<GridView>().single()
    grid.layOutOnPhone()
    grid.getChildAt(0).performClick()
    val camera = shadowOf(picker).nextStartedActivityForResult
    shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
    shadowOf(this).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    val crop = shadowOf(this).peekNextStartedActivityForResult()
    if (crop?.intent?.component?.className == BGAPhotoPreviewActivity::class.java.name) {
        shadowOf(this).nextStartedActivityForResult
        val preview = Robolectric.buildActivity(BGAPhotoPreviewActivity::class.java, crop.intent).setup().get()
        preview.viewWithText("确定").performClick()
        shadowOf(this).receiveResult(crop.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
    }
}

/** Waits until the COS stand-in holds [count] uploaded files (kept under the app's files dir) and has reported the last one. */
fun awaitUploads(count: Int) {
    val cos = File(MyApplication.instance.filesDir, "cos")
    idleUntil { cos.walk().count { it.isFile && it.length() > 0 } == count }
    Thread.sleep(300)
    ShadowLooper.idleMainLooper()
}
