/*
 * Routes custom-scheme requests from a web page to the account protocol classes. isMyScript
 * accepts a URI only when its scheme is mt-hogger and its host matches one of five PROTOCOL names.
 * execute then picks the class by host, builds a fresh instance with the shared listener and
 * returns that instance's execute result. Creating the script also forces the supportVersion field
 * of MTAccountLoginManager to 2 through reflection.
 */
package com.renvozo.library.account.hogger

import android.app.Activity
import android.net.Uri
import com.renvozo.library.account.open.DefaultMTAccountLoginListener
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.login.MTAccountLoginManager
import com.renvozo.webview.mtscript.ThirdPartyScript
import java.lang.reflect.Modifier

/**
 * 用于实现H5通过自定义协议来实现登录注册功能
 */
class MTAccountThirdScript(val mtAccountLoginListener: DefaultMTAccountLoginListener) : ThirdPartyScript() {
    init {
        updateSupportVersion()
    }

    /**
     * Sets supportVersion whether it is declared static or as an instance field. The static case
     * passes null as the target, and the instance case passes the MTAccountLoginManager object. A
     * missing field is ignored silently. Any other failure, such as setInt rejecting the field's
     * type, is only logged, so construction never throws from here.
     */
    private fun updateSupportVersion() {
        try {
            val field = MTAccountLoginManager::class.java.getDeclaredField("supportVersion")
            field.isAccessible = true
            var isStatic = false
            val modifiers = field.modifiers
            if (Modifier.isStatic(modifiers)) {
                isStatic = true
            }
            if (isStatic) {
                field.setInt(null, 2)
            } else {
                field.setInt(MTAccountLoginManager, 2)
            }
        } catch (e: NoSuchFieldException) {
            // 字段不存在时忽略
        } catch (e: Throwable) {
            AccountSdkLog.w("MTAccountThirdScript update supportVersion fail: " + e.message)
        }
    }

    override fun execute(activity: Activity?, commonWebView: CommonWebView?, protocol: Uri?): Boolean {
        if (activity != null && commonWebView != null && protocol != null) {
            val host = protocol.host
            if (MTAccountLoginProtocol.PROTOCOL == host) {
                return MTAccountLoginProtocol(activity, commonWebView, protocol, mtAccountLoginListener).execute()
            } else if (MTAccountProfileProtocol.PROTOCOL == host) {
                return MTAccountProfileProtocol(activity, commonWebView, protocol, mtAccountLoginListener).execute()
            } else if (MTWebViewTokenProtocol.PROTOCOL == host) {
                return MTWebViewTokenProtocol(activity, commonWebView, protocol, mtAccountLoginListener).execute()
            } else if (BindPhoneProtocol.PROTOCOL == host) {
                return BindPhoneProtocol(activity, commonWebView, protocol, mtAccountLoginListener).execute()
            } else if (MTAccountVerifyIdCardProtocol.PROTOCOL == host) {
                return MTAccountVerifyIdCardProtocol(activity, commonWebView, protocol, mtAccountLoginListener).execute()
            }
        }
        return false
    }

    override fun isMyScript(commonWebView: CommonWebView?, uri: Uri?): Boolean {
        if (commonWebView != null && uri != null) {
            if ("mt-hogger" != uri.scheme) {
                return false
            }
            val host = uri.host
            return MTAccountLoginProtocol.PROTOCOL == host
                || MTAccountProfileProtocol.PROTOCOL == host
                || MTWebViewTokenProtocol.PROTOCOL == host
                || BindPhoneProtocol.PROTOCOL == host
                || MTAccountVerifyIdCardProtocol.PROTOCOL == host
        }
        return false
    }
}
