package com.renvozo.webview.protocol

import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoadingFromWebPageTest {

    @Test
    fun hideLoadingClosesTheMaskedLoadingAfterAPlainOneWasShown() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = openWebPage(page)

        webView.runCommand("showLoading", "{\"mask\":false,\"title\":\"a\"}", handler = "1")
        webView.runCommand("showLoading", "{\"mask\":true,\"title\":\"b\"}", handler = "2")
        webView.runCommand("showLoading", "{\"mask\":true,\"title\":\"c\"}", handler = "3")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://hideLoading?handler=4"))
        ShadowLooper.idleMainLooper()

        // The non-cancelable dialog must not outlive hideLoading.
        assertEquals(emptyList<Any>(), page.supportFragmentManager.fragments.filterIsInstance<LoadingProtocol.LoadingDialogFragment>())
    }
}
