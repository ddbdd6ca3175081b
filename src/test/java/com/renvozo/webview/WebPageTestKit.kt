package com.renvozo.webview

import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.foundation.service.web.CommonWebViewFactory
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import com.renvozo.webview.core.CommonWebView
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The web page as WebScreen builds it for WebActivity, shown in [activity]. */
fun openWebPage(activity: FragmentActivity): CommonWebView =
    CommonWebViewFactory(MTWebViewVM(), "https://web.example/event", null, mutableStateOf(null)).invoke(activity)
        .also { activity.setContentView(it) }

/**
 * Runs mt-hogger://[host] from the page, answers MTJs.getParams with [params] and waits for the
 * reply's data object; [meanwhile] plays the user's part (picker, system screens) while waiting.
 */
fun CommonWebView.runCommand(host: String, params: String, handler: String = "7", meanwhile: () -> Unit = {}): JSONObject {
    val shadow = shadowOf(this)
    check(shadow.webViewClient.shouldOverrideUrlLoading(this, "mt-hogger://$host?handler=$handler"))
    shadow.lastEvaluatedJavascriptCallback.onReceiveValue(params)
    repeat(100) {
        ShadowLooper.idleMainLooper()
        meanwhile()
        val reply = shadow.lastEvaluatedJavascript
        if ("\"handler\":\"$handler\"" in reply) {
            return JSONObject(reply.substringAfter("postMessage(").substringBeforeLast(")")).getJSONObject("data")
        }
        Thread.sleep(50)
    }
    error("no reply to $host: ${shadow.lastEvaluatedJavascript}")
}
