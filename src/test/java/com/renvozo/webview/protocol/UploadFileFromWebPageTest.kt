package com.renvozo.webview.protocol

import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.foundation.service.web.WebViewFactory2
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UploadFileFromWebPageTest {

    @Test
    fun aPageUploadsAFileAsAFormAndGetsTheServersAnswer() {
        var received = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/upload") { ex ->
                received = ex.requestMethod + " " + ex.requestBody.readBytes().toString(Charsets.ISO_8859_1)
                val answer = "{\"url\":\"https://cdn.example/a.jpg\"}".toByteArray()
                ex.sendResponseHeaders(200, answer.size.toLong()); ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        try {
            val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val webView = WebViewFactory2(MTWebViewVM(), "https://web.example/event", null, mutableStateOf(null)).invoke(page)
            page.setContentView(webView)
            val shadow = shadowOf(webView)
            val photo = File(page.cacheDir, "a.jpg").apply { writeText("IMAGEBYTES") }

            assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://uploadFile?handler=8"))
            shadow.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject(mapOf("url" to "http://127.0.0.1:${server.address.port}/upload",
                "filePath" to photo.path, "name" to "file", "method" to "POST", "formData" to mapOf("scene" to "avatar"))).toString())
            var reply = ""
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                reply = shadow.lastEvaluatedJavascript
                if (reply.contains("\"handler\":\"8\"")) break
                Thread.sleep(50)
            }
            val response = JSONObject(reply.substringAfter("postMessage(").substringBeforeLast(")")).getJSONObject("data").getJSONObject("response")
            assertEquals(reply, 200, response.getInt("statusCode"))
            assertEquals("{\"url\":\"https://cdn.example/a.jpg\"}", response.getString("data"))
            assertTrue(received, received.startsWith("POST ") && "filename=\"a.jpg\"" in received && "IMAGEBYTES" in received && "avatar" in received)
        } finally {
            server.stop(0)
        }
    }
}
