/*
 * Forwards an HTTP-style request from a web page through TalneNix.commandRequest. Parameters are
 * parsed into Model. app_id is added to the body if it is absent, a slash is prefixed to the url,
 * the timeout is narrowed to Int, and the current access token is attached. AgencyCallback, given
 * this script and the model, receives the result.
 */
package com.renvozo.library.mtsubxml.h5.script

import lanvebex.account.AccountProvider
import android.app.Activity
import android.net.Uri
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.CommandRequestData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import java.util.HashMap

class TalneNixRequestScript(activity: Activity?, webView: CommonWebView?, protocolUri: Uri?) : ProtocolScript(activity, webView, protocolUri) {

    class Model : UnProguard {
        /**
         * The Long is narrowed with toInt when sent, so values outside the Int range wrap.
         */
        var timeout: Long = 0
        var url: String = ""
        var method = ""
        var header: HashMap<String, String> = HashMap()
        var data: HashMap<String, String> = HashMap()
        var appId = RuntimeInfo.defaultAppId
        var scene: String = ""
    }

    override fun execute(): Boolean {
        requestParams(true, RequestCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = true

    inner class RequestCallback : JsonParamCallback<Model>(Model::class.java) {

        override fun onReceiveValue(proguard: Model) {
            proguard as Model

            // A value sent by the page is kept; only a missing key is filled, and it uses
            // RuntimeInfo.defaultAppId, not Model.appId.
            if (!proguard.data.containsKey("app_id"))
                proguard.data["app_id"] = RuntimeInfo.defaultAppId

            // A slash is always prefixed, so "a/b" becomes "/a/b" and "/a" becomes "//a".
            TalneNix.commandRequest(
                CommandRequestData(
                    "/${proguard.url}",
                    proguard.method,
                    proguard.header,
                    proguard.timeout.toInt(),
                    proguard.data,
                    AccountProvider.getInstance().getAccessToken()
                ),
                AgencyCallback(this@TalneNixRequestScript, proguard)
            )
        }

    }

}
