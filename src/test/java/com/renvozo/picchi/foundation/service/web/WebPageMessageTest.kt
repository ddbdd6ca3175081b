package com.renvozo.picchi.foundation.service.web

import agent.action.NavigationTarget
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.webview.runCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.idle
import start.openMainScreen
import start.tags

/** A web page opened from the main screen asks for the album (picchi:sendMessage openAlbum): the page closes and the main screen shows the album picker. */
@RunWith(RobolectricTestRunner::class)
class WebPageMessageTest {

    @Test
    fun openAlbumFromTheWebPageClosesItAndOpensTheAlbumPicker() {
        AppStartup.instance.onAgreedToPolicy()
        val main = openMainScreen()
        idle()
        main.mainViewModel.dispatchEvent(NavigationTarget.NavigateToWeb("https://web.example/event"))
        idle()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, opened.component?.className)
        val page = Robolectric.buildActivity(WebActivity::class.java, opened).setup().get()
        idle()

        page.webView!!.runCommand("postMessageToApp", "{\"scope\":\"picchi:sendMessage\",\"body\":{\"action\":\"openAlbum\"}}")
        idle()

        assertTrue(page.isFinishing)
        assertTrue(main.tags().toString(), "album_page_backdrop" in main.tags())
    }
}
