package com.renvozo.webview.protocol

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.net.toUri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import com.renvozo.webview.protocol.network.OkHttpContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * - 适用范围：WebView
 *
 * - 功能描述：提供文件上传的能力
 *
 * - 协议参数：
 *
 *    - url: 应用开发者服务器地址 String
 *    - filePath: 要上传文件资源的本地路径（应用私有文件仅限缓存目录） String
 *    - name: 文件对应的 key String
 *    - header: HTTP 请求 Header Json
 *    - formData: HTTP 请求中其他额外的 form data Json
 *    - timeout: 超时时长，单位ms  Long
 *    - method: PUT 或 POST； String
 */
class UploadFileProtocol(activity: Activity, webView: CommonWebView, uri: Uri) :
    ProtocolScript(activity, webView, uri) {
    override fun execute(): Boolean {
        val uploadCallback = UploadCallback()
        requestParams(uploadCallback)
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    class Data : UnProguard {
        @SerializedName("url")
        var url: String = ""

        /**
         * 要上传文件资源的路径
         */
        @SerializedName("filePath")
        var filePath: String = ""

        /**
         * 文件对应的key
         */
        @SerializedName("name")
        var name: String = ""

        @SerializedName("header")
        var header: Map<String, String>? = null

        @SerializedName("formData")
        var formData: Map<String, String>? = null

        @SerializedName("timeout")
        var timeout: Long = 0

        @SerializedName("method")
        var method: String = "PUT"

        var detached: Boolean = true
    }

    inner class UploadCallback : JsonParamCallback<Data>(Data::class.java) {
        override fun onReceiveValue(model: Data) {
            // Of the app's private files, only those in its cache folders (where the web view keeps
            // the files it hands to pages) may be read; any other one is refused.
            if (!model.filePath.startsWith("content") && isPrivateAppFile(activity, model.filePath)) {
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(403, "file not allowed")))
                return
            }
            val httpClient = OkHttpClient.Builder().apply {
                connectTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
                readTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
                writeTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
            }.build()

            val requestBody: RequestBody
            val httpRequest2 = Request.Builder().apply {
                // Request Header
                model.header?.let {
                    for ((key, value) in it) {
                        addHeader(key, value)
                    }
                }

                val isPost = "POST" == model.method
                if (!isPost) {
                    url(model.url)
                    requestBody =
                        if (model.filePath.startsWith("content")) {
                            val uri = model.filePath.toUri()
                            val webView = webView ?: return
                            UriRequestBody(
                                webView.context?.contentResolver ?: return,
                                uri
                            )
                        } else {
                            File(model.filePath).asRequestBody(null)
                        }

                    put(requestBody)
                } else {
                    // Request Body
                    val multiPartBuilder = MultipartBody.Builder().apply {
                        setType(MultipartBody.FORM)
                        model.formData?.let {
                            for ((key, value) in it) {
                                addFormDataPart(key, value)
                            }
                        }
                    }

                    // Request Url
                    url(model.url)

                    // filename
                    val fileName =
                        if (model.filePath.startsWith("content")) {
                            val uri = model.filePath.toUri()
                            // 获取ContentResolver
                            val webView = webView ?: return
                            val contentResolver =
                                webView.context?.contentResolver ?: return
                            val contentType = contentResolver.getType(uri)
                            val fileExtension =
                                MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
                            System.currentTimeMillis().toString() + "." + fileExtension
                        } else {
                            // 非 content:// 时，使用 File 名称
                            File(model.filePath).name
                        }

                    // body
                    requestBody =
                        if (model.filePath.startsWith("content")) {
                            val uri = model.filePath.toUri()
                            // 获取ContentResolver
                            val webView = webView ?: return
                            val contentResolver =
                                webView.context?.contentResolver ?: return
                            UriRequestBody(contentResolver, uri)
                        } else {
                            File(model.filePath).asRequestBody(null)
                        }

                    multiPartBuilder.addFormDataPart(model.name, URLEncoder.encode(fileName), requestBody)
                    post(multiPartBuilder.build())
                }

            }.build()

            val call = httpClient.newCall(httpRequest2)

            webView?.viewScope?.launch(Dispatchers.IO) {
                val result = hashMapOf<String, Any>()
                var error = ""
                var errorCode = 0

                when {
                    model.timeout > 0 -> {
                        try {
                            withTimeout(model.timeout) {
                                val response = awaitResponse(call)
                                result["statusCode"] = response.code
                                result["data"] = response.body?.string() ?: ""
                            }
                        } catch (e: TimeoutCancellationException) {
                            error = "timeout : ${model.timeout}"
                            errorCode = 408
                            call.cancel() // 终止http
                        } catch (e: CancellationException) {
                            Logger.log(
                                "CommonWebView",
                                "文件上传任务取消 : $e"
                            )
                            call.cancel() // 终止http
                            return@launch
                        } catch (e: FileNotFoundException) {
                            error = "$e"
                            errorCode = 404
                            call.cancel() // 终止http
                        } catch (exception: Exception) {
                            Logger.log(
                                "CommonWebView",
                                exception.toString()
                            )
                            error = exception.toString()
                            errorCode = 400
                        }
                    }

                    else -> {
                        try {
                            val response = awaitResponse(call)
                            result["statusCode"] = response.code
                            result["data"] = response.body?.string() ?: ""
                        } catch (e: TimeoutCancellationException) {
                            error = "timeout : ${model.timeout}"
                            errorCode = 408
                            call.cancel() // 终止http
                        } catch (e: CancellationException) {
                            Logger.log(
                                "CommonWebView",
                                "文件上传任务取消 : $e"
                            )
                            call.cancel() // 终止http
                            return@launch
                        } catch (e: FileNotFoundException) {
                            error = "$e"
                            errorCode = 404
                            call.cancel() // 终止http
                        } catch (exception: Exception) {
                            error = "$exception"
                            errorCode = 400
                            Logger.log(
                                "CommonWebView",
                                exception.toString()
                            )
                        }
                    }
                }
                this@UploadFileProtocol.evaluateJavascript(
                    JsCallback(handlerCode, ResponseMeta(errorCode, error), result)
                )
            }
        }
    }

    private suspend fun awaitResponse(call: Call): Response =
        suspendCancellableCoroutine { call.enqueue(OkHttpContinuation(it)) }

    class UriRequestBody(
        private val contentResolver: ContentResolver,
        private val uri: Uri
    ) : RequestBody() {
        @Throws(FileNotFoundException::class)
        override fun contentLength(): Long {
            val descriptor = contentResolver.openFileDescriptor(uri, "r")
            val size = descriptor?.statSize ?: 0L
            try {
                descriptor?.close()
            } catch (e: Exception) {
                // a failed close does not change the measured size
            }
            return size
        }

        override fun contentType(): MediaType? = null  // 不指定 content type

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            contentResolver.openInputStream(uri)!!.source().use { source ->
                sink.writeAll(source)
            }
        }
    }
}

/** Whether the local path is one of the app's private files outside its cache folders. */
internal fun isPrivateAppFile(context: Context?, path: String): Boolean {
    context ?: return true
    return try {
        val canonical = File(path).canonicalPath
        fun holds(dir: File) = canonical.startsWith(dir.canonicalPath + File.separator)
        listOfNotNull(File(context.applicationInfo.dataDir), context.getExternalFilesDir(null)?.parentFile).any(::holds) &&
            listOfNotNull(context.cacheDir, context.externalCacheDir).none(::holds)
    } catch (e: IOException) {
        true
    }
}
