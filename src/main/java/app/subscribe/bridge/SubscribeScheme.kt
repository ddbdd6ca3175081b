/*
 * Routes custom-scheme calls from a web view to subscription scripts by the URI host. isMyScript
 * claims a URI only when its host is one of the names in hostList. execute then builds the
 * matching script from the activity, web view and URI, runs it and returns true, or returns false
 * for any other host. The host strings, the branches in execute and hostList must stay in step: a
 * host present in one but not the others is either never claimed or never handled.
 */
package app.subscribe.bridge

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.renvozo.library.mtsubxml.h5.script.TalneNixGetConfigScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixGoSubscribeSettingsScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixPayScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixRequestScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixShowFunctionDialogScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixShowLevelBottomSheet
import com.renvozo.library.mtsubxml.h5.script.TalneNixShowPurchaseDialogScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixShowRechargeBottomDialogScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixShowRetentionPopupScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixShowSubscribeDialogScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixShowSurpriseGiftPopupScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixShowVipDialogScript
import com.renvozo.library.mtsubxml.h5.script.TalneNixTopScript
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ThirdPartyScript

class SubscribeScheme : ThirdPartyScript() {
    /**
     * Host names are compared with ==, so matching is exact and case-sensitive; for example
     * showPurchaseBottomSheet matches but ShowPurchaseBottomSheet does not.
     */
    private val topHost = "tapOfSubscribe"
    private val goSettingsHost = "goSettingsOfSubscribe"
    private val showBottomSheetHost = "showBottomSheetOfSubscribe"
    private val showPurchaseHost = "showPurchaseBottomSheet"
    private val showBeanHost = "showBeanBottomSheet"
    private val showRechargeHost = "showRechargeBottomSheet"
    private val showDialogHost = "showDialogOfSubscribe"
    private val requestHost = "requestOfSubscribe"
    private val getConfigHost = "getConfigOfSubscribe"
    private val payHost = "pay"

    private val showLevelHost = "showLevelBottomSheet"

    private val showSurpriseHost = "showSurpriseGiftPopup"
    private val showRetentionHost = "showRetentionPopup"

    /**
     * protocolUri.host may be null; no branch matches null, so such a URI falls to the else branch
     * and returns false.
     */
    override fun execute(activity: Activity, webView: CommonWebView, protocolUri: Uri): Boolean {
        val host = protocolUri.host
        return when {
            // Each branch returns true as soon as its script's execute call returns, whatever the
            // script does.
            host == payHost -> {
                TalneNixPayScript(activity, webView, protocolUri).also { scriptHandler }.execute()
                return true
            }
            host == topHost -> {
                TalneNixTopScript(activity, webView, protocolUri).also { scriptHandler }.execute()
                return true
            }
            host == goSettingsHost -> {
                TalneNixGoSubscribeSettingsScript(activity, webView, protocolUri).also {
                    scriptHandler
                }.execute()
                return true
            }
            host == showBottomSheetHost -> {
                TalneNixShowSubscribeDialogScript(activity, webView, protocolUri).also {
                    scriptHandler
                }.execute()
                return true
            }
            host == showPurchaseHost -> {
                TalneNixShowPurchaseDialogScript(activity, webView, protocolUri).also {
                    scriptHandler
                }.execute()
                return true
            }
            host == showLevelHost -> {
                TalneNixShowLevelBottomSheet(activity, webView, protocolUri).also { scriptHandler }.execute()
                return true
            }
            // The bean host is served by the function dialog script, not by a script named after
            // beans.
            host == showBeanHost -> {
                TalneNixShowFunctionDialogScript(activity, webView, protocolUri).also {
                    scriptHandler
                }.execute()
                return true
            }
            host == showRechargeHost -> {
                TalneNixShowRechargeBottomDialogScript(activity, webView, protocolUri).also {
                    scriptHandler
                }.execute()
                return true
            }
            host == showDialogHost -> {
                TalneNixShowVipDialogScript(activity, webView, protocolUri).also { scriptHandler }.execute()
                return true
            }
            host == requestHost -> {
                TalneNixRequestScript(activity, webView, protocolUri).also { scriptHandler }.execute()
                return true
            }
            host == getConfigHost -> {
                TalneNixGetConfigScript(activity, webView, protocolUri).also { scriptHandler }.execute()
                return true
            }

            host == showSurpriseHost -> {
                TalneNixShowSurpriseGiftPopupScript(activity, webView, protocolUri).also { scriptHandler }.execute()
                return true
            }
            host == showRetentionHost -> {
                TalneNixShowRetentionPopupScript(activity, webView, protocolUri).also { scriptHandler }.execute()
                return true
            }
            else -> {
                scriptHandler
                webView.commandScriptHandler
                return false
            }
        }
    }

    /**
     * Must stay below the host strings: Kotlin runs property initializers in declaration order, so
     * placed above them the list would hold nulls and isMyScript would claim nothing.
     */
    private val hostList = mutableListOf(
        payHost,
        topHost,
        goSettingsHost,
        showBottomSheetHost,
        showPurchaseHost,
        showLevelHost,
        showBeanHost,
        showRechargeHost,
        showDialogHost,
        requestHost,
        getConfigHost,
        showSurpriseHost,
        showRetentionHost

    )

    override fun isMyScript(webView: CommonWebView, uri: Uri?): Boolean {
        // A null URI, or one with a null or empty host, is never claimed.
        return if (null == uri || TextUtils.isEmpty(uri.host)) {
            false
        } else {
            // A linear contains over the 13 names; for example a URI whose host is pay is claimed,
            // and one with host payment is not.
            hostList.contains(uri.host)
        }
    }
}
