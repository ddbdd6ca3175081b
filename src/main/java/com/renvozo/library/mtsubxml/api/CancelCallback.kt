/*
 * Adapts a login result to the loading-dialog callback. Success and failure end the same way, in
 * order: cancel, complete, dismiss.
 */
package com.renvozo.library.mtsubxml.api

import lanvebex.account.AccountUtils
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialogHelper

private class CancelCallback(private val callback: LanveBexLoadingDialogHelper.LoadingDialogCallback) :
    AccountUtils.LoginCallback() {

    override fun onSuccess() {
        callback.run {
            onCancel()
            onComplete()
            onDismiss()
        }
    }

    /**
     * This repeats the success path, so the loading callback cannot tell the two outcomes apart.
     */
    override fun onFailure() {
        callback.run {
            onCancel()
            onComplete()
            onDismiss()
        }
    }
}
