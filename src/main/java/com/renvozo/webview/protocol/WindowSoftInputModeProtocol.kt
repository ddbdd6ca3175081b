/*
 * Lets the page choose how the window reacts to the soft keyboard and whether the web view pads
 * itself above it. The parsed request sets the window's soft input mode and tells the command
 * listener the new mode. It then installs or removes an insets listener on the web view and sends
 * the default reply.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard

class WindowSoftInputModeProtocol(activity: Activity, webView: CommonWebView, url: Uri) : ProtocolScript(activity, webView, url) {

    /**
     * Parsed from the page's JSON. Mode 1 selects resize, and any other value, including the
     * default 0, selects pan.
     */
    data class Data(
        @SerializedName("mode")
        val mode: Int = 0, //1:MODE_ADJUST_RESIZE 0:MODE_ADJUST_PAN;
        @SerializedName("immersionFitSize")
        val immersionFitSize: Boolean = false
    ) : UnProguard

    override fun execute(): Boolean {
        requestParams1(object : JsonParamCallback<Data>(Data::class.java) {
            override fun onReceiveValue(model: Data) {
                // Without a web view, neither the mode nor the padding changes and no reply is
                // sent.
                val webView = webView ?: return
                if (model.mode == 1) {
                    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    mCommandScriptListener.onSoftInputModeChange(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                } else {
                    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    mCommandScriptListener.onSoftInputModeChange(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
                // 是否适应键盘弹起
                if (model.immersionFitSize) {
                    // The page keeps above the keyboard: the view is padded by the keyboard's height.
                    ViewCompat.setOnApplyWindowInsetsListener(webView) { view, insets ->
                        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                        // Left, top and right padding are kept, and the bottom drops back to zero
                        // when the keyboard hides. The insets are returned as received.
                        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, ime.bottom)
                        insets
                    }
                } else {
                    // Removing the listener alone would leave the last keyboard padding in place,
                    // so the bottom padding is also reset to zero.
                    ViewCompat.setOnApplyWindowInsetsListener(webView, null)
                    webView.setPadding(webView.paddingLeft, webView.paddingTop, webView.paddingRight, 0)
                }
                evaluateJavascript(defaultCmdJsPost)
            }
        })
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false //取消间隔检测
    }
}
