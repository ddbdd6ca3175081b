package com.renvozo.library.account.protocol

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard

/**
 * The script side of an account JS command: the command's handler (ProtocolScript.getHandlerCode)
 * and parameters from the page (the command class acts; execute does nothing of its own).
 */
open class AccountSdkMTScript(activity: Activity, webView: CommonWebView, uri: Uri) :
    ProtocolScript(activity, webView, uri) {

    /** Receives the command's JSON parameters from the page. */
    abstract inner class ApiServiceProvider<T : UnProguard>(clazz: Class<T>) : JsonParamCallback<T>(clazz)

    fun <T : UnProguard> processParams(callback: ApiServiceProvider<T>) {
        requestParams(callback)
    }

    override fun isNeedProcessInterval(): Boolean = false

    override fun execute(): Boolean = false
}
