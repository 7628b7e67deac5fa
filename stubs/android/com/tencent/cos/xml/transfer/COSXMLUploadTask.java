// Stand-in for the Tencent COS XML SDK 5.x, which Maven Central does not serve: only the members this app calls.
// Objects are stored under the app's files dir (cos/<bucket>/<key>) and reported by a file:// URL.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Copies the source file in 8 KB chunks to a local object file, reporting progress per chunk and
 * the outcome once to the result listener, even one set after the copy ends; the public task
 * uploads to a COS bucket over the network, while here a failure deletes the partial file and
 * passes no service exception.
 */
public class COSXMLUploadTask {
    private final CosXmlService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private volatile CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private boolean done;
    private CosXmlResult result;
    private CosXmlClientException failure;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    /** The outcome reaches the listener once, also when the copy ended before it was set. */
    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            resultListener = listener;
            if (!done) {
                return;
            }
        }
        deliver(listener);
    }

    void run() {
        File src = new File(srcPath);
        File dest = service.objectFile(request.bucket, request.cosPath);
        long total = src.length();
        long complete = 0;
        byte[] buffer = new byte[8192];
        try {
            File dir = dest.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (Thread.interrupted()) {
                        throw new InterruptedIOException("upload cancelled");
                    }
                    out.write(buffer, 0, n);
                    complete += n;
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onProgress(complete, total);
                    }
                }
            }
            finish(new CosXmlResult(CosXmlService.accessUrl(dest)), null);
        } catch (IOException e) {
            dest.delete();
            finish(null, new CosXmlClientException(e.getMessage(), e));
        }
    }

    private void finish(CosXmlResult result, CosXmlClientException failure) {
        CosXmlResultListener listener;
        synchronized (this) {
            this.result = result;
            this.failure = failure;
            done = true;
            listener = resultListener;
        }
        if (listener != null) {
            deliver(listener);
        }
    }

    private void deliver(CosXmlResultListener listener) {
        if (failure == null) {
            listener.onSuccess(request, result);
        } else {
            listener.onFail(request, failure, null);
        }
    }
}
