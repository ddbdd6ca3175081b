/*
 * Decides how a downloaded version reaches the user, driven by the URL's "replace" parameter: open
 * it directly, offer an update dialog, or ask the handler to reload the URL.
 */
package com.renvozo.webview.offlinekit

import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.offlinekit.sdk.ReplacementStrategy
import dialog.UpdateDialogFragment
import com.renvozo.webview.offlinekit.bean.OfflineVersion

internal fun OfflineKit.replaceOrReload(firstLocal: OfflineVersion?, offlineURL: OfflineURL, commonWebView: CommonWebView?, currentVersion: OfflineVersion?) {
    // Without a first local version, the new one opens whatever the strategy says; the fourth
    // argument to openVersion is true only when a local version existed.
    if (firstLocal == null || offlineURL.params["replace"] == ReplacementStrategy.FORCE_UPDATE.strategy) {

        commonWebView?.let {
            currentVersion?.let { checkVer ->
                OfflineKit.openVersion(this, it, offlineURL, checkVer, firstLocal != null, 2)
            }
        }
    } else if (offlineURL.params["replace"] == ReplacementStrategy.DIALOG.strategy) {
        webViewRef.get()?.let {
            listenerRef.get()?.let { offlineKitHandler ->
                val context = it.context
                val customUpdateDialog = offlineKitHandler.customUpdateDialog()
                if (context is FragmentActivity) {
                    val supportFragmentManager = context.supportFragmentManager
                    // Any dialog already attached under this tag is removed first, so at most one
                    // is shown. When the handler supplies its own dialog, none is shown here.
                    val updateDialogFragment = supportFragmentManager.findFragmentByTag("OFF_LINE_KIT_DIALOG_UPDATE")
                    if (updateDialogFragment != null) {
                        supportFragmentManager.beginTransaction()
                            .remove(updateDialogFragment)
                            .commitAllowingStateLoss()
                    }
                    if (!customUpdateDialog) {
                        val updateDialogFragment2 = UpdateDialogFragment()
                        updateDialogFragment2.callback = OfflineKitTaskCallback(it, offlineURL, offlineKitHandler)
                        updateDialogFragment2.show(supportFragmentManager, "OFF_LINE_KIT_DIALOG_UPDATE")
                    }
                }
            }
        }
        hideLoadingView()
    } else {
        // Any other or missing replace value falls through to the handler's reload callback.
        listenerRef.get()?.onUrlReload(offlineURL.url)

        hideLoadingView()
    }
}
