/*
 * Wraps one CosXmlService, built once with the appId, region, HTTPS and a short-lived credential
 * provider, and uses it to create a bucket, upload local files and cancel requests. Uploads go to
 * the bucket "yogacloud-" plus appId, under the given remote folder and optionally behind a
 * file-name prefix. Each upload builds its own TransferManager on the shared service, then
 * attaches a progress listener and a result listener that forward to the caller's lambdas.
 * Outcomes arrive only through those lambdas: an access URL on success, an empty string on
 * failure.
 */
package app.util

import android.content.Context
import androidx.annotation.WorkerThread
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.bucket.PutBucketRequest
import com.tencent.cos.xml.model.bucket.PutBucketResult
import com.tencent.cos.xml.model.tag.ACLAccount
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider
import java.io.File
import java.util.HashSet
import timber.log.Timber

class CosUploader(val context: Context) {
    private val appId = "YOUR_APP_ID"  // 替换为您的APPID
    private val secretId = "YOUR_SECRET_ID" // 替换为您的SecretId
    private val secretKey = "YOUR_SECRET_KEY" // 替换为您的SecretKey
    private val region = "ap-guangzhou" // 替换为您的地域

    private val cosXmlService: CosXmlService

    init {
        val serviceConfig = CosXmlServiceConfig.Builder()
            .setAppidAndRegion(appId, region)  // 设置appId和地域
            .isHttps(true)                     // 使用 HTTPS 请求
            .builder()

        val credentialProvider = ShortTimeCredentialProvider(
            secretId, secretKey, 300               // 可设置临时密钥有效期（秒）
        )

        cosXmlService = CosXmlService(context, serviceConfig, credentialProvider)
    }

    // 创建存储桶
    @WorkerThread
    fun createBucket(bucketName: String) {
        val putBucketRequest = PutBucketRequest(bucketName)
        putBucketRequest.setXCOSACL("public-read")

        val readWriteAccount = ACLAccount()
        readWriteAccount.addAccount("100000000001", "100000000001")
        putBucketRequest.setXCOSReadWrite(readWriteAccount)

        val headerList = HashSet<String>()
        headerList.add("Host")
        // Limits the headers covered by the request signature to Host.
        putBucketRequest.setSignParamsAndHeaders(null, headerList)

        // Returns at once; the outcome is only logged by BucketCreateListener, so the caller gets
        // no success or failure signal.
        cosXmlService.putBucketAsync(putBucketRequest, BucketCreateListener())
    }

    class BucketCreateListener :CosXmlResultListener{
        override fun onFail(
            request: CosXmlRequest?,
            exception: CosXmlClientException?,
            serviceException: CosXmlServiceException?
        ) {
            Timber.d(exception?.message + serviceException?.message)
        }

        override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
            // The cast throws if the SDK hands back any result type other than PutBucketResult;
            // the logged value is the printed result text.
            val putBucketResult = result as PutBucketResult
            val bucketRegion = putBucketResult.printResult()
            Timber.d(bucketRegion)
        }

    }

    // 上传文件
    @WorkerThread
    fun uploadFile(
        localFilePath: String,
        remoteFilePath: String,
        progress: (Long, Long) -> Unit,
        uploadResult: (String?) -> Unit
    ) {
        // 配置传输参数
        val transferConfig = TransferConfig.Builder().build()

        // 创建 TransferManager
        val transferManager = TransferManager(cosXmlService, transferConfig)

        // 上传文件
        val cosXmlUploadTask = transferManager.upload(
            "yogacloud-$appId", // 存储桶名称
            "$remoteFilePath/${File(localFilePath).name}", // 上传路径
            localFilePath, // 本地文件路径
            null
        )

        // Listeners are attached to the task that upload returned; progress delivers bytes done
        // and total, for example 512000 of 1024000 at the halfway point.
        cosXmlUploadTask.setCosXmlProgressListener(UploadProgressListener(progress))
        cosXmlUploadTask.setCosXmlResultListener(UploadResultListener(uploadResult))
    }

    class UploadProgressListener(private val progress: (Long, Long) -> Unit) : CosXmlProgressListener {

        override fun onProgress(complete: Long, target: Long) {
            Timber.d("complete: $complete target: $target")
            // Passes complete and target through unchanged after logging them.
            progress.invoke(complete, target)
        }
    }

    class UploadResultListener(private val uploadResult: (String?) -> Unit) : CosXmlResultListener {
        override fun onFail(request: CosXmlRequest?, exception: CosXmlClientException?, serviceException: CosXmlServiceException?) {
            Timber.d("上传失败 : ${exception?.message}${serviceException?.message}")
            // Failure is signalled by an empty string; success passes accessUrl, which is null
            // when the result is null, so an empty or null value means no URL.
            uploadResult.invoke("")
        }

        override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
            Timber.d("上传成功 : ${result?.printResult()}")
            uploadResult.invoke(result?.accessUrl) // 返回访问URL
        }
    }
    @WorkerThread
    fun uploadFileWithPrefix(
        localFilePath: String,
        remoteFilePath: String,
        fileNamePrefix: String,
        progress: (Long, Long) -> Unit,
        uploadResult: (String?) -> Unit
    ) {
        // 配置传输参数
        val transferConfig = TransferConfig.Builder().build()

        // 创建 TransferManager
        val transferManager = TransferManager(cosXmlService, transferConfig)

        // 上传文件，使用前缀重命名
        val cosXmlUploadTask = transferManager.upload(
            "yogacloud-$appId", // 存储桶名称
            "$remoteFilePath/${fileNamePrefix}_${File(localFilePath).name}", // 上传路径
            localFilePath, // 本地文件路径
            null
        )

        // Key example: localFilePath "/sdcard/DCIM/pic.jpg", remoteFilePath "avatar" and prefix
        // "42" give "avatar/42_pic.jpg", where uploadFile would give "avatar/pic.jpg".
        cosXmlUploadTask.setCosXmlProgressListener(PrefixedUploadProgressListener(progress))
        cosXmlUploadTask.setCosXmlResultListener(PrefixedUploadResultListener(uploadResult))
    }
    class PrefixedUploadProgressListener(private val progress: (Long, Long) -> Unit) : CosXmlProgressListener {

        override fun onProgress(complete: Long, target: Long) {

            Timber.d("complete: $complete target: $target")
            progress.invoke(complete, target)
        }
    }

    class PrefixedUploadResultListener(private val uploadResult: (String?) -> Unit) : CosXmlResultListener {
        override fun onFail(request: CosXmlRequest?, exception: CosXmlClientException?, serviceException: CosXmlServiceException?) {
            Timber.d("上传失败 : ${exception?.message}${serviceException?.message}")
            // Same contract as UploadResultListener: an empty string on failure, the access URL on
            // success.
            uploadResult.invoke("")
        }

        override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
            Timber.d("上传成功 : ${result?.printResult()}")
            uploadResult.invoke(result?.accessUrl) // 返回访问URL
        }
    }

    // 取消上传
    fun cancelUploads() {
        // Cancels every request on the shared service, including bucket creation, not only uploads
        // started by this class.
        cosXmlService.cancelAll()
    }

}
