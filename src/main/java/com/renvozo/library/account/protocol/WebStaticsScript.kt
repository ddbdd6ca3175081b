/*
 * Reads a page's statistics JSON and forwards its type and params to AccountAnalytics.webStatics.
 * The callback's typed model is empty and onReceiveValue does nothing. notify instead parses the
 * raw JSON into AccountSdkJsStatics.WebH5Statics.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.net.Uri
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript

class WebStaticsScript(activity: Activity, view: CommonWebView, uri: Uri) : AccountSdkMTScript(activity, view, uri) {

    init {
        requestParams(object : ProtocolScript.JsonParamCallback<AccountSdkJsFunChangePhone.Model>(AccountSdkJsFunChangePhone.Model::class.java) {
            override fun notify(json: String?) {
                // 功能：Web页面中的数据统计功能
                val statics = AccountSdkJsonUtil.fromJson(json, AccountSdkJsStatics.WebH5Statics::class.java)
                // If parsing gives null, no event is recorded.
                statics ?: return
                // 调用本地统计SDK，接口，统计该事件。
                AccountAnalytics.webStatics(statics.type, statics.params)
            }

            override fun onReceiveValue(model: AccountSdkJsFunChangePhone.Model?) {
            }
        })
    }
}
