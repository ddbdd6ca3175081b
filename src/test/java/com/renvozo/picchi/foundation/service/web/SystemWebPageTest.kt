package com.renvozo.picchi.foundation.service.web

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.renvozo.picchi.foundation.service.web.viewmodel.SystemWebViewClient
import com.renvozo.picchi.foundation.service.web.viewmodel.WebScreenViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SystemWebPageTest {

    @Test
    fun pageShowsItsTitleAndAFailedLoadUntilTheNextStart() {
        val viewModel = WebScreenViewModel()
        initSystemWebTitle(viewModel, "Privacy")
        assertEquals("Privacy", viewModel.uiStateFlow.value.pageTitle)

        val client = SystemWebViewClient(viewModel)
        client.onReceivedError(null, -2, "host lookup", "https://service.example/privacy-policy")
        assertTrue(viewModel.uiStateFlow.value.hasError)
        // Retry reloads the page: a new start clears the failure.
        client.onPageStarted(null, "https://service.example/privacy-policy", null)
        assertFalse(viewModel.uiStateFlow.value.hasError)
    }

    @Test
    fun aMissingImageLeavesTheLoadedPageShown() {
        val viewModel = WebScreenViewModel()
        val client = SystemWebViewClient(viewModel)
        client.onPageStarted(null, "https://service.example/privacy-policy", null)
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://service.example/logo.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        client.onReceivedHttpError(null, image, WebResourceResponse("image/png", "utf-8", 404, "Not Found", emptyMap(), null))
        assertFalse(viewModel.uiStateFlow.value.hasError)
    }

    @Test
    fun openedPageClosesOnBack() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SystemWebActivity::class.java)
            .putExtra("url", "about:blank").putExtra("title", "Privacy")
        val page = Robolectric.buildActivity(SystemWebActivity::class.java, intent).setup().get()
        assertFalse(page.isFinishing)
        page.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.isFinishing)
    }
}
