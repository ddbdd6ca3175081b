package com.renvozo.picchi.foundation.service.web

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.basecompose.BaseActivity
import com.renvozo.picchi.foundation.service.web.jsbridge.GetPicchiConfigScriptProvider
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ThirdPartyScript
import java.util.concurrent.atomic.AtomicBoolean

/**
 * WebActivity
 *
 * WebView Activity
 *
 * Intent 参数：
 * - "url": 要加载的 URL（String）
 * - "title": 页面标题（可选，String）
 */
class WebActivity : BaseActivity() {

    // WebView 实例
    internal var webView: CommonWebView? = null

    /**
     * 处理系统返回操作
     */
    private fun handleBack() {
        // canGoBack() is evaluated on each press rather than cached, so the choice follows the
        // current state: the page's own history first, then the activity closes.
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerConfigBridge()

        // Missing extras default to empty strings and false, so WebScreenContent never gets null.
        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val fullScreen = intent.getBooleanExtra("full_screen", false)
        val feedbackSubmitBridge = intent.getBooleanExtra("feedback_submit_bridge", false)

        val screen = WebScreenContent(
            url = url,
            title = title,
            fullScreen = fullScreen,
            feedbackSubmitBridge = feedbackSubmitBridge,
            activity = this
        )
        // Called from a composable lambda: a class that implements the composable function type
        // has no bridge for the compiled lambda's invoke.
        setBaseContent(content = { innerPadding -> screen(innerPadding) })

        // Handle back press via OnBackPressedDispatcher
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // This callback is enabled from creation, so every back press goes through handleBack.
            override fun handleOnBackPressed() {
                handleBack()
            }
        })
    }

    companion object {
        private val configBridgeRegistered = AtomicBoolean(false)

        /**
         * The page's getPicchiConfig bridge (mtcommand://getPicchiConfig): the web view's script
         * list is process-wide, so it is registered once.
         */
        private fun registerConfigBridge() {
            if (configBridgeRegistered.compareAndSet(false, true)) {
                ThirdPartyScript.register(GetPicchiConfigScriptProvider())
            }
        }
    }

    /**
     * 将结果转发给 WebView
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null webView silently drops the result after super has handled it.
        webView?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 释放 WebView 引用
     */
    override fun onDestroy() {
        // Cleared before super.onDestroy() so the activity stops holding the view as teardown
        // begins.
        webView = null
        super.onDestroy()
    }
}
