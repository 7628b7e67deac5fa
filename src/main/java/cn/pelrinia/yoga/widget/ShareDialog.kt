/*
 * Shows a bottom sheet of share targets and sends a web page link to WeChat chat, WeChat Moments,
 * QQ or Sina Weibo through ShareSDK. The constructor inflates and sizes the sheet once. showShare
 * then binds each icon and its label to a share method with the link, title, text and image URL it
 * receives, and shows the sheet. A tap closes the sheet, and the share method then fetches its
 * platform by name, fills webpage parameters and attaches that platform's own result listener.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import app.util.DeviceUtils
import cn.pelrinia.yoga.R
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShareDialog(context: Context, @StyleRes theme: Int) : BottomSheetDialog(context, theme) {
    /**
     * The view passed to setContentView; showShare finds the share buttons in it.
     */
    val contentView: View
    init {

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_share_dialog,null)
        setContentView(contentView)
        // This only works after setContentView, because only then does the content view have the
        // sheet container as its parent; BottomSheetBehavior.from throws if that parent lacks the
        // behavior, and the next lines clear the container's background so that only the layout's
        // own background shows.
        val behavior = BottomSheetBehavior.from(contentView.parent as View)
        behavior.setPeekHeight(DeviceUtils.dpToPxTyped(context.applicationContext, 100f))
        (contentView.parent as ViewGroup).setBackgroundColor(Color.TRANSPARENT)

        // Every dismissal, including the one each share tap starts, goes to the shared
        // DismissLogger.
        setOnDismissListener(DismissLogger)

    }

    /**
     * All four share methods follow this pattern: look up the platform by NAME, fill ShareParams
     * with the caller's text, title, image URL and link, mark it SHARE_WEBPAGE, attach a new
     * result listener, then call share.
     */
    private fun shareToWechatMoments(url: String, title: String, text: String, imageUrl: String) {
        val platform: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
        val shareParam = Platform.ShareParams()
        shareParam.setText(text)
        shareParam.setTitle(title)
        shareParam.setImageUrl(imageUrl)
        shareParam.setUrl(url)
        shareParam.setShareType(Platform.SHARE_WEBPAGE)
        platform.setPlatformActionListener(WechatMomentsShareListener()) // 设置分享事件回调
        platform.share(shareParam)
    }

    /**
     * Same steps as shareToWechatMoments, with the QQ platform and QQShareListener.
     */
    private fun shareToQQ(url: String, title: String, text: String, imageUrl: String) {
        val platform: Platform = ShareSDK.getPlatform(QQ.NAME)
        val shareParam = Platform.ShareParams()
        shareParam.setText(text)
        shareParam.setTitle(title)
        shareParam.setImageUrl(imageUrl)
        shareParam.setUrl(url)
        shareParam.setShareType(Platform.SHARE_WEBPAGE)
        platform.setPlatformActionListener(QQShareListener()) // 设置分享事件回调
        platform.share(shareParam)
    }

    /**
     * Same steps, with the Sina Weibo platform and SinaWeiboShareListener.
     */
    private fun shareToSinaWeibo(url: String, title: String, text: String, imageUrl: String) {
        val platform: Platform = ShareSDK.getPlatform(SinaWeibo.NAME)
        val shareParam = Platform.ShareParams()
        shareParam.setText(text)
        shareParam.setTitle(title)
        shareParam.setImageUrl(imageUrl)
        shareParam.setUrl(url)
        shareParam.setShareType(Platform.SHARE_WEBPAGE)
        platform.setPlatformActionListener(SinaWeiboShareListener()) // 设置分享事件回调
        platform.share(shareParam)
    }

    /**
     * Same steps, with the WeChat chat platform and WechatShareListener.
     */
    private fun shareToWechat(url: String, title: String, text: String, imageUrl: String) {
        val platform: Platform = ShareSDK.getPlatform(Wechat.NAME)
        val shareParam = Platform.ShareParams()
        shareParam.setText(text)
        shareParam.setTitle(title)
        shareParam.setImageUrl(imageUrl)
        shareParam.setUrl(url)
        shareParam.setShareType(Platform.SHARE_WEBPAGE)
        platform.setPlatformActionListener(WechatShareListener()) // 设置分享事件回调
        platform.share(shareParam)
    }

    /**
     * Every call rebinds all eight click listeners, so the link and texts from the latest call
     * replace those captured earlier; a platform's icon and label trigger the same action.
     */
    fun showShare(shareUrl:String, title: String, content: String, imageUrl: String) {

        contentView.findViewById<ImageView>(R.id.iv_share_wechat).setOnClickListener {
            // Closing the sheet first means the share call starts with the sheet gone; the
            // dismissal also reaches DismissLogger.
            dismiss()
            shareToWechat(shareUrl, title, content, imageUrl)
        }
        contentView.findViewById<TextView>(R.id.tv_share_wechat).setOnClickListener {
            dismiss()
            shareToWechat(shareUrl, title, content, imageUrl)
        }
        contentView.findViewById<ImageView>(R.id.iv_share_wechat_friends).setOnClickListener {
            dismiss()
            shareToWechatMoments(shareUrl, title, content, imageUrl)
        }
        contentView.findViewById<TextView>(R.id.tv_share_wechat_friends).setOnClickListener {
            dismiss()
            shareToWechatMoments(shareUrl, title, content, imageUrl)
        }
        contentView.findViewById<ImageView>(R.id.iv_share_qq).setOnClickListener {
            dismiss()
            shareToQQ(shareUrl, title, content, imageUrl)
        }
        contentView.findViewById<TextView>(R.id.tv_share_qq).setOnClickListener {
            dismiss()
            shareToQQ(shareUrl, title, content, imageUrl)
        }
        contentView.findViewById<ImageView>(R.id.iv_share_sina).setOnClickListener {
            dismiss()
            shareToSinaWeibo(shareUrl, title, content, imageUrl)
        }
        contentView.findViewById<TextView>(R.id.tv_share_sina).setOnClickListener {
            dismiss()
            shareToSinaWeibo(shareUrl, title, content, imageUrl)
        }

        // If the sheet is already visible, a call only updates the click targets.
        if (!isShowing) {
            show()
        }
    }

    /**
     * Looks up the same four platforms by name as the share methods do and sets a null result
     * listener on each.
     */
    fun clearPlatformListeners() {
        val weibo: Platform = ShareSDK.getPlatform(SinaWeibo.NAME)
        weibo.setPlatformActionListener(null)

        val qq: Platform = ShareSDK.getPlatform(QQ.NAME)
        qq.setPlatformActionListener(null)

        val wechatMoments: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
        wechatMoments.setPlatformActionListener(null)

        val wechat: Platform = ShareSDK.getPlatform(Wechat.NAME)
        wechat.setPlatformActionListener(null)
    }

}
