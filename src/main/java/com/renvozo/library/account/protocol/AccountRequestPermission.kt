/*
 * Handles a web page's permission protocol call. process stores the script's handler code in
 * handleCode, registers a params callback that does nothing, and returns false.
 * onRequestPermissionsResult later turns the first grant result into a status posted back under
 * that stored code. process must therefore run before the result arrives.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.PermissionChecker
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import org.json.JSONObject

@Deprecated("高德地图用的，目前已经移除了")
class AccountRequestPermission : AccountSdkJsFunDeal() {
    /**
     * Holds the handler code from the most recent process call and keeps its initial value until
     * process runs.
     */
    private var handleCode: String = ""

    override fun process(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        activity ?: return false

        val script = object : AccountSdkMTScript(activity, webView, uri) {
            init {
                handleCode = handlerCode
                requestParams(object : ProtocolScript.JsonParamCallback<RequestPermissionData>(RequestPermissionData::class.java) {
                    override fun onReceiveValue(model: RequestPermissionData?) {
                    }
                })
            }
        }
        return false
    }

    class RequestPermissionData : UnProguard {
        //权限类型
        @SerializedName("type")
        var type = ""
    }

    /**
     * True only for PERMISSION_GRANTED; every other PermissionChecker result gives false.
     */
    private fun checkSelfPermission(context: Context, permission: String): Boolean {
        return if (PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            false
        }
    }

    override fun preProcess(uri: Uri) {
    }

    override fun afterProcess(uri: Uri) {
    }


    /**
     * Example: handler "abc" and result 1 give javascript:WebviewJsBridge.postMessage({handler:
     * "abc", data:{"status":'1'}}); JSONObject.quote turns the code into a string literal, and
     * status arrives as a string.
     */
    private fun getCallbacksData(handlerCode: String, result: Int): String {
        return "javascript:WebviewJsBridge.postMessage" +
                "({handler: ${JSONObject.quote(handlerCode)}, data:{\"status\":'$result'}" +
                "});"
    }

    fun onRequestPermissionsResult(webView: CommonWebView, grantResults: IntArray) {
        // Only the first grant result is read; an empty array counts as denied. Granted maps to 1,
        // anything else to 0.
        var result = if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) 1 else 0
        val callbacksData = getCallbacksData(handleCode, result)
        webView.loadUrl(callbacksData)
    }
}
