/*
 * Builds one OkHttpClient per uploader and gives subclasses executeUpload, which sends a prepared
 * request and turns the reply or any exception into a Puff.PuffResponse. Subclasses can wrap a
 * body in RequestBodyWrapper so each written chunk checks a CancelSignal and posts the running
 * byte count to a ProgressListener2. parseResponse picks success or error from status, content
 * type and body, and attaches the X-Reqid value and the headers.
 */
package upload.engine

import android.text.TextUtils
import app.quic.CronetInterceptor
import app.upload.EventReporter
import com.renvozo.puff.Puff
import com.renvozo.puff.uploader.library.error.CancelledException
import handler.HandlerHolder
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import okio.buffer
import org.json.JSONObject
import puff.upload.PuffUploaderImpl
import upload.error.UploadErrors
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * [BaseUploader] 负责上传基础逻辑，维护 HTTP 请求基础配置
 */
abstract class BaseUploader(
    server: Puff.PuffServer,
    enableQuic: Boolean,
    readTimeoutMillis: Long
) {
    @JvmField
    val client: OkHttpClient

    init {
        val cronetInterceptor = if (enableQuic) {
            CronetInterceptor()
        } else {
            null
        }
        val builder = OkHttpClient.Builder()
        // With QUIC enabled the protocol list puts QUIC ahead of HTTP/2 and HTTP/1.1; otherwise
        // only HTTP/2 and HTTP/1.1 are offered.
        val protocols = if (enableQuic) {
            Collections.unmodifiableList(
                listOf(*arrayOf(Protocol.QUIC, Protocol.HTTP_2, Protocol.HTTP_1_1))
            )
        } else {
            Collections.unmodifiableList(
                listOf(*arrayOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
            )
        }
        builder
            .protocols(protocols)
            .connectTimeout(server.connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(server.writeTimeoutMillis, TimeUnit.MILLISECONDS)
            .dns(FastDnsResolver())
            .addNetworkInterceptor(RemoteAddressInterceptor())
        if (cronetInterceptor != null) {
            builder.addInterceptor(cronetInterceptor)
        }

        client = builder.build()
        // The executor is assigned only after build, since the client's dispatcher executor does
        // not exist before then.
        if (cronetInterceptor != null) {
            cronetInterceptor.executor = client.dispatcher.executorService
        }
    }

    abstract fun upload(
        uploadUrl: String,
        request: UploadRequest,
        logCurlRequest: Boolean,
        cancelChecker: PuffUploaderImpl.CancelChecker?,
        progressReportor: PuffUploaderImpl.ProgressReporter?
    ): Puff.PuffResponse

    abstract fun uploadWithCallback(
        uploadUrl: String,
        request: UploadRequest,
        logCurlRequest: Boolean,
        cancelChecker: PuffUploaderImpl.CancelChecker?,
        progressReportor: ProgressListener2?
    ): Puff.PuffResponse

    fun executeUpload(
        builder: Request.Builder,
        request: UploadRequest,
        logCurlRequest: Boolean
    ): Puff.PuffResponse {
        if (request.headers.isNotEmpty()) {
            for (entry in request.headers.entries) {
                builder.header(entry.key, entry.value)
            }
        }

        // The holder is the tag under Any::class.java, which is the key req.tag() reads, so the
        // cast gets this same holder back and its enabled flag carries logCurlRequest.
        val holder = ResponseHolder()
        builder.tag(Any::class.java, holder)
        val req = builder.build()
        (req.tag() as ResponseHolder).enabled = logCurlRequest

        // Any exception from the call or from parseResponse, such as a null body, becomes an error
        // response whose code comes from UploadErrors, with 1 reported as -1 and other codes
        // passed through.
        return try {
            val response = client.newCall(req)
            parseResponse(response.execute())
        } catch (ex: Exception) {
            Puff.PuffResponse(
                // 错误码 1 统一上报为 -1
                Puff.PuffError("upload", ex.toString(), UploadErrors.toErrorCode(ex).let { code ->
                    if (code == 1) -1 else code
                })
            )
        }.also {
            // Runs after both success and failure; an empty requestId or a null task records
            // nothing.
            if (!TextUtils.isEmpty(holder.requestId)) {
                request.task?.requestIds?.add(holder.requestId)
            }
        }
    }

    class ResponseHolder {
        @JvmField
        var requestId: String = ""
        @JvmField
        var enabled: Boolean = false
    }

    /**
     * 上传请求参数
     */
    class UploadRequest(@JvmField val file: File?, @JvmField val data: ByteArray?) {
        @JvmField
        var requestId: String? = null
        @JvmField
        val formFields: HashMap<String, String> = HashMap()
        @JvmField
        var headers: HashMap<String, String> = HashMap()
        @JvmField
        var task: EventReporter? = null
        @JvmField
        var queryPrefix: String = "?"
    }

    class RequestBodyWrapper(
        val delegate: RequestBody,
        val cancelSignal: CancelSignal?,
        val progressListener: ProgressListener2?
    ) : RequestBody() {

        inner class ProgressSink(sink: Sink) : ForwardingSink(sink) {
            var bytesWritten = 0L
            val handlerHolder: HandlerHolder

            /**
             * Double-checked creation: the outer null test skips the lock once a holder exists,
             * and the inner one keeps two threads that both saw null from each creating one.
             */
            init {
                // 懒加载共享的 HandlerHolder 单例
                if (HandlerHolder.instance == null) {
                    synchronized(HandlerHolder::class.java) {
                        if (HandlerHolder.instance == null) {
                            HandlerHolder.instance = HandlerHolder()
                        }
                    }
                }
                handlerHolder = HandlerHolder.instance
            }

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                val listener = progressListener
                val cancel = cancelSignal
                // With neither a cancel signal nor a listener, bytes pass straight through with no
                // counting.
                if (cancel == null && listener == null) {
                    super.write(source, byteCount)
                    return
                }
                // Cancellation is checked before each chunk, so a cancelled upload stops at the
                // next chunk by throwing CancelledException out of writeTo.
                if (cancel != null && cancel.isCancelled()) {
                    throw CancelledException()
                }
                super.write(source, byteCount)
                // bytesWritten is cumulative: chunks of 8192 and 4096 bytes report 8192 then
                // 12288. The runnable reads the field when it runs on the handler, so it reports
                // the count at that moment.
                bytesWritten += byteCount
                if (listener != null) {
                    val task = Runnable {
                        listener.onProgress(bytesWritten)
                    }
                    handlerHolder.handler.post(task)
                }
            }
        }

        @Throws(IOException::class)
        override fun contentLength(): Long = delegate.contentLength()

        override fun contentType(): MediaType? = delegate.contentType()

        @Throws(IOException::class)
        override fun writeTo(sink: okio.BufferedSink) {
            // The delegate writes into a buffer over ProgressSink; flush pushes the buffered tail
            // through that sink before returning, otherwise those final bytes would not reach the
            // request.
            val wrapper = ProgressSink(sink)
            val bufferedSink = wrapper.buffer()
            delegate.writeTo(bufferedSink)
            bufferedSink.flush()
        }
    }

    /**
     * 上传进度监听
     */
    interface ProgressListener2 {
        fun onProgress(bytes: Long)
    }

    /**
     * 取消信号
     */
    interface CancelSignal {
        fun isCancelled(): Boolean
    }

    companion object {
        @JvmStatic
        fun parseResponse(response: Response): Puff.PuffResponse {
            val status = response.code
            var content: String? = null
            var json: JSONObject? = null
            val body = response.body!!
            // X-Reqid is trimmed and cut at the first comma, e.g. "a1,b2" gives "a1"; a missing
            // header leaves requestId null.
            val requestId = response.header("X-Reqid")?.trim { it <= ' ' }
                ?.split(",")
                ?.get(0)
            var bodyBytes: ByteArray? = null
            // A read failure leaves bodyBytes null, so the message stored here is then replaced by
            // "null body" in the else branch below.
            try {
                bodyBytes = body.bytes()
            } catch (e: IOException) {
                content = e.message
            }

            val mimeType = body.contentType()
            val contentType = mimeType?.let { "${it.type}/${it.subtype}" } ?: ""
            if ("application/json" == contentType && bodyBytes != null) {
                try {
                    val jsonString = String(bodyBytes, charset("UTF-8"))
                    json = if (TextUtils.isEmpty(jsonString)) JSONObject() else JSONObject(jsonString)
                    // For non-200 JSON the error field, or failing that the whole body text,
                    // becomes the error message; a 200 leaves content null and succeeds with the
                    // parsed json.
                    if (status != 200) {
                        content = json.optString("error", String(bodyBytes, charset("utf-8")))
                    }
                } catch (e: Exception) {
                    // A JSON parse failure below 300 takes its message as the error, at 300 or above the
                    // raw body text.
                    if (status < 300) {
                        content = e.message
                    } else {
                        content = String(bodyBytes, charset("utf-8"))
                    }
                }
            } else {
                // For non-JSON or unreadable bodies, any non-empty text, even with status 200,
                // becomes an error, while an empty body gives a success with json null, e.g. 204
                // with no body.
                content = if (bodyBytes == null) {
                    "null body"
                } else {
                    String(bodyBytes)
                }
            }

            // Non-empty content makes an error carrying the HTTP status as its code; otherwise the
            // status and json form a success.
            val puffResponse = if (!TextUtils.isEmpty(content)) {
                Puff.PuffResponse(Puff.PuffError("upload", content, status))
            } else {
                Puff.PuffResponse(status, json)
            }

            puffResponse.requestId = requestId
            val headers = response.headers
            if (headers.size > 0) {
                puffResponse.headers.putAll(headers.toMultimap())
            }
            return puffResponse
        }
    }
}
