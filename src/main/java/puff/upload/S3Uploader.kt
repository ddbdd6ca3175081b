/*
 * Uploads one file to an S3-compatible endpoint with the AWS Android SDK: a single putObject when
 * the file size is at or below the route's threshold, otherwise a concurrent multipart upload.
 * upload() has to run first, since it builds or reuses the AmazonS3Client, the credentials
 * provider and the metrics collector from the server settings. execute() then records route data
 * on the call's metrics and runs the chosen mode. If that fails and the call isn't canceled, it
 * runs the same mode once more against the server's backup URL. For secure routes, a multipart
 * upload saves its upload id as JSON in the external cache, so a later attempt can list and skip
 * parts the server already holds. Results and errors are written to call.response, and the nested
 * listeners and MultipartState turn SDK progress events into progress reports that never decrease.
 */
package puff.upload

import android.text.TextUtils
import appcontext.AppContextHolder
import app.upload.LogMessage
import app.evrovia.HashUtils
import app.puff2.S3CredentialsProvider
import app.upload.EventReporter
import app.upload.ExecutorPool
import app.upload.UriFileUtils
import com.amazonaws.AmazonClientException
import com.amazonaws.AmazonServiceException
import com.amazonaws.AmazonWebServiceRequest
import com.amazonaws.ClientConfiguration
import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import com.amazonaws.regions.Region
import com.amazonaws.retry.PredefinedRetryPolicies
import com.amazonaws.retry.RetryPolicy
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.internal.InputSubstream
import com.amazonaws.services.s3.model.AbortMultipartUploadRequest
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest
import com.amazonaws.services.s3.model.ListPartsRequest
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.services.s3.model.PartETag
import com.amazonaws.services.s3.model.PartSummary
import com.amazonaws.services.s3.model.PutObjectRequest
import com.amazonaws.services.s3.model.UploadPartRequest
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffResourceUri
import com.renvozo.puff.Puff.PuffError
import com.renvozo.puff.Puff.PuffListener
import com.renvozo.puff.Puff.PuffResponse
import com.renvozo.puff.Puff.PuffServer
import com.renvozo.puff.Puff.PuffToken
import upload.error.UploadErrors
import org.json.JSONObject
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.lang.reflect.Constructor
import java.net.HttpURLConnection
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * S3 Uploader
 *
 */
class S3Uploader : PuffUploader {
    // S3 Client.
    var s3Client: AmazonS3Client? = null
    /**
     * Created together with the client in upload(). Its abort() is called when a part fails with a
     * client error, or when a call turns out to be canceled after a put.
     */
    var metricsCollector: UploadMetricsCollector? = null
    /**
     * Provider the client is built with. Each upload path assigns the route's credentials to it
     * before sending any request.
     */
    var credentials: S3CredentialsProvider? = null
    /**
     * Server the current client was configured for. upload() compares it with the next token to
     * decide whether the client is kept. Its chunk size and concurrency drive the multipart split
     * and the executor size.
     */
    var uploadToken: PuffServer? = null
    /**
     * Assigned in execute(). putObject reads it on the cancel path, so calling putObject before
     * execute() throws UninitializedPropertyAccessException.
     */
    lateinit var uploadLogger: EventReporter
    /**
     * The upload id, key and bucket of the current multipart upload. Part tasks on the executor
     * read these fields when they build requests, so they are set before any task is submitted.
     */
    var uploadId: String? = null
    var objectKey: String? = null
    var bucketName: String? = null
    /**
     * Counted down once for each part: by its worker task, by a skipped task, or by a part found
     * in the cache. multipartUpload blocks on it before completing.
     */
    var partsLatch: CountDownLatch? = null
    /**
     * Cleared when a part fails. Queued tasks that have not started yet then skip their upload and
     * only count down the latch.
     */
    val running = AtomicBoolean(true)
    /**
     * Set by the first part that fails with a client error. Only that failure aborts the metrics
     * collector, and failures after it are no longer recorded.
     */
    val cancelled = AtomicBoolean(false)

    /**
     * Returns false for every call; there is no condition.
     */
    override fun isSupported(): Boolean {
        return false
    }

    /**
     * Prepares the S3 client for the given server and transfers no data; execute() does the
     * transfer. An existing client is kept when no previous token was recorded, or when the
     * previous token is this same instance with the same url. A different token instance or a
     * changed url clears the client, so a new one is built below.
     */
    override fun upload(
        call: PuffCall,
        token: PuffServer,
        config: PuffConfig,
        observer: PuffUploader.UploadListener,
    ) {
        val endpoint = token.url
        if (s3Client == null || uploadToken == null || uploadToken === token) {
            if (uploadToken != null && uploadToken!!.url != endpoint) {
                s3Client = null // force reconnect to new endpoint
            }
        } else {
            s3Client = null
        }

        uploadToken = token
        // Whenever the client is about to be rebuilt, a fresh provider is created, so the new
        // client never shares a provider with the old one.
        if (s3Client == null || credentials == null) {
            credentials = S3CredentialsProvider()
        }
        var timeOffset = 0;
        // The priority is used as a time offset only when its magnitude exceeds 300. For example,
        // a priority of 120 leaves the offset at 0 and nothing is set, while -600 is passed to
        // setTimeOffset(-600).
        if (abs(config.priority) > 300) {
            timeOffset = config.priority
        }
        val credProvider = credentials!!
        // The token's bucket field supplies the region name used to build the Region below.
        val region = token.bucket
        val connectionTimeout = token.connectTimeoutMillis.toInt()
        val useVirtualHost = token.useVirtualHost
        val skipCheckMD5 = token.skipContentMd5Check
        if (s3Client == null) {
            val clientConfig = ClientConfiguration()
            clientConfig.setEnableGzip(false)
            // The connect timeout is the larger of the token's value and the SDK default, so a
            // token can raise the timeout but never lower it below the default.
            val connTimeout = max(connectionTimeout, clientConfig.connectionTimeout)
            // The retry cap is the current route's statusCode when the route has one, and
            // config.maxRetries otherwise.
            val maxRetries = (call.currentRoute()?.statusCode ?: config.maxRetries)
            call.currentRoute()?.statusCode.toString()
            val retryPolicy = RetryPolicy(S3RetryCondition(),
                PredefinedRetryPolicies.DEFAULT_BACKOFF_STRATEGY,
                maxRetries,
                true)
            clientConfig.retryPolicy = retryPolicy
            clientConfig.connectionTimeout = connTimeout
            // The socket timeout comes from the config's write timeout, not from the token.
            clientConfig.socketTimeout = config.writeTimeout.toInt()

            var regionObj: Region? = null
            // Region's two-string constructor isn't public, so it is opened by reflection to build
            // a Region from the bucket value and the endpoint. Any failure is caught and leaves
            // regionObj null, and the lookup by name below is used instead.
            try {
                val constructor: Constructor<Region> =
                    Region::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java)
                constructor.isAccessible = true
                regionObj = constructor.newInstance(region, endpoint)
                Region::class.java.simpleName + " 实例创建成功！"
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (regionObj == null) {
                regionObj = Region.getRegion(region)
            }


            metricsCollector = UploadMetricsCollector(call, token, config, clientConfig)
            s3Client = AmazonS3Client(credProvider, regionObj, clientConfig, metricsCollector)
            // Setting the endpoint after construction makes the token's url the target host,
            // whatever the region would give.
            s3Client!!.setEndpoint(endpoint)
            // Path-style addressing is used unless the token asks for virtual hosts. Chunked
            // encoding is disabled, and the Content-MD5 check follows the token's flag.
            val builder = S3ClientOptions.builder().setPathStyleAccess(!useVirtualHost)
            builder.skipContentMd5Check(skipCheckMD5).disableChunkedEncoding()
            val clientOptions = builder.build()
            s3Client!!.setS3ClientOptions(clientOptions)
            if (timeOffset != 0) {
                s3Client!!.setTimeOffset(timeOffset)
            }
            clientOptions.isPathStyleAccess
        }
    }

    /**
     * Records concurrency, mode (0 for single put, 2 for multipart) and expiry on the call's
     * metrics, then runs the primary upload. Any exception becomes a -4001 error response. A
     * failed, uncanceled result with a known server gets one more attempt on the backup URL, and
     * the final response is returned.
     */
    override fun execute(call: PuffCall): PuffResponse {
        val startTime = System.currentTimeMillis()
        var puffToken: PuffServer? = null
        var puffErrorResult: PuffResponse?
        try {
            val poffToken = call.currentRoute()
            val server = poffToken.server
            puffToken = server
            val concurrency = puffToken!!.concurrency
            uploadLogger = call.metrics
            uploadLogger.concurrency = concurrency
            uploadLogger.mode = if (isSinglePartUpload(call)) 0 else 2
            uploadLogger.expireTimeMillis = poffToken.expireTimeMillis
            puffErrorResult = uploadByMode(call)

        } catch (ex: Exception) {
            val errorMessage = ex.message
            val puffError = PuffError("upload", errorMessage, -4001)
            puffErrorResult = PuffResponse(puffError)
            UriFileUtils.formatLogMessage(ex)
        }


        if (!puffErrorResult!!.isSuccessful
            && !call.canceled && puffToken != null) {
            // 使用备用域名重试
            val start = System.currentTimeMillis()
            // The backup URL is used only when it is non-empty and differs from the primary url.
            // The shared client's endpoint is switched in place and the same mode runs again.
            val backUpUrl = puffToken!!.backupUrl
            if (!TextUtils.isEmpty(backUpUrl) && backUpUrl != puffToken!!.url) {
                s3Client!!.setEndpoint(backUpUrl)
                uploadLogger.log(LogMessage("S3切备用地址"))
                if (isSinglePartUpload(call)) {
                    putObject(call)
                } else {
                    multipartUpload(call)
                }
                // The backup attempt's response replaces the primary failure, whatever its
                // outcome.
                puffErrorResult = call.response
                uploadLogger.logDuration(LogMessage("S3.startUpload()备用地址耗时:【 ${System.currentTimeMillis() - start} ,statusCode:${puffErrorResult?.statusCode ?: "null"} 】"))
            }
        }

        // This duration spans the primary attempt and any backup attempt.
        call.metrics?.logDuration(LogMessage("S3.startUpload()完整耗时:【 ${System.currentTimeMillis() - startTime} ,statusCode:${puffErrorResult!!.statusCode} 】"))
        return puffErrorResult!!
    }

    /**
     * stop aws multipart upload
     *
     * @param bucketName
     * @param cacheObjectKey
     * @param uploadId
     */
    fun abortMultipartUpload(bucketName: String?, cacheObjectKey: String?, uploadId: String?) {
        // Failures are printed and swallowed, so a cleanup error never replaces the upload's own
        // response.
        try {
            "Multipart upload aborted, keyName = $cacheObjectKey , uploadId = $uploadId"
            val request = AbortMultipartUploadRequest(bucketName, cacheObjectKey, uploadId)
            s3Client!!.abortMultipartUpload(request)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Chooses a single put when the file size is at or below the server's threshold. A missing
     * route or server makes the threshold 0, and a missing bean makes the length 0. For example, a
     * 5 MB file with an 8 MB threshold goes single, while a 1-byte file with threshold 0 goes
     * multipart.
     */
    fun isSinglePartUpload(call: PuffCall): Boolean {
        val puffBean = call.bean
        val token = call.currentRoute()
        val thresholdSize = if (token == null || token.server == null) 0L else token.server.thresholdSize
        val length = if (puffBean == null) 0L else puffBean.fileSize
        return length <= thresholdSize
    }

    /**
     * 根据文件大小，判断是使用分片上传，还是直接全部上传
     *
     * @param call
     * @return PuffResponse
     */
    fun uploadByMode(call: PuffCall): PuffResponse? {
        // Both branches store their outcome in call.response instead of returning it, so this
        // method reads the result back from there.
        if (isSinglePartUpload(call)) {
            uploadLogger.log(LogMessage("S3主Url上传-putObject"))
            putObject(call)
        } else {
            uploadLogger.log(LogMessage("S3主Url上传"))
            multipartUpload(call)
        }
        return call.response
    }

    /**
     * S3 multipart upload implementation.
     *
     * @param call
     */
    fun multipartUpload(call: PuffCall) {
        // The flags are reset because the instance is reused for later uploads and for the backup
        // attempt.
        running.set(true)
        cancelled.set(false)
        val bean = call.bean
        var length = bean.fileSize
        var token = call.currentRoute()
        var size = uploadToken!!.uploadChunkSize
        // Splits the file into chunk-sized parts, and the last part takes the remainder. With
        // length 25 and size 10 the remainder is 5, so there are 3 parts and the last one is 5
        // long. With length 20 the remainder is 0, so there are 2 parts and remainder becomes 10,
        // making the last part full size.
        var remainder = length % size
        var blockCount: Int
        if (remainder == 0L) {
            blockCount = (length / size).toInt()
            remainder = size.toLong()
        } else {
            blockCount = (length / size).toInt() + 1
        }
        // The route's credentials are placed in the shared provider before any request goes out.
        credentials!!.credentials = token.credentials
        val isSecure = token.secure ?: false
        var cacheRecord: CacheRecord? = null
        var existingParts: Map<Int, PartSummary>? = null
        // The resume key hashes the path (or the uri string when there is no path) with the size,
        // module and file type name and extension. A change in any of these gives a different
        // cache file.
        val cacheKey: String = if (bean.filePath != null && bean.filePath.isNotEmpty()) {
            HashUtils.hash(
                bean.filePath +
                        "#" +
                        bean.fileSize +
                        "$" +
                        bean.module +
                        "#" +
                        bean.fileType.name +
                        "#" +
                        bean.fileType.extension)
        } else {
            HashUtils.hash(
                bean.uri?.toString() +
                        "#" +
                        bean.fileSize +
                        "$" +
                        bean.module +
                        "#" +
                        bean.fileType.name +
                        "#" +
                        bean.fileType.extension)
        }
        bean.uri.toString()
        bean.fileType.toString()
        // Records are looked up only for secure routes. Non-secure uploads always start a new
        // multipart upload.
        if (isSecure) {
            val context = AppContextHolder.context
            val s3Client = s3Client!!
            val fileSize = bean.fileSize
            // externalCacheDir can be null when external storage is unavailable. In that case no
            // record is read, and none is written further down.
            val cacheDir = context.externalCacheDir
            var cacheFolder: File? = null
            if (cacheDir != null) {
                cacheFolder = File(cacheDir, "puff_upload_cache")
                if (!cacheFolder.exists()) {
                    cacheFolder.mkdirs()
                }
            }
            if (cacheFolder != null) {
                val cacheFile = File(cacheFolder, cacheKey)
                if (cacheFile.exists()) {
                    try {
                        // A record missing any required field throws inside the block. The
                        // exception is caught and the record stays null, which starts a new
                        // upload.
                        cacheRecord = FileReader(cacheFile).use { reader ->
                            val json = JSONObject(reader.readText())
                            val expiredAt = json.getLong("expiredAt")
                            val cachedUploadId = json.getString("uploadId")
                            val cachedFileSize = json.getLong("fileSize")
                            val blockSize = json.getLong("blockSize")
                            val bucket = if (json.has("bucket")) json.getString("bucket") else null
                            val key = if (json.has("key")) json.getString("key") else null
                            val data = if (json.has("data")) json.getString("data") else null
                            val accessUrl = if (json.has("accessUrl")) json.getString("accessUrl") else null
                            CacheRecord(cachedUploadId, cachedFileSize, blockSize, expiredAt, bucket, key, data, accessUrl)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            if (cacheRecord != null) {
                val key = cacheRecord.key
                val bucket = cacheRecord.bucket
                val cachedUploadId = cacheRecord.uploadId
                // A record is reused only if it has not expired, has an upload id and a bucket and
                // key, and was made for the same file size and chunk size. listParts then confirms the upload
                // still exists on the server. Any failure there drops the record and starts a new
                // upload.
                if (cacheRecord.expiredAt >= System.currentTimeMillis() && cachedUploadId.isNotEmpty()
                    && fileSize == cacheRecord.fileSize && cacheRecord.blockSize == size.toLong()
                    && !TextUtils.isEmpty(bucket) && !TextUtils.isEmpty(key)) {
                    val request = ListPartsRequest(bucket, key, cachedUploadId)
                    try {
                        cacheRecord.partListing = s3Client.listParts(request)
                    } catch (e: Exception) {
                        // a missing part listing starts a new upload
                    }
                    val listParts = cacheRecord.partListing
                    // When the listing call failed, the record is dropped for this run. Its file
                    // stays until the new upload writes a record under the same key.
                    if (listParts != null) {
                        listParts.uploadId
                        listParts.parts?.size
                    } else {
                        cacheRecord = null
                    }
                } else {
                    // A stale or mismatched record is deleted so it is not checked again.
                    UploadCacheStore.remove(context, cacheKey)
                    cacheRecord = null
                }
            }
        }
        if (cacheRecord != null) {
            // A resumed upload uses a token rebuilt from the record's bucket, key, data and
            // accessUrl, so completion and buildResultJson target the original object and report
            // its location.
            token = PuffToken()
            val puffToken = PuffServer("", "", "", "", "")
            token.server = puffToken
            token.host = cacheRecord.bucket
            token.key = cacheRecord.key
            puffToken.host = cacheRecord.data
            token.accessUrl = cacheRecord.accessUrl
            // The listing is non-null here, because a null listing cleared the record above.
            uploadId = cacheRecord.partListing!!.uploadId
            if (cacheRecord.partListing == null) {
                existingParts = emptyMap()
            } else {
                // Parts the server already has, keyed by part number. The loop below skips these
                // numbers.
                val parts = LinkedHashMap<Int, PartSummary>()
                for (partSummary in cacheRecord.partListing!!.parts) {
                    parts.put(partSummary.partNumber, partSummary)
                }
                existingParts = parts
            }
        } else {
            val metadata = ObjectMetadata()
            metadata.contentType = UriFileUtils.getMimeType(bean)
            // The object is public-read when the server flag is enabled and private otherwise;
            // putObject uses the same rule.
            val access =
                if (token.server!!.enabled) CannedAccessControlList.PublicRead else CannedAccessControlList.Private
            val request = InitiateMultipartUploadRequest(token.host, token.key)
                .withObjectMetadata(metadata).withCannedACL(access)
            val result = s3Client!!.initiateMultipartUpload(request)
            uploadId = result.uploadId
            if (uploadId != null) {
                val secure = token.secure ?: false
                if (secure) {
                    // The stored blockSize is the server's chunk size. On a later read it must
                    // equal uploadToken's chunk size, or the record is discarded.
                    val cacheRecord =
                        CacheRecord(uploadId!!,
                            bean.fileSize,
                            token.server!!.uploadChunkSize,
                            0L, token.host,
                            token.key, token.server!!.host,
                            token.accessUrl)
                    val key = cacheKey
                    val context = AppContextHolder.context
                    val cacheDir = context.externalCacheDir
                    var cacheFolder: File? = null
                    if (cacheDir != null) {
                        cacheFolder = File(cacheDir, "puff_upload_cache")
                        if (!cacheFolder.exists()) {
                            cacheFolder.mkdirs()
                        }
                    }
                    if (cacheFolder != null) {
                        val cacheFile = File(cacheFolder, key)
                        // Failures while writing are ignored. The upload continues, only without a
                        // record to resume from.
                        try {
                            // 缓存有效期6天
                            cacheRecord.expiredAt = System.currentTimeMillis() + 518400000L
                            val json = JSONObject()
                            json.put("uploadId", cacheRecord.uploadId)
                            json.put("fileSize", cacheRecord.fileSize)
                            json.put("blockSize", cacheRecord.blockSize)
                            json.put("expiredAt", cacheRecord.expiredAt)
                            cacheRecord.bucket?.let { json.put("bucket", cacheRecord.bucket) }
                            cacheRecord.key?.let { json.put("key", cacheRecord.key) }
                            cacheRecord.data?.let { json.put("data", cacheRecord.data) }
                            cacheRecord.accessUrl?.let { json.put("accessUrl", cacheRecord.accessUrl) }
                            FileWriter(cacheFile).use { writer ->
                                writer.write(json.toString())
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
        // Once the call is canceled, PartProgressListener also counts this latch down on each
        // event, so the waiting thread can be released before every task has run.
        partsLatch = CountDownLatch(blockCount)
        // The executor is borrowed from a shared pool for the server's concurrency and given back
        // after the wait.
        val executor = ExecutorPool.getInstance().obtain(uploadToken!!.concurrency)
        val state = MultipartState(call, length, blockCount, partsLatch!!)
        val partETags: ArrayList<PartETag> = ArrayList<PartETag>()
        val partErrorMessageList: ArrayList<String> = ArrayList<String>()
        // Set by any AmazonServiceException from a part. It decides below whether the resume
        // record is deleted and the server upload aborted.
        val hasServerError = AtomicBoolean(false)
        objectKey = token.key
        bucketName = token.host
        val collector = call.metrics
        collector.log(LogMessage("S3.multipartUpload()"))
        var i = 0
        while (i < blockCount) {
            val partSize = if (i == blockCount - 1) remainder else size
            // Part numbers start at 1 while offsets start at 0. Part i+1 covers bytes i*size up to
            // the next chunk; with size 10, part 3 starts at offset 20.
            val offset = i * size
            i = i + 1
            val partNumber = i
            //不使用缓存
            if (existingParts == null || !existingParts!!.containsKey(partNumber)) {
                // Parts missing from the server's listing, or every part of a new upload, are
                // uploaded by executor tasks.
                val puffBean = bean
                val earlierState = state
                executor.submit(
                    Runnable {
                        // A task that starts after a cancel or after a failure doesn't upload; it
                        // only opens its slot in the latch.
                        if (!call.canceled && running.get()) {
                            try {
                                val request: UploadPartRequest
                                // Uri resources are read through a RepeatableInputStream limited
                                // by InputSubstream to this part's range, and the final true
                                // closes the source along with the substream. File resources pass
                                // the file and offset, so the SDK reads the range itself.
                                if (puffBean.resource is PuffResourceUri && puffBean.uri != null) {
                                    val byteSrc = InputSubstream(RepeatableInputStream(AppContextHolder.context,
                                        puffBean.uri,
                                    ), offset, partSize, true)
                                    request = UploadPartRequest()
                                        .withBucketName(bucketName)
                                        .withInputStream(byteSrc)
                                        .withFileOffset(offset)
                                        .withKey(objectKey)
                                        .withPartNumber(partNumber)
                                        .withPartSize(partSize)
                                        .withUploadId(uploadId)
                                        .withGeneralProgressListener(PartProgressListener(partNumber, earlierState))
                                } else {
                                    request = UploadPartRequest()
                                        .withBucketName(bucketName)
                                        .withFile(File(puffBean.filePath))
                                        .withFileOffset(offset)
                                        .withKey(objectKey)
                                        .withPartNumber(partNumber)
                                        .withPartSize(partSize)
                                        .withUploadId(uploadId)
                                        .withGeneralProgressListener(PartProgressListener(partNumber, earlierState))
                                }

                                // 真正的上传调用
                                val partResult = s3Client!!.uploadPart(request)
                                // ArrayList isn't thread-safe, so tasks add ETags under the
                                // uploader's lock. The cached-part path uses the same lock.
                                synchronized(this@S3Uploader) {
                                    partETags.add(PartETag(partResult.partNumber, partResult.eTag))
                                }
                                partResult.partNumber
                                partResult.eTag
                                Thread.currentThread().id
                            } catch (exception: Exception) {
                                // Once a client error has set cancelled, later part failures are
                                // neither recorded nor logged.
                                if (!cancelled.get()) {
                                    val s3IsServerError = exception is AmazonServiceException
                                    if (s3IsServerError) {
                                        hasServerError.set(true)
                                    }
                                    val exceStr =
                                        exception.message + "\n" + UriFileUtils.formatLogMessage(exception)
                                    synchronized(this@S3Uploader) {
                                        partErrorMessageList.add(exceStr)
                                        collector.log(LogMessage("S3 partUpload failed."))
                                    }
                                    // 4xx 的错误直接失败，不再上传其余分片
                                    var isClientError = false
                                    // A client error is an AmazonServiceException with status 400
                                    // to 499, or with status -20007 whose message contains "Status
                                    // Code: 400" or "Status Code: 404".
                                    if (s3IsServerError) {
                                        val statusCode = (exception as AmazonServiceException).statusCode
                                        isClientError = statusCode in 400..499
                                        if (statusCode == -20007) {
                                            val message = exception.message
                                            if (message != null && (message.contains("Status Code: 400")
                                                        || message.contains("Status Code: 404"))) {
                                                isClientError = true
                                            }
                                        }
                                    }
                                    // Only the first client error aborts the metrics collector,
                                    // because compareAndSet succeeds once. Both branches clear
                                    // running, which stops parts that haven't started but not
                                    // parts already in flight.
                                    if (isClientError) {
                                        if (cancelled.compareAndSet(false, true)) {
                                            metricsCollector!!.abort()
                                            running.set(false)
                                        }
                                    } else {
                                        running.set(false)
                                    }
                                }
                            }
                            // The countdown comes after the try/catch, so failed parts still open
                            // the latch and the wait can end.
                            partsLatch!!.countDown()
                        } else {
                            partsLatch!!.countDown()
                        }
                    })
            } else {
                // 使用缓存
                val partSummary = existingParts!![partNumber]!!
                // A part already on the server reuses its listed ETag. Its size counts toward
                // progress and its latch slot is released at once, with no request.
                synchronized(this) {
                    val tag = PartETag(partNumber, partSummary.eTag)
                    partETags.add(tag)
                }
                state.addBytes(partSummary.size)
                partsLatch!!.countDown()
            }
        }
        try {
            // 等待线程池完成
            partsLatch!!.await()
            // 线程池完成回收
            ExecutorPool.getInstance().release(executor, uploadToken!!.concurrency)
            // A canceled non-secure upload is aborted on the server. A secure one is kept, and
            // this early return also skips the record removal at the end, so the upload can be
            // resumed.
            if (call.canceled) {
                if (!isSecure) {
                    abortMultipartUpload(bucketName, objectKey, uploadId)
                }
                collector.status = -3
                call.response = PuffResponse(PuffError("userCancel", "User Canceled", -2))
                return
            } else {
                val partCount = partETags.size
                // Completion is requested only when every part produced an ETag. A shortfall from
                // failed or skipped parts goes to the error branch.
                if (partCount == blockCount) {
                    val completeMultipartRequest = CompleteMultipartUploadRequest(bucketName,
                        objectKey,
                        uploadId,
                        partETags)
                    // The completion request gets a listener that ignores every event.
                    completeMultipartRequest.generalProgressListener = NoOpProgressListener()
                    val completeMultipartUploadResult =
                        s3Client!!.completeMultipartUpload(completeMultipartRequest)
                    val json = if (completeMultipartUploadResult == null) {
                        null
                    } else {
                        buildResultJson(completeMultipartUploadResult.eTag,
                            completeMultipartUploadResult.location, token, call)
                    }
                    // 兜底更新 100
                    val wrapper = state.uploadCall.wrapper
                    // 100 percent is published only if the call isn't canceled and no part-failure
                    // event has set finished. The byte total is the file size, or the largest
                    // count seen when the size is not positive.
                    if (wrapper != null && !state.uploadCall.canceled && !state.finished) {
                        var totalSize = state.explicitTotal
                        if (totalSize <= 0L) {
                            totalSize = max(state.reportedBytes, state.uploadedBytes.get())
                        }
                        state.uploadedBytes.get()
                        state.publishProgress(wrapper, totalSize, 100.0)
                    }
                    call.response = PuffResponse(HttpURLConnection.HTTP_OK, json)

                } else {


                    // 分片上传失败清理缓存
                    if (cacheRecord != null && hasServerError.get()) {
                        // Only a resumed upload that hit a server error loses its record.
                        val key = cacheKey
                        val context = AppContextHolder.context
                        UploadCacheStore.remove(context, key)
                    }
                    // 如果cacheRecord为null时，终止任务
                    if (cacheRecord == null || hasServerError.get()) {
                        // A resumed upload that failed without a server error keeps both the
                        // server upload and its record for another try.
                        abortMultipartUpload(bucketName, objectKey, uploadId)
                    }
                    // 取第一个大于 0 的分片错误码，没有则为 1
                    var errorCode = 1
                    val partErrors = state.partErrors
                    // partErrors start at -1. PartProgressListener sets an entry to 0 on event
                    // 2048, and sets the first failing part's entry to 4096. For example, [-1,
                    // 4096, 0] gives errorCode 4096, so the message is "upload failed"; with no
                    // positive entry the code stays 1.
                    for (index in 0 until partErrors.length()) {
                        val code = partErrors.get(index)
                        if (code > 0) {
                            errorCode = code
                            break
                        }
                    }
                    var msg = when (errorCode) {
                        32 -> "connect reset"
                        4096 -> "upload failed"
                        else -> "partETags.size() != blockCount ，errorCode = $errorCode"
                    }
                    val puffError = PuffError("upload", msg, errorCode)
                    // The message of each failed part is appended to the error message.
                    puffError.message = buildErrorMessage(partErrorMessageList, puffError)
                    call.response = PuffResponse(puffError)
                    call.response.toString()
                    return
                }
            }
        } catch (exception: Exception) {
            // Reached when waiting or completion throws. The error code comes from the exception's
            // cause.
            exception.printStackTrace()
            val exceStr =
                exception.message + "\n" + UriFileUtils.formatLogMessage(exception)
            val errorCode = UploadErrors.toErrorCode(exception.cause)
            var puffError = PuffError("upload", exceStr, errorCode)
            puffError.message = buildErrorMessage(partErrorMessageList, puffError)
            call.response = PuffResponse(puffError)
            collector.log(LogMessage("S3 multipartUpload failed."))
        }
        // Reached after a successful completion or a caught exception, because the failure and
        // cancel branches return earlier. The resume record is removed in these cases.
        if (isSecure) {
            UploadCacheStore.remove(AppContextHolder.context, cacheKey)
        }
    }

    /**
     * 小文件直接上传方式PutObject.
     *
     * @param puffRequest
     */
    fun putObject(puffRequest: PuffCall) {
        val bean = puffRequest.bean
        val token = puffRequest.currentRoute()
        // A missing bean or route is reported as error -4001, with no request sent.
        if (bean == null || token == null) {
            val puffError =
                PuffError("upload", "S3 putObject token or puffBean is null", -4001)
            puffRequest.response = PuffResponse(puffError)
            return
        }

        // A call canceled before it starts is answered as a user cancel without contacting the
        // server.
        if (puffRequest.canceled) {
            uploadLogger.status = -3
            puffRequest.response = PuffResponse(PuffError("userCancel", "User Canceled", -2))
            return
        }

        credentials!!.credentials = token.credentials
        objectKey = token.key
        bucketName = token.host
        val call1 = puffRequest.metrics
        call1.log(LogMessage("S3.putObject()"))
        val mimeType = UriFileUtils.getMimeType(bean)
        val meta = ObjectMetadata()
        meta.contentType = mimeType

        val length = bean.fileSize
        // The content length is set only for a positive size; otherwise it is left for the SDK to
        // determine.
        if (length > 0) {
            meta.contentLength = length
        }
        val access =
            if (token.server!!.enabled) CannedAccessControlList.PublicRead else CannedAccessControlList.Private
        val progressListener: UploadProgressListener =
            UploadProgressListener(puffRequest, length)

        try {
            var request: PutObjectRequest
            // The Uri stream is closed by use once putObject returns. A cancel that happens during
            // the put is still reported as a cancel, even though the object may already be stored.
            if (bean.resource is PuffResourceUri && bean.uri != null) {
                RepeatableInputStream(AppContextHolder.context, bean.uri).use {
                    request = PutObjectRequest(token.host, token.key, it, meta).withCannedAcl(access)
                    request.setGeneralProgressListener(progressListener)
                    val result = s3Client!!.putObject(request)
                    if (puffRequest.canceled) {
                        metricsCollector!!.abort()
                        call1.status = -3
                        puffRequest.response = PuffResponse(PuffError("userCancel", "User Canceled", -2))
                    } else {
                        val puffResult = buildResultJson(result?.eTag, null, token, puffRequest)
                        // finish() moves progress to 100 before the success response is set.
                        progressListener.finish()
                        puffRequest.response = PuffResponse(HttpURLConnection.HTTP_OK, puffResult)
                    }
                }

                return
            } else {
                request =
                    PutObjectRequest(token.host, token.key, File(bean.filePath))
                        .withCannedAcl(access)
                request.setMetadata(meta)
                request.setGeneralProgressListener(progressListener)
                val result = s3Client!!.putObject(request)
                if (puffRequest.canceled) {
                    metricsCollector!!.abort()
                    call1.status = -3
                    puffRequest.response =
                        PuffResponse(PuffError("userCancel", "User Canceled", -2))
                    return
                }
                val puffResult = buildResultJson(result?.eTag, null, token, puffRequest)
                progressListener.finish()
                puffRequest.response = PuffResponse(HttpURLConnection.HTTP_OK, puffResult)
                return
            }
        } catch (exception: Exception) {
            // When the call was canceled, an exception from the put is reported as a user cancel,
            // not as an upload failure.
            if (puffRequest.canceled) {
                metricsCollector!!.abort()
                call1.status = -3
                puffRequest.response = PuffResponse(PuffError("userCancel", "User Canceled", -2))
                return
            } else {
                val exceStr =
                    exception.message + "\n" + UriFileUtils.formatLogMessage(exception)
                val errorCode = UploadErrors.toErrorCode(exception.cause)
                val puffError = PuffError("upload", exceStr, errorCode)
                puffRequest.response = PuffResponse(puffError)
                call1.log(LogMessage("S3 putObject failed."))
            }
        }
    }

    /**
     * Retries when the cause is an IOException, otherwise uses the default retry condition.
     */
    class S3RetryCondition : RetryPolicy.RetryCondition {
        /**
         * Any exception whose cause is an IOException is retried, whatever retriesAttempted is.
         * Other exceptions follow the SDK's default condition, and the retry cap set in upload()
         * still applies to both.
         */
        override fun shouldRetry(
            originalRequest: AmazonWebServiceRequest,
            exception: AmazonClientException,
            retriesAttempted: Int,
        ): Boolean {
            if (exception.cause is IOException) {
                return true
            }
            return PredefinedRetryPolicies.DEFAULT_RETRY_CONDITION.shouldRetry(originalRequest,
                exception,
                retriesAttempted)
        }
    }

    /**
     * Listener for S3 putObject upload progress.
     */
    class UploadProgressListener(
        private val uploadCall: PuffCall, private val totalSize: Long,
    ) : ProgressListener {
        /**
         * Bytes reported so far, capped at totalSize, and the highest percent sent. Percent stops
         * at 98 until finish() sends 100.
         */
        private var transferredBytes = 0L
        private var lastPercent = 0.0
        private val objectKey = uploadCall.currentRoute().key
        override fun progressChanged(progressEvent: ProgressEvent?) {
            progressEvent ?: return
            if (uploadCall.canceled) {
                return
            }
            val event = progressEvent.eventCode
            // Events with codes 32, 2, 8, 16 and 4 add no bytes. Any other event with a positive
            // byte count advances progress.
            if (event == 32 || event == 2 || event == 8 || event == 16) {
                progressEvent.bytesTransferred
            } else if (event != 4) {
                val bytesTranserred = progressEvent.bytesTransferred
                if (bytesTranserred > 0) {
                    val listener = uploadCall.wrapper ?: return
                    synchronized(this) {
                        // With totalSize 1000, 400 bytes already sent and an event of 100 bytes,
                        // uploaded becomes 500 and percent becomes 49.0. Once bytes reach the
                        // total, percent stays at 98.
                        val uploaded = min(totalSize, transferredBytes + bytesTranserred)
                        val percent =
                            if (totalSize > 0L) min(uploaded * 98.0 / totalSize, 98.0) else 0.0
                        val reportedPercent = max(percent, lastPercent)
                        listener.onProgress(objectKey, uploaded, reportedPercent)
                        transferredBytes = uploaded
                        lastPercent = reportedPercent
                    }
                }
            }
        }

        /**
         * Sends 100 percent once, unless the call is canceled. When the size is unknown the byte
         * count already sent is reported; for example, totalSize 0 after 700 bytes reports 700 at
         * 100.
         */
        fun finish() {
            val listener = uploadCall.wrapper ?: return
            if (uploadCall.canceled) {
                return
            }
            synchronized(this) {
                if (lastPercent >= 100.0) {
                    return
                }
                val total = if (totalSize > 0L) totalSize else transferredBytes
                listener.onProgress(objectKey, max(total, transferredBytes), 100.0)
                transferredBytes = max(total, transferredBytes)
                lastPercent = 100.0
            }
        }
    }

    /**
     * Listener for part upload progress.
     */
    class PartProgressListener(
        private val partNumber: Int,
        private val tracker: MultipartState,
    ) : ProgressListener {
        /**
         * While the call is canceled, every event counts the shared latch down while the count is
         * above zero, so the waiting thread is released.
         */
        override fun progressChanged(progressEvent: ProgressEvent?) {
            if (tracker.uploadCall.canceled) {
                if (tracker.partsLatch.count > 0) {
                    tracker.partsLatch.count
                    tracker.partsLatch.countDown()
                }
                return
            }
            val code = progressEvent!!.eventCode
            val partNumber = partNumber
            // Code 2048 resets this part's error entry to 0, and codes other than 32 and 4096 add
            // their bytes to progress. The first 4096 event in the whole upload sets the shared
            // finished flag. It records 4096 for its part if the entry is still -1, and progress
            // stops from then on.
            if (code == 2048) {
                tracker.partErrors.set(partNumber - 1, 0)
            } else if (code == 32) {
            } else if (code != 4096) {
                val transfered = progressEvent.bytesTransferred
                tracker.addBytes(transfered)
            } else {
                if (!tracker.finished) {
                    tracker.finished = true
                    if (tracker.partErrors.get(partNumber - 1) == -1) {
                        tracker.partErrors.set(partNumber - 1, code)
                    }
                }
            }
        }

    }

    /**
     * Progress listener that ignores all events.
     */
    class NoOpProgressListener : ProgressListener {
        /**
         * Every event is ignored.
         */
        override fun progressChanged(progressEvent: ProgressEvent?) {
        }
    }

    /**
     * Progress and per-part error state shared by every part task of one multipart upload.
     */
    class MultipartState(
        call: PuffCall,
        totalSize: Long,
        blockCount: Int,
        partsLatch: CountDownLatch,
    ) {
        val partsLatch: CountDownLatch
        val uploadCall: PuffCall
        val objectKey: String?
        val totalSize: Long
        val uploadedBytes: AtomicLong = AtomicLong()

        /**
         * Written by listener threads and read by the uploading thread, so the field is volatile.
         */
        @Volatile
        var finished: Boolean = false
        /**
         * The file size; it caps the byte count reported. totalSize is the divisor for the
         * percentage.
         */
        var explicitTotal: Long = call.bean.fileSize
        var reportedBytes: Long = 0
        var reportedPercent: Double = 0.0
        /**
         * One entry per part, indexed by part number minus one, starting at -1.
         */
        val partErrors: AtomicIntegerArray

        init {
            this.partsLatch = partsLatch
            this.uploadCall = call
            this.objectKey = call.currentRoute().key
            this.totalSize = totalSize
            val initialErrors = IntArray(blockCount)
            Arrays.fill(initialErrors, -1)
            this.partErrors = AtomicIntegerArray(initialErrors)
        }

        /**
         * Bytes and percent never go down. For example, after 60 percent is reported, a later call
         * with 55 reports 60 again, under the lock.
         */
        fun publishProgress(listener: PuffListener, bytes: Long, percent: Double) {
            synchronized(this) {
                val cappedBytes = max(bytes, reportedBytes)
                val cappedPercent = max(percent, reportedPercent)
                listener.onProgress(objectKey, cappedBytes, cappedPercent)
                reportedBytes = cappedBytes
                reportedPercent = cappedPercent
            }
        }

        /**
         * Does nothing once the call is canceled or a part failure has set finished. For example,
         * with totalSize 1000, a running total of 990 gives 99.0, which is capped to 98.0.
         */
        fun addBytes(bytes: Long) {
            val listener = uploadCall.wrapper
            if (listener == null || uploadCall.canceled || finished) {
                return
            }
            var uploaded = uploadedBytes.addAndGet(bytes)
            if (explicitTotal > 0L) {
                uploaded = min(uploaded, explicitTotal)
            }
            val percent = if (totalSize > 0L) min(uploaded * 98.0 / totalSize, 98.0) else 0.0
            publishProgress(listener, uploaded, percent)
        }
    }

    companion object {
        /**
         * data is the server host when non-empty, else the location from S3, else the token's
         * accessUrl. url and accessUrl both carry the token's accessUrl, and type is the file type
         * name or empty.
         */
        fun buildResultJson(etag: String?, location: String?, token: PuffToken, call: PuffCall): JSONObject {
            var json = JSONObject()
            json.put("etag", etag)
            var location2: String?
            var host: String? = ""
            if (token.server != null) {
                host = token.server!!.host
            }
            location2 = if (TextUtils.isEmpty(host)) {
                location
            } else {
                host
            }
            var accessUrl: String? = null
            var key = token.key
            if (TextUtils.isEmpty(location2)) {
                location2 = token.accessUrl
            }

            accessUrl = token.accessUrl
            json.put("data", location2)
            json.put("key", key)
            json.put("accessUrl", accessUrl)
            json.put("url", accessUrl)
            val fileType = call.bean.fileType
            json.put("type", if (fileType != null) fileType.name else "")
            json.toString()
            return json
        }

        /**
         * Joins the part messages with ", " into the error's message, stores that in puffError,
         * and returns it. With no part messages, the original message is returned unchanged.
         */
        fun buildErrorMessage(partErrorMessageList: ArrayList<String>, puffError: PuffError): String? {
            val errorMessage = puffError.message
            return if (partErrorMessageList.size > 0) {
                val partErrorMessageResult = StringBuilder()
                for (i in partErrorMessageList.indices) {
                    if (i != 0) {
                        partErrorMessageResult.append(", ")
                    }
                    partErrorMessageResult.append(partErrorMessageList.get(i))
                }
                puffError.message =
                    "message = " + errorMessage + " \n , partErrorMessage = " + partErrorMessageResult.toString()
                puffError.message
            } else {
                errorMessage
            }
        }
    }
}
