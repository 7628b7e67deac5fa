/*
 * Downloads a file from a URL on the IntentService worker thread, saves it under the app's
 * download directory and then opens it with the package installer. onHandleIntent drives the
 * sequence: initNotifications builds two notification builders and posts a start notification
 * under id 3, each whole-percent change in the read loop goes through updateProgressNotification,
 * and installApk runs once the stream ends. Progress also goes out on the "APK_DOWNLOAD_PROGRESS"
 * LiveEventBus channel while sendProgressEvents is true. Any exception replaces the start
 * notification with a failure message, and both streams are closed in the finally block.
 */
package cn.pelrinia.yoga.download;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import cn.pelrinia.yoga.R;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.base.common.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务
 */
public class DownloadService extends IntentService {

    /**
     * Passed to the IntentService constructor, which uses it as the name of the worker thread.
     */
    public static final String TAG = "DownloadService";
    /**
     * Used on Android 8.0 and above both to register the notification channel and to build both
     * notification builders.
     */
    public String channelId = "5554";
    /**
     * 缓存大小
     */
    public static final int BUFFER_SIZE = 10 * 1024;

    /**
     * 通知栏管理者
     */
    public NotificationManager notificationManager;
    /**
     * 更新进度通知栏id
     */
    public static final int PROGRESS_NOTIFICATION_ID = 0;


    /**
     * Set by initNotifications. It posts and cancels id 3 (start or failure) and
     * PROGRESS_NOTIFICATION_ID (progress).
     */
    public NotificationManagerCompat notificationManagerCompat;


    /**
     * Carries the "start download" notification. The catch block reuses it to show the failure
     * text under the same id 3.
     */
    public NotificationCompat.Builder startBuilder;

    /**
     * Reused for each progress update. Only its content text and progress bar change between
     * posts.
     */
    public NotificationCompat.Builder progressBuilder;

    public boolean downloading = false;

    /**
     * Set back to true at the start of every handled intent. It gates every LiveEventBus post in
     * this class.
     */
    public boolean sendProgressEvents = true;

    public DownloadService() {
        super(TAG);
    }


    /**
     * 开始下载服务
     *
     * @param context 上下文
     * @param url     下载地址
     */
    public static void startDownload(Context context, String url) {
        // The application context is used so the intent does not hold on to an activity passed in
        // by the caller.
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", url);
        // IntentService queues each started intent and handles them one at a time, so two calls
        // download in sequence rather than at the same time.
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理intent
     * <p>
     * 注意，本方法在一个后台线程中被调用
     * </p>
     *
     * @param intent 启动本service的intent
     */
    @Override
    public void onHandleIntent(Intent intent) {
        // initNotifications must run before any download step, because the progress update and the
        // catch block both use the builders and manager it assigns.
        sendProgressEvents = true;
        //初始化通知
        initNotifications();
        // 要下载的文件的url
        String downloadUrl = intent.getStringExtra("url");
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fs = null;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity");

            //开始连接
            conn.connect();
            //获取文件大小
            long fileLength = conn.getContentLength();
            // This count is used only for the percentage. fileLength is -1 when the server sends
            // no length, and in that case progress stays at pro (0) and no update is posted.
            long readLength = 0;
            //创建输入输出流
            is = conn.getInputStream();
            File file = StorageUtil.getDownloadDir(this);
            //文件名取url最后一段
            String name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            File apkFile = new File(file, name);
            fs = new FileOutputStream(apkFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            int pro = 0;
            // read returns -1 only at end of stream, so the loop runs until the full body has been
            // written.
            while ((len = is.read(buffer)) != -1) {
                //设置当前已读长度
                readLength += len;
                //写入文件
                fs.write(buffer, 0, len);
                //当前进度
                int progress = fileLength > 0 ? (int) (readLength * 100 / fileLength) : pro;
                // Posts only when the whole percentage changes. For a 2,000,000-byte file, the
                // first 10,240-byte chunk gives 1,024,000 / 2,000,000 = 0, so nothing is posted,
                // and 1 is first posted at 20,000 bytes. The multiplication is done on longs, so
                // large files do not overflow.
                if (progress != pro) {
                    pro = progress;
                    //更新通知进度
                    updateProgressNotification(pro);
                }
            }
            //安装apk文件
            installApk(apkFile);
            //关闭通知
            notificationManagerCompat.cancel(PROGRESS_NOTIFICATION_ID);
            // Removes the start notification posted under id 3 by initNotifications. It runs only
            // if installApk returned without throwing.
            notificationManagerCompat.cancel(3);
        } catch (Exception e) {
            // Reached by errors from the URL, the connection, file creation, any read or write, or
            // starting the installer.
            String message = "download apk file error" + e.getMessage();
            notificationManagerCompat.cancel(PROGRESS_NOTIFICATION_ID);
            // Overwrites id 3 with a failure title and message, after the progress notification
            // has been removed.
            startBuilder.setContentTitle(getResources().getString(R.string.app_name) + "下载失败").setContentText(message);
            notificationManagerCompat.notify(3, startBuilder.build());
            if (sendProgressEvents) {
                // 100 is the value on which listeners close their progress display.
                LiveEventBus.get("APK_DOWNLOAD_PROGRESS").post(100);
            }
        } finally {
            // Each stream is closed in its own try, so a failure closing the file does not skip
            // closing the input stream. Errors while closing are ignored.
            try {
                if (fs != null) {
                    //关闭流
                    fs.close();
                }
            } catch (IOException e2) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }


    /**
     * Runs once per handled intent and rebuilds both builders each time. On Android 8.0 and above
     * the channel is registered before either builder uses channelId. Below that, the builders are
     * made without a channel.
     */
    private void initNotifications() {
        //获取通知管理者对象
        notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //大于等于 android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's visible name is the fully qualified class name.
            NotificationChannel channel = new NotificationChannel(channelId, DownloadService.class.getName(), NotificationManager.IMPORTANCE_DEFAULT);
            //注册通道，注意id的唯一性
            notificationManager.createNotificationChannel(channel);
            startBuilder = new NotificationCompat.Builder(this, channelId);
            Intent newIntent = new Intent();
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            startBuilder.setContentIntent(pIntent);
            //设置通知小图标
            startBuilder.setSmallIcon(R.mipmap.ic_small_logo);
            //设置通知大图标
            startBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            //点击后是否消失
            startBuilder.setAutoCancel(true);
            //设置标题
            startBuilder.setContentTitle(getResources().getString(R.string.app_name) + "开始下载");
            Intent nullIntent = new Intent();
            PendingIntent nullPendingIntent = PendingIntent.getActivity(this, 0, nullIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            startBuilder.setFullScreenIntent(nullPendingIntent, true);
            startBuilder.setPriority(4);
            //设置默认声音和振动
            startBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);

            //进度通知
            progressBuilder = new NotificationCompat.Builder(this, channelId);
            Intent nIntent = new Intent();
            PendingIntent np = PendingIntent.getActivity(this, 0, nIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            progressBuilder.setContentIntent(np);
            //设置通知小图标
            progressBuilder.setSmallIcon(R.mipmap.ic_small_logo);
            //设置通知大图标
            progressBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            //点击后是否消失
            progressBuilder.setAutoCancel(true);
            //设置标题
            progressBuilder.setContentTitle(getResources().getString(R.string.app_name) + "下载中");
        } else {
            startBuilder = new NotificationCompat.Builder(this);
            Intent newIntent = new Intent();
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            startBuilder.setContentIntent(pIntent);
            //设置通知小图标
            startBuilder.setSmallIcon(R.mipmap.ic_small_logo);
            //设置通知大图标
            startBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            //点击后是否消失
            startBuilder.setAutoCancel(true);
            //设置标题
            startBuilder.setContentTitle(getResources().getString(R.string.app_name) + "开始下载");
            // Lollipop and above get a full-screen intent. Older versions get a ticker showing the
            // app name instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent nullIntent = new Intent();
                PendingIntent nullPendingIntent = PendingIntent.getActivity(this, 0, nullIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                startBuilder.setFullScreenIntent(nullPendingIntent, true);
            } else {
                startBuilder.setTicker(getResources().getString(R.string.app_name));
            }
            startBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            //设置默认声音和振动
            startBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);

            progressBuilder = new NotificationCompat.Builder(this);

            Intent nIntent = new Intent();
            PendingIntent np = PendingIntent.getActivity(this, 0, nIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            progressBuilder.setContentIntent(np);
            //设置通知小图标
            progressBuilder.setSmallIcon(R.mipmap.ic_small_logo);
            //设置通知大图标
            progressBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            //点击后是否消失
            progressBuilder.setAutoCancel(true);
            //设置标题
            progressBuilder.setContentTitle(getResources().getString(R.string.app_name) + "下载中");
        }
        //显示通知
        notificationManagerCompat.notify(3, startBuilder.build());
    }


    /**
     * 更新通知进度
     *
     * @param progress 通知进度
     */
    private void updateProgressNotification(int progress) {
        // Below Lollipop, the start notification (id 3) is removed on each update, so only the
        // progress notification stays in the shade.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notificationManagerCompat.cancel(3);
        }
        if (sendProgressEvents) {
            //发布进度Event
            LiveEventBus.get("APK_DOWNLOAD_PROGRESS").post(progress);
        }

        //设置文本
        progressBuilder.setContentText(this.getString(R.string.android_auto_update_download_progress, progress))
                .setProgress(100, progress, false);
        Intent nIntent = new Intent();
        PendingIntent np = PendingIntent.getActivity(this, 0, nIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        progressBuilder.setContentIntent(np);
        //调用通知管理者更新通知
        notificationManagerCompat.notify(PROGRESS_NOTIFICATION_ID, progressBuilder.build());
    }

    /**
     * 安装apk文件
     *
     * @param file apk文件路径
     */
    private void installApk(File file) {
        // Builds an ACTION_VIEW intent with the package-archive MIME type, so the system package
        // installer handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            // Runs chmod 644 as a separate process so the installer can read the file. The process
            // is not waited on, and an IOException from starting it is ignored.
            String[] chmodCmd = {"chmod", "644", file.toString()};
            ProcessBuilder processBuilder = new ProcessBuilder(chmodCmd);
            processBuilder.start();
        } catch (IOException ignored) {
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "cn.pelrinia.yoga.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        //基于服务启动的intent需要添加这个
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
