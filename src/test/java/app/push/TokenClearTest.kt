package app.push

import android.app.Application
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.TokenInfo
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenClearTest {

    @Test
    fun aStaleMakerTokenIsClearedOnThePushServerWithThePushApiVersion() {
        val app = RuntimeEnvironment.getApplication()
        PushEnv.appContext = app
        val versions = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/token/clear.json") { ex ->
                versions += ex.requestHeaders.getFirst("X-PUSH-VERSION") ?: "none"
                val body = """{"code":1}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
            }
            start()
        }
        PreferenceStore.putString(app, "MTPushInnerConfig", "key_host", "http://127.0.0.1:${server.address.port}/")
        PushConfig.getInstance().setSingleChannel(PushChannel.MT_PUSH.pushChannelId)
        val current = TokenInfo(PushChannel.MT_PUSH, "new-token")
        PushConfig.saveTokenInfo(current)
        // A token this device had before, recorded as the SDK records tokens (name reversed).
        File(PushEnv.getTokenDir(app), app.packageName).apply { mkdirs() }.resolve("old-token".reversed()).createNewFile()

        PushManager.handleTokenOnSdCard(current)

        assertEquals("V3", versions.poll(10, TimeUnit.SECONDS))
        server.stop(0)
    }
}
