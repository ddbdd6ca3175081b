/*
 * Handles login-VIP data fetched for a repeat-purchase check, either showing the check dialog or
 * ending the loading callback. A null title, a null activity or a failed request each end with
 * onComplete then onDismiss. On failure, the error message is reported first. When the dialog is
 * shown, the callback is handed to showLoginVipCheckDialog, which is left to end it.
 */
package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.LoginVipData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialogHelper

internal class LoginVipCallback(
    private val callback: LanveBexLoadingDialogHelper.LoadingDialogCallback,
    private val changeIndex: Int,
    private val requestType: Int,
    private val config: TalneNixWindowConfigForServe,
    private val activity: FragmentActivity?
) : TalneNix.RequestCallback<LoginVipData> {

    override fun onCallback(requestBody: LoginVipData) {
        // A null title means there is nothing to show, so the callback is closed.
        if (requestBody.title == null) {
            callback.run {
                onComplete()
                onDismiss()
            }
        } else {
            // With an activity, onComplete and onDismiss are not called here; callback goes on to the check dialog.
            LanveBexPayApiHelper.showLoginVipCheckDialog(
                requestBody,
                changeIndex,
                requestType,
                config,
                activity ?: run {
                    // The return exits onCallback, so showLoginVipCheckDialog is skipped when
                    // activity is null.
                    callback.onComplete()
                    callback.onDismiss()
                    return
                },
                callback
            )
        }
    }

    override fun onFailure(error: ErrorData) {
        callback.run {
            onFailure(error.message)
            onComplete()
            onDismiss()
        }
    }
}
