package com.renvozo.webview.protocol

import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
            val photo = File(page.cacheDir, "a.jpg").apply { writeText("IMAGEBYTES") }

            val data = openWebPage(page).runCommand("uploadFile", JSONObject(mapOf("url" to "http://127.0.0.1:${server.address.port}/upload",
                "filePath" to photo.path, "name" to "file", "method" to "POST", "formData" to mapOf("scene" to "avatar"))).toString())

            val response = data.getJSONObject("response")
            assertEquals(data.toString(), 200, response.getInt("statusCode"))
            assertEquals("{\"url\":\"https://cdn.example/a.jpg\"}", response.getString("data"))
            assertTrue(received, received.startsWith("POST ") && "filename=\"a.jpg\"" in received && "IMAGEBYTES" in received && "avatar" in received)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun anAppPrivateFileOutsideItsCacheIsNotSent() {
        var requests = 0
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/upload") { ex ->
                requests++
                ex.sendResponseHeaders(200, -1); ex.close()
            }
            start()
        }
        try {
            val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val kept = File(page.filesDir, "a.jpg").apply { writeText("IMAGEBYTES") }

            val data = openWebPage(page).runCommand("uploadFile", JSONObject(mapOf("url" to "http://127.0.0.1:${server.address.port}/upload",
                "filePath" to kept.path, "name" to "file", "method" to "POST")).toString())

            assertEquals(data.toString(), 403, data.getJSONObject("meta").getInt("code"))
            assertEquals(0, requests)
        } finally {
            server.stop(0)
        }
    }
}
