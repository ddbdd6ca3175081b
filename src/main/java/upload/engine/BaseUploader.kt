package upload.engine

import Fc.A_2
import Fc.d_2
import Fc.e_2
import Fc.n
import android.text.TextUtils
import app.quic.CronetInterceptor
import app.upload.EventReporter
import asset.AssetState
import com.renvozo.puff.Puff
import com.renvozo.puff.uploader.library.error.CancelledException
import handler.HandlerHolder
import http.body.B_2
import http.body.C_2
import http.body.s
import http.body.u
import http.body.v
import okhttp3.Protocol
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
    val client: u

    init {
        // With QUIC enabled it is listed ahead of HTTP/2 and HTTP/1.1.
        val cronetInterceptor = if (enableQuic) {
            CronetInterceptor()
        } else {
            null
        }
        val builder = u.a_2()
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
            .e(protocols)
            .c(server.connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .f(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .g(server.writeTimeoutMillis, TimeUnit.MILLISECONDS)
            .d(FastDnsResolver())
            .b(RemoteAddressInterceptor())
        if (cronetInterceptor != null) {
            // The Cronet interceptor is only added when QUIC is on, after the other interceptor.
            builder.a(cronetInterceptor)
        }

        client = u(builder)
        // The executor comes from the built client, so it can only be assigned after construction.
        if (cronetInterceptor != null) {
            cronetInterceptor.executor = client.a.a()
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
        progressReportor: AssetState?
    ): Puff.PuffResponse

    fun executeUpload(
        builder: v.a_2,
        request: UploadRequest,
        logCurlRequest: Boolean
    ): Puff.PuffResponse {
        // Request-specific headers must go on the builder before the request is built.
        if (request.headers.isNotEmpty()) {
            for (entry in request.headers.entries) {
                builder.c(entry.key, entry.value)
            }
        }

        val holder = ResponseHolder()
        builder.e = builder.e.j(Any::class, holder)
        val req = v(builder)
        (req.c() as ResponseHolder).enabled = logCurlRequest

        return try {
            val response = client.a(req)
            parseResponse(response.D())
        } catch (ex: Exception) {
            Puff.PuffResponse(
                // 错误码 1 统一上报为 -1
                Puff.PuffError("upload", ex.toString(), UploadErrors.toErrorCode(ex).let { code ->
                    if (code == 1) -1 else code
                })
            )
        }.also {
            // Runs after both the success and the error path, so a request id is recorded either
            // way.
            if (!TextUtils.isEmpty(holder.requestId)) {
                request.task?.registerThirdPartyRequestId.add(holder.requestId)
            }
        }
    }

    class ResponseHolder {
        var requestId: String = ""
        var enabled: Boolean = false
    }

    /**
     * 上传请求参数
     */
    class UploadRequest(val file: File, val data: ByteArray) {
        var requestId: String? = null
        val formFields: HashMap<String, String> = HashMap()
        var headers: HashMap<String, String> = HashMap()
        var task: EventReporter? = null
        var queryPrefix: String = "?"
    }

    class RequestBodyWrapper(
        val delegate: B_2,
        val cancelSignal: CancelSignal?,
        val progressListener: ProgressListener2?
    ) : B_2() {

        inner class ProgressSink(sink: e_2) : n(sink) {
            var bytesWritten = 0L
            val handlerHolder: HandlerHolder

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
            override fun write(source: d_2, byteCount: Long) {
                val listener = progressListener
                val cancel = cancelSignal
                // With no listener and no cancel signal, bytes pass straight through with no
                // counting.
                if (cancel == null && listener == null) {
                    super.write(source, byteCount)
                    return
                }
                // Checked before each write, so a cancel stops the upload before the next chunk is
                // sent.
                if (cancel != null && cancel.isCancelled()) {
                    throw CancelledException()
                }
                super.write(source, byteCount)
                bytesWritten += byteCount
                if (listener != null) {
                    // Runs later on the handler and reads bytesWritten then, so it may report a
                    // later total than this write.
                    val task = Runnable {
                        listener.onProgress(bytesWritten)
                    }
                    handlerHolder.handler.post(task)
                }
            }
        }

        @Throws(IOException::class)
        override fun contentLength(): Long = delegate.contentLength()

        override fun contentType(): s? = delegate.contentType()

        @Throws(IOException::class)
        override fun writeTo(sink: e_2) {
            val wrapper = ProgressSink(sink)
            val bufferedSink = A_2.b(wrapper)
            delegate.writeTo(bufferedSink)
            // Flushed before returning so no written bytes stay held in bufferedSink.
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
        fun parseResponse(response: C_2): Puff.PuffResponse {
            val status = response.d
            var content: String? = null
            var json: JSONObject? = null
            val body = response.g
            // Trimmed, then only the first comma-separated value is kept: " abc,def " gives "abc".
            val requestId = C_2.b("X-Reqid", response)?.trim { it <= ' ' }
                ?.split(",")
                ?.get(0)
            var bodyBytes: ByteArray? = null
            try {
                bodyBytes = body.c()
            } catch (e: IOException) {
                content = e.message
            }

            val mimeType = body.f()
            val contentType = mimeType?.let { "${it.b}/${it.c}" } ?: ""
            // Exact match on "application/json"; an empty JSON body yields an empty JSONObject.
            if ("application/json" == contentType && bodyBytes != null) {
                try {
                    val jsonString = String(bodyBytes, charset("UTF-8"))
                    json = if (TextUtils.isEmpty(jsonString)) JSONObject() else JSONObject(jsonString)
                    // For non-200 JSON responses the "error" field, or the raw body, becomes the
                    // error message.
                    if (status != 200) {
                        content = json.optString("error", String(bodyBytes, charset("utf-8")))
                    }
                } catch (e: Exception) {
                    // A JSON parse failure only counts as an error when the status is below 300.
                    if (status < 300) {
                        content = e.message
                    }
                }
            } else {
                // Also reached when the body read failed, so the message becomes "null body"; any
                // non-empty non-JSON body is an error even with status 200.
                content = if (bodyBytes == null) {
                    "null body"
                } else {
                    String(bodyBytes)
                }
            }

            // Any non-empty content turns the response into an error carrying the HTTP status as
            // its code.
            val puffResponse = if (!TextUtils.isEmpty(content)) {
                Puff.PuffResponse(Puff.PuffError("upload", content, status))
            } else {
                Puff.PuffResponse(status, json)
            }

            puffResponse.requestId = requestId
            val headers = response.f
            if (headers.size() > 0) {
                puffResponse.headers.putAll(headers.e())
            }
            return puffResponse
        }
    }
}
