package upload.task

import android.app.Application
import android.net.Uri
import app.upload.UriFileUtils
import appcontext.AppContextHolder
import app.upload.EventReporter
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffOption
import com.renvozo.puff.PuffResourceUri
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import puff.upload.PuffUploader
import upload.azure.AzureUploader
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadTaskTest {

    @Test
    fun postsTheFileWithTheRoutesTokenAndKeyAsAMultipartForm() {
        var contentType = ""
        var body = ""
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            contentType = exchange.requestHeaders.getFirst("Content-Type")
            body = String(exchange.requestBody.readBytes())
            val answer = """{"key":"photos/a.jpg"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "a.jpg").apply { writeText("pixels") }
            val host = server.address.address.hostAddress
            val puffServer = Puff.PuffServer("mtyun", null, "http://$host:${server.address.port}/", null, null)
            val token = Puff.PuffToken().apply {
                this.token = "up-token"
                key = "photos/a.jpg"
                this.server = puffServer
            }
            val bean = PuffBean("test", file.path, PuffFileType.PHOTO, PuffOption())

            val response = UploadTask(puffServer, PuffConfig()).run(puffServer, PuffConfig(), bean, EventReporter(), token, null, null, null)

            assertEquals(200, response.statusCode)
            assertTrue(contentType.startsWith("multipart/form-data"))
            assertTrue(body.contains("up-token"))
            assertTrue(body.contains("photos/a.jpg"))
            assertTrue(body.contains("pixels"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aFailureWhoseJsonBodyDoesNotParseKeepsTheBodyAsItsError() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            val answer = "Bad Gateway".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(502, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "b.jpg").apply { writeText("pixels") }
            val puffServer = Puff.PuffServer("mtyun", null, "http://${server.address.address.hostAddress}:${server.address.port}/", null, null)
            val token = Puff.PuffToken().apply { key = "photos/b.jpg"; this.server = puffServer }
            val bean = PuffBean("test", file.path, PuffFileType.PHOTO, PuffOption())

            val response = UploadTask(puffServer, PuffConfig()).run(puffServer, PuffConfig(), bean, EventReporter(), token, null, null, null)

            assertEquals(502, response.statusCode)
            assertEquals("Bad Gateway", response.error?.message)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun anAzureBlockUploadOfAFileThatShrankEndsInsteadOfHanging() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            exchange.sendResponseHeaders(201, -1)
            exchange.close()
        }
        server.start()
        try {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "c.jpg").apply { writeBytes(ByteArray(3000)) }
            val puffServer = Puff.PuffServer("azure", null, "http://${server.address.address.hostAddress}:${server.address.port}/c.jpg", null, null)
            puffServer.chunkSize = 500
            val call = PuffCall(null, PuffBean("test", file.path, PuffFileType.PHOTO, PuffOption()))
            call.setRoutes(arrayOf(Puff.PuffToken().apply { key = "c.jpg"; this.server = puffServer }))
            // The file loses its end after the call has measured it.
            file.writeBytes(ByteArray(1000))
            val uploader = AzureUploader()
            uploader.upload(call, puffServer, PuffConfig(), object : PuffUploader.UploadListener {})

            var response: Puff.PuffResponse? = Puff.PuffResponse(Puff.PuffError("upload", "not run", -1))
            val worker = thread(isDaemon = true) { response = uploader.execute(call) }
            worker.join(10_000)

            assertFalse(worker.isAlive)
            assertNull(response)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun readingAUrisBytesClosesItsStream() {
        var closed = false
        val bean = uriBean("d.jpg", object : ByteArrayInputStream("pixels".toByteArray()) {
            override fun close() { closed = true }
        })

        assertEquals("pixels", String(UriFileUtils.readUriBytes(bean)))
        assertTrue(closed)
    }

    @Test
    fun aReadErrorPartwayThroughAUriGivesNoBytes() {
        val bean = uriBean("e.jpg", object : InputStream() {
            var left = 3
            override fun read(): Int = if (left-- > 0) 'p'.code else throw IOException("gone")
        })

        assertNull(UriFileUtils.readUriBytes(bean))
    }

    private fun uriBean(name: String, content: InputStream): PuffBean {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        val uri = Uri.fromFile(File(app.cacheDir, name).apply { writeText("pixels") })
        shadowOf(app.contentResolver).registerInputStream(uri, content)
        return PuffBean("test", PuffResourceUri().apply { this.uri = uri }, PuffFileType.PHOTO, PuffOption())
    }
}
