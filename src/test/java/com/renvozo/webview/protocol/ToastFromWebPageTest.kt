package com.renvozo.webview.protocol

import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.WebViewResources
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import start.find
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ToastFromWebPageTest {

    @Test
    fun aSecondToastOutlivesTheFirstOnesTimer() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = openWebPage(page)

        webView.runCommand("showToast", "{\"title\":\"a\",\"duration\":1000}", handler = "1")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        webView.runCommand("showToast", "{\"title\":\"b\",\"duration\":1000}", handler = "2")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)

        // The first toast's 1 s is over, the second's is not.
        val wm = WindowManagerGlobal.getInstance()
        val shown = wm.viewRootNames.mapNotNull { name -> (find(wm.getRootView(name)) { it.id == WebViewResources.id.tv_content } as TextView?)?.text?.toString() }
        assertEquals(listOf("b"), shown)
    }
}
