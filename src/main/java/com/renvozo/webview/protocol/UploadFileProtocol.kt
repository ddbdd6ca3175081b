package com.renvozo.webview.protocol

import Fc.A_2
import Fc.e_2
import android.app.Activity
import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.net.toUri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.Logger2
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import http.body.B_2
import http.body.s
import http.body.t
import http.body.u
import http.body.v
import http.body.w_2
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
 *    - filePath: 要上传文件资源的本地路径（本地路径） String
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
            val httpClient: u = u(u.a_2().apply {
                c(15 * 1000L, TimeUnit.MILLISECONDS)
                g(15 * 1000L, TimeUnit.MILLISECONDS)
                f(15 * 1000L, TimeUnit.MILLISECONDS)
            })

            val requestBody: B_2
            val httpRequest2 = v(v.a_2().apply {
                // Request Header
                model.header?.let {
                    for ((key, value) in it) {
                        a(key, value)
                    }
                }

                val isPost = "POST" == model.method
                if (!isPost) {
                    h(model.url)
                    requestBody =
                        if (model.filePath.startsWith("content")) {
                            val uri = model.filePath.toUri()
                            val webView = webView ?: return
                            UriRequestBody(
                                webView.context?.contentResolver ?: return,
                                uri
                            )
                        } else {
                            w_2(null, File(model.filePath))
                        }

                    f(requestBody)
                } else {
                    // Request Body
                    val multiPartBuilder = t.a_2().apply {
                        e(t.f)
                        model.formData?.let {
                            for ((key, value) in it) {
                                a(key, value)
                            }
                        }
                    }

                    // Request Url
                    h(model.url)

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
                            w_2(null, File(model.filePath))
                        }

                    multiPartBuilder.b(model.name, URLEncoder.encode(fileName), requestBody)
                    e(multiPartBuilder.d())
                }

            })

            val call = httpClient.a(httpRequest2)

            webView?.viewScope?.launch(Dispatchers.IO) {
                val result = hashMapOf<String, Any>()
                var error = ""
                var errorCode = 0

                when {
                    model.timeout > 0 -> {
                        try {
                            withTimeout(model.timeout) {
                                val response = awaitResponse(call)
                                result["statusCode"] = response.d
                                result["data"] = response.g?.k() ?: ""
                            }
                        } catch (e: TimeoutCancellationException) {
                            error = "timeout : ${model.timeout}"
                            errorCode = 408
                            call.cancel() // 终止http
                        } catch (e: CancellationException) {
                            Logger2.log(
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
                            Logger2.log(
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
                            result["statusCode"] = response.d
                            result["data"] = response.g?.k() ?: ""
                        } catch (e: TimeoutCancellationException) {
                            error = "timeout : ${model.timeout}"
                            errorCode = 408
                            call.cancel() // 终止http
                        } catch (e: CancellationException) {
                            Logger2.log(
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
                            Logger2.log(
                                "CommonWebView",
                                exception.toString()
                            )
                        }
                    }
                }
                this@UploadFileProtocol.evaluateJavascript(
                    JsCallback(
                        handlerCode = handlerCode,
                        meta = ResponseMeta(
                            statusCode = errorCode,
                            errorMessage = error
                        ),
                        data = result
                    )
                )
            }
        }
    }

    class UriRequestBody(
        private val contentResolver: ContentResolver,
        private val uri: Uri
    ) : B_2() {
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

        override fun contentType(): s? = null  // 不指定 content type

        @Throws(IOException::class)
        override fun writeTo(sink: e_2) {
            A_2.e(contentResolver.openInputStream(uri)!!).use { source ->
                sink.x(source)
            }
        }
    }
}
