// Stand-in for the Tencent COS XML SDK 5.x, which Maven Central does not serve: only the members this app calls.
// Objects are stored under the app's files dir (cos/<bucket>/<key>) and reported by a file:// URL.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.bucket.PutBucketRequest;
import com.tencent.cos.xml.model.bucket.PutBucketResult;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CosXmlService {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "cos-transfer");
        thread.setDaemon(true);
        return thread;
    });

    private final File root;
    private final List<Future<?>> tasks = new ArrayList<>();

    public CosXmlService(Context context, CosXmlServiceConfig config, ShortTimeCredentialProvider credentialProvider) {
        root = new File(context.getFilesDir(), "cos");
    }

    /** The local file that holds the object {@code cosPath} of {@code bucket}. */
    public File objectFile(String bucket, String cosPath) {
        return new File(new File(root, bucket), cosPath);
    }

    /** The URL the object is read back by. */
    public static String accessUrl(File file) {
        return "file://" + file.getAbsolutePath();
    }

    /** Runs a request off the calling thread; cancelAll() stops it. */
    public synchronized void execute(Runnable task) {
        tasks.removeIf(Future::isDone);
        tasks.add(EXECUTOR.submit(task));
    }

    public void putBucketAsync(PutBucketRequest request, CosXmlResultListener listener) {
        execute(() -> {
            File dir = new File(root, request.bucket);
            if (dir.isDirectory() || dir.mkdirs()) {
                listener.onSuccess(request, new PutBucketResult(accessUrl(dir)));
            } else {
                listener.onFail(request, new CosXmlClientException("cannot create " + dir, null), null);
            }
        });
    }

    public synchronized void cancelAll() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
