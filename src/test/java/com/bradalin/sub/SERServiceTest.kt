package com.bradalin.sub

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.webkit.WebSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SERServiceTest {

    @Test
    fun aBoundClientAsksAndGetsTheWebViewUserAgent() {
        val app = RuntimeEnvironment.getApplication()
        // The system holds a bound service until its client unbinds (the service's handler holds it only weakly).
        val service = Robolectric.buildService(SERService::class.java).create()
        val binder = service.get().onBind(Intent(app, SERService::class.java))
        var reply: Message? = null
        val client = Messenger(Handler(Looper.getMainLooper()) { reply = Message.obtain(it); true })
        Messenger(binder).send(Message.obtain(null, 1).apply { replyTo = client })
        val end = System.currentTimeMillis() + 60_000
        while (reply == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        service.unbind().destroy()
        assertEquals(2, reply?.what)
        assertEquals(WebSettings.getDefaultUserAgent(app), reply!!.data.getString("resp"))
    }
}
