package com.renvozo.library.account.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renvozo.webview.core.CommonWebView

/**
 * One JS command of the account H5 pages (mtcommand://HOST?handler=...): the web-view fragment
 * hands the command's uri to preProcess, process and afterProcess; the command reports back through
 * the page's [IDealCallback].
 */
abstract class AccountSdkJsFunDeal {

    /** What a command may ask of the page that hosts the account H5 pages. */
    interface IDealCallback {
        fun WeiBoLogin(action: Int)
        fun WeiXinLogin(action: Int)
        fun QQLogin(action: Int)
        fun TaoBaoLogin(action: Int)
        fun HuaweiLogin(action: Int)
        fun YYLogin(action: Int)
        fun KakaoLogin(action: Int)
        fun NaverLogin(action: Int)
        fun VKLogin(action: Int)
        fun FaceBookLogin(action: Int)
        fun GoogleLogin(action: Int)
        fun cnCyberIdentityLogin(action: Int, cnMode: Int)
        fun setWebViewTitle(title: String?)
        fun selectCountryCallCodes(param: String?)
        fun selectDate(param: String?)
        fun handleIntent(intent: Intent)
        fun setAccountSwitch(isSwitch: String?, isParallelOnline: String?, isParallelDevice: String?)
        fun finishActivity()
        fun doKeyCodeBack()
        fun onBindPhoneSuccess()
        fun onPasswordSetSuccess()
        fun onJsRelogin()
        fun onThirteenCertification()
        fun onReadyShowWebView()
        fun doJsPostMessage(javascript: String?)
    }

    lateinit var iDealCallback: IDealCallback

    abstract fun preProcess(uri: Uri)

    abstract fun process(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean

    abstract fun afterProcess(uri: Uri)

    /** The query parameter key of uri, or null when absent or empty. */
    fun getParam(uri: Uri, key: String): String? {
        if (!uri.isHierarchical) return null
        return uri.getQueryParameter(key)?.takeIf { it.isNotEmpty() }
    }

    companion object {
        const val PARAM_HANDLER = "handler"
    }
}
