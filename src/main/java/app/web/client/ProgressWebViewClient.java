/*
 * Shows a progress bar while a WebView page loads and hides it when loading finishes. The bar is
 * set INVISIBLE rather than GONE, so its layout space stays reserved. The WebView may load only
 * http, https and file URLs; every other scheme is blocked, and any load that fails certificate
 * checks is cancelled.
 */
package app.web.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *   @desc : webView负责渲染界面的类
 *   .每次瀏覽內容前，使用progressBar顯示加載進度，加載結束後，progressBar消失
 */
public final class ProgressWebViewClient extends WebViewClient {


    public final Context mContext;
    public final ProgressBar mProgressBar;


    public ProgressWebViewClient(
        @NotNull Context mContext,
        @NotNull ProgressBar mProgressBar
    ) {
        this.mContext = mContext;
        this.mProgressBar = mProgressBar;
    }

    @Override
    public void onPageFinished(@Nullable WebView view, @Nullable String url) {
        super.onPageFinished(view, url);
        //加載完成後關閉進度條
        this.mProgressBar.setVisibility(View.INVISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NotNull WebView view,  @NotNull String url) {
        String logMessage = "url:" + url;
        // Passing false means a case-sensitive match, so "HTTP:" is blocked. Returning true stops
        // the WebView from loading the URL, and nothing here opens it elsewhere.
        return (StringsKt.startsWith(url, "http:", false) || StringsKt.startsWith(url, "https:", false) || StringsKt.startsWith(url, "file://", false)) ? false : true;
    }

    @Override
    public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap facIcon) {
        //顯示進度條
        this.mProgressBar.setVisibility(View.VISIBLE);
        String logMessage = "url:" + url;
        // The bar is made visible before super runs, so it shows even if the page fails right
        // away.
        super.onPageStarted(view, url, facIcon);
    }

    @Override
    public void onReceivedSslError(@Nullable WebView view, @Nullable SslErrorHandler handler, @Nullable SslError error) {
        // With a null handler the error is not answered here.
        if (handler != null) {
            // 證書校驗失敗時拒絕加載
            handler.cancel();
        }
    }
}
