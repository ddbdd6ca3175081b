/*
 * Uploads one file through a session URL in three phases. First, an empty POST to the route's
 * server URL returns the session URL in its location header. Next, the file goes up either in one
 * PUT of the whole file or in a loop of chunk PUTs. Finally, a result is built from the last
 * response. upload must run before execute, because it creates the EmptyUploadCall that execute
 * needs. CancelChecker and ProgressTracker are shared by the request bodies of one execute call,
 * so cancellation and progress cover all chunks.
 */
package upload.google

import android.net.Uri
import android.text.TextUtils
import app.upload.LogMessage
import app.upload.UriFileUtils
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import puff.upload.PuffUploader
import upload.engine.BaseUploader
import upload.engine.ChunkSource
import upload.engine.PathChunkSource
import upload.engine.UriChunkSource
import upload.engine.EmptyUploadCall
import upload.error.UploadErrors
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * Google 上传器
 *
 * 上传流程:
 * 1. 通过 POST 请求获取上传 URL (响应头 location)
 * 2. 上传任务的 offset 不小于 totalSize 时，单次上传整个文件
 * 3. 否则分片上传
 * 4. 实时报告上传进度
 *
 * 分片上传策略:
 * - 逐个上传分片，使用 Content-Range 头标识分片范围
 * - 服务器返回 200/201 表示上传完成，返回 308 表示继续上传下一个分片
 * - 返回 500/503 时按指数退避重试，最多 3 次
 *
 * @property uploader 基础上传器实例
 *
 * @see PuffUploader 上传器接口
 */
class GoogleUploader : PuffUploader {
    /**
     * Set only by upload; reading it in execute before upload has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uploader: EmptyUploadCall

    /**
     * 初始化上传器配置
     *
     * 创建基础上传器实例。
     *
     * @param uploadCall PuffCall 上传调用对象
     * @param putServer Puff.PuffServer 上传服务器配置
     * @param config PuffConfig 上传配置
     * @param uploadListener PuffUploader.UploadListener 上传监听器
     */
    override fun upload(
        uploadCall: PuffCall,
        putServer: Puff.PuffServer,
        config: PuffConfig,
        uploadListener: PuffUploader.UploadListener
    ) {
        // Replaces uploader on each call, so later execute calls on this instance use the last
        // server and writeTimeout passed here; the call and the listener are not kept.
        uploader = EmptyUploadCall(
            putServer, false, config.writeTimeout
        )
    }

    /**
     * 执行上传操作
     *
     * 完整的上传流程:
     * 1. 通过初始 POST 请求获取上传 URL
     * 2. 根据上传任务选择单次上传或分片上传
     * 3. 执行上传，实时报告进度
     * 4. 返回上传结果
     *
     * @param call PuffCall 包含上传任务的 call 对象
     * @return Puff.PuffResponse 上传结果响应
     */
    override fun execute(call: PuffCall): Puff.PuffResponse? {
        // start is the reference for every elapsed-time figure in the log messages below.
        val start = System.currentTimeMillis()
        val metrics = call.metrics
        metrics?.addLog(LogMessage("GoogleUploader.startUpload()"))

        // Both bean and currentRoute are required; a null from either throws before any request
        // goes out.
        val body = call.bean!!
        val uploadRoute = call.currentRoute()!!
        val server = uploadRoute.server
        metrics?.expireTimeMillis = uploadRoute.expireTimeMillis
        val base = uploader
        val headers: MutableMap<String?, String?>?

        headers = server.headers

        // This request carries only headers and metrics for the session POST; no file or bytes are
        // attached.
        val uploadRequest = BaseUploader.UploadRequest(null, null)
        uploadRequest.task = metrics

        uploadRequest.headers = headers
        uploadRequest.requestId = "text/plain; charset=utf-8"
        val emptyBody = "".toRequestBody("text/plain; charset=utf-8".toMediaType())

        val request = Request.Builder()
        request.url(server.url)
        request.post(emptyBody)
        // The POST sends an empty text body; only its status and location header are used below.
        val fetchUrlResponse = base.executeUpload(request, uploadRequest, false)

        metrics?.addLog(
            LogMessage(
                "GoogleUploader.fetchUploadUrlResult() :【 "
                        + (System.currentTimeMillis() - start) + " ,statusCode:" + fetchUrlResponse
                    .statusCode + " 】"
            )
        )

        val fetchStatusCode = fetchUrlResponse.statusCode
        // Any status other than 200 or 201 ends the upload here, tagged with subStep "t". This
        // sets it apart from failures in the upload phase, which are tagged "u" further down.
        if (fetchStatusCode != 200 && fetchStatusCode != 201) {
            fetchUrlResponse.error?.subStep = "t"
            return fetchUrlResponse
        }

        // Takes the first location value; a missing header throws from !!. This full URL, query
        // included, is the PUT target for every request below.
        val uploadUrl = fetchUrlResponse.headers["location"]!![0]

        val dataUri = Uri.parse(uploadUrl)
        // finalUrl keeps only scheme, host and path, dropping any port, query and fragment. It is
        // recorded in the metrics domains and returned as "data" on success.
        val finalUrl =
            dataUri.scheme + "://" + dataUri.host + dataUri.path
        call.metrics!!.domains.add(finalUrl)

        val uploadData = body.uri
        val chunkSize = server.chunkSize
        val totalFileSize = body.fileSize

        // A uri in the bean takes precedence; filePath is used only when uri is null. Both sources
        // get the server chunkSize and the bean fileSize.
        val uploadTask: ChunkSource?
        if (uploadData != null) {
            val uriUploadTask = UriChunkSource(chunkSize, totalFileSize)
            uriUploadTask.uri = uploadData
            uploadTask = uriUploadTask
        } else {
            val fileUploadTask = PathChunkSource(chunkSize, totalFileSize)
            fileUploadTask.path = body.filePath
            uploadTask = fileUploadTask
        }

        var resultResponse: Puff.PuffResponse? = null
        // When one chunk covers the whole file, the file goes up in a single PUT without
        // Content-Range. For example, a chunkSize of 8 MiB and a 5 MiB file take this path.
        // Otherwise the chunk loop runs.
        if (uploadTask.chunkSize >= uploadTask.fileSize) {
            var mediaFile: File? = null
            var mediaBytes: ByteArray? = null
            if (uploadData != null) {
                // A uri source is read fully into memory; a file path is instead streamed from
                // disk by asRequestBody.
                mediaBytes = UriFileUtils.readUriBytes(body)
            } else {
                val filePath = body.filePath
                mediaFile = File(filePath)
            }

            val params = BaseUploader.UploadRequest(mediaFile, mediaBytes)
            params.requestId = "application/octet-stream"
            params.task = metrics

            val cancelSignal: BaseUploader.CancelSignal = CancelChecker(call)
            val progressCallback: BaseUploader.ProgressListener2 = ProgressTracker(call)
            val mediaBody =
                if (mediaFile != null) mediaFile.asRequestBody(
                    "application/octet-stream".toMediaType()
                ) else mediaBytes!!.toRequestBody(
                    "application/octet-stream".toMediaType()
                )
            // The wrapper gives the body the cancel signal and progress tracker while it is being
            // written.
            val wrappedBody = BaseUploader.RequestBodyWrapper(
                mediaBody,
                cancelSignal,
                progressCallback
            )

            val request = Request.Builder()
            request.url(uploadUrl)
            request.put(wrappedBody)
            resultResponse = base.executeUpload(request, params, false)
            if (null != metrics) {
                metrics.addLog(
                    LogMessage(
                        "GoogleUploader.serialUpload() :【 "
                                + (System.currentTimeMillis() - start) + " ,statusCode:" +
                                resultResponse.statusCode + " 】"
                    )
                )
            }
        } else {
            // Chunk requests bypass executeUpload and run directly on the uploader's OkHttp
            // client. Their responses are turned into PuffResponse by UploadResponseParser.
            val client = uploader.client
            val cancelSignal: BaseUploader.CancelSignal = CancelChecker(call)
            val progressListener = ProgressTracker(call)
            // offset counts the bytes the server has accepted and advances only on 200, 201 or
            // 308. retry counts every 5xx wait in this loop.
            var offset = 0L
            var retry = 0
            try {
                while (true) {
                    // After a 500/503 wait the loop returns here with the same offset, so the same
                    // chunk is read and sent again.
                    val chunkData = uploadTask.readChunk(offset)
                    // endPos is inclusive: a 4-byte first chunk at offset 0 gives the range 0-3,
                    // and the next request starts at offset 4.
                    val endPos = offset + chunkData.size - 1
                    val totalSize = uploadTask.fileSize

                    val uploadHeaders: MutableMap<String?, String?> = HashMap()
                    // Content-Range tells the server which inclusive byte range of the
                    // totalSize-byte file this body holds.
                    uploadHeaders["Content-Range"] = " bytes " + offset + "-" + endPos +
                            "/" + totalSize

                    val responseHolder = BaseUploader.ResponseHolder()

                    val chunkRequestBody = chunkData.toRequestBody(
                        "application/octet-stream".toMediaType()
                    )
                    val wrappedChunkBody = BaseUploader.RequestBodyWrapper(
                        chunkRequestBody,
                        cancelSignal,
                        progressListener
                    )

                    val chunkRequest = Request.Builder()
                    chunkRequest.url(uploadUrl)
                    chunkRequest.put(wrappedChunkBody)
                    val codeHeaders = uploadHeaders
                    if (codeHeaders.size > 0) {
                        for (entry in codeHeaders.entries) {
                            chunkRequest.header(entry.key!!, entry.value!!)
                        }
                    }
                    // responseHolder 以 Any 类型为键挂到请求的 tag 上
                    chunkRequest.tag(Any::class.java, responseHolder)

                    val httpRequest = chunkRequest.build()

                    try {
                        resultResponse = UploadResponseParser.parseResponse(
                            client.newCall(
                                httpRequest
                            ).execute()
                        )
                    } catch (exception: Exception) {
                        // Exceptions from the call or from parsing do not leave the loop. They
                        // become an error response whose code comes from UploadErrors, with 1
                        // turned into -1, and then go through the same status checks as a parsed
                        // response.
                        var errorCode: Int = UploadErrors.toErrorCode(exception)
                        if (errorCode == 1) {
                            errorCode = -1
                        }
                        val message = exception.toString()
                        val errInfo = Puff.PuffError(
                            "upload", message, errorCode
                        )
                        resultResponse = Puff.PuffResponse(errInfo)
                    }

                    val code = resultResponse.statusCode
                    // After each chunk attempt, the holder's requestId is added to the metrics
                    // when it is non-empty.
                    val rid = responseHolder.requestId
                    if (!TextUtils.isEmpty(rid) && null != metrics) {
                        metrics.requestIds.add(rid!!)
                    }

                    // 200 or 201 means the server holds the whole file: offset advances and the
                    // loop leaves through the break at its end.
                    if (code == 200 || code == 201) {
                        offset += chunkData.size.toLong()
                        progressListener.uploadedBytes = offset
                    } else if (code == 308) {
                        offset += chunkData.size.toLong()
                        progressListener.uploadedBytes = offset
                        continue
                    } else if (code == 500 || code == 503) {
                        var waitTime: Long = -1
                        if (retry < 3) {
                            // The wait is 2^retry seconds plus up to one random second: about 1-2
                            // s, then 2-3 s, then 4-5 s. The 50 s cap is not reached within three
                            // tries. Once retry reaches 3, waitTime stays -1 and the loop stops.
                            val waitSeconds = (1 shl retry) * 1000.0
                            val randomFactor = 1000 * Math.random()
                            waitTime = (Math.min(waitSeconds + randomFactor, 50.0 * 1000)).toLong()
                        }
                        // A cancelled call does not wait; the loop stops with the 5xx response as
                        // the result.
                        if (waitTime > 0 && !cancelSignal.isCancelled()) {
                            try {
                                Thread.sleep(waitTime)
                            } catch (e: InterruptedException) {
                                // An interrupt is restored and the loop stops with the last 5xx response.
                                Thread.currentThread().interrupt()
                                break
                            }
                        } else {
                            break
                        }
                        retry++
                        continue
                    }
                    // Every other status, including responses built in the catch above, ends the
                    // loop with that response as the result.
                    break
                }

                if (null != metrics) {
                    metrics.addLog(
                        LogMessage(
                            "GoogleUploader.parallelUpload() :【 "
                                    + (System.currentTimeMillis() - start) + " ,statusCode:" +
                                    (if ((null != resultResponse))
                                        resultResponse.statusCode
                                    else
                                        "null") + " 】"
                        )
                    )
                }
            } finally {
                // Runs once the loop ends, whichever status or exception stopped it.
                uploadTask.close()
            }
        }

        if (null == resultResponse) {
            return null
        }

        // A 200 or 201 from either path gets a JSON response holding the trimmed session URL, the
        // route's accessUrl and its key; anything else is marked with subStep "u".
        val resultStatusCode = resultResponse.statusCode
        if (resultStatusCode == 200 || resultStatusCode == 201) {
            val responseData = JSONObject()
            responseData.put("data", finalUrl)
            responseData.put("accessUrl", uploadRoute.accessUrl)
            responseData.put("key", uploadRoute.key)

            resultResponse.response = responseData
            val progressCallback = call.wrapper
            // Reports 100 percent directly, since ProgressTracker never reaches 100 because of its
            // cap.
            progressCallback?.onProgress(uploadRoute.key, body.fileSize, 100.0)
        } else {
            resultResponse.error?.subStep = "u"
        }

        metrics?.addLog(
            LogMessage(
                "GoogleUploader.upload() :【 "
                        + (System.currentTimeMillis() - start) + " ,isSuccess:" +
                        resultResponse.isSuccessful + " 】"
            )
        )
        return resultResponse
    }

    /**
     * 上传取消检查器
     *
     * 实现 BaseUploader.CancelSignal 接口，
     * 用于检查上传任务是否被取消。
     *
     * @property task PuffCall 上传任务
     */
    class CancelChecker(
        val task: PuffCall
    ) : BaseUploader.CancelSignal {
        /**
         * Reads the call's canceled flag on every check, so cancelling the PuffCall reaches every
         * body that shares this checker.
         */
        override fun isCancelled(): Boolean {
            return task.canceled
        }
    }

    /**
     * 上传进度跟踪器
     *
     * 实现 BaseUploader.ProgressListener2 接口，
     * 用于跟踪和报告上传进度。
     *
     * @property task PuffCall 上传任务
     * @property uploadedBytes 已上传的字节数
     * @property peakProgress 进度峰值
     */
    class ProgressTracker(
        val task: PuffCall
    ) : BaseUploader.ProgressListener2 {
        /**
         * uploadedBytes holds the bytes already accepted by the server and is set by the chunk
         * loop; the single-PUT path leaves it at 0. peakProgress is the highest fraction reported
         * so far.
         */
        var uploadedBytes: Long = 0
        var peakProgress: Double = 0.0

        /**
         * chunkSize is added to uploadedBytes as the in-flight part of the current body. For
         * example, a 1000-byte file with 600 bytes accepted and 300 in flight gives progress 0.9
         * and reports 900 bytes.
         */
        override fun onProgress(chunkSize: Long) {
            val calledBody = task.bean
            val totalFileSize = calledBody!!.fileSize
            // A zero file size gives progress 0 instead of dividing by zero; otherwise the
            // fraction is clamped to 1.
            val progress = if ((totalFileSize == 0L))
                0.0
            else
                min(
                    ((uploadedBytes + chunkSize).toDouble() /
                            totalFileSize),
                    1.0
                )
            // Reports accepted plus in-flight bytes, clamped to the total size when it reaches it.
            val finalUploadedBytes = if ((totalFileSize <= 0 || uploadedBytes + chunkSize < totalFileSize))
                uploadedBytes + chunkSize
            else
                totalFileSize
            // Progress is capped just below 1, so the tracker never reports completion; execute
            // reports 100 once the final status is known.
            val finalProgress = if ((progress < 0.9900000095367432))
                progress
            else
                0.9900000095367432
            // Taking the maximum keeps the reported percentage from dropping, for example when a
            // retried chunk starts again from the same offset.
            peakProgress = max(finalProgress, peakProgress)
            val statics = task.metrics
            // Requires metrics, since a null value throws from !!. Progress is passed on only when
            // the call has both a current route and a wrapper.
            statics!!.uploadedSize = uploadedBytes + chunkSize
            val body = task.currentRoute()
            val ongoingCallback = task.wrapper
            if (null != body && null != ongoingCallback) {
                ongoingCallback.onProgress(
                    body.key, finalUploadedBytes,
                    peakProgress * 100
                )
            }
        }
    }
}
