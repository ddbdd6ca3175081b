/*
 * Ends the loading callback once a subscribe result arrives. An error runs the inherited onError
 * before complete and dismiss. Success calls onSuccess2 between complete and dismiss and does not
 * use the token.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialogHelper

internal class SubscribeResultCallback(private val callback: LanveBexLoadingDialogHelper.LoadingDialogCallback) :
    LanveBexApiHelper.ResultCallback {

    override fun onError(error: ErrorData) {
        super.onError(error)
        callback.run {
            onComplete()
            onDismiss()
        }
    }

    override fun onSuccess(token: String) {
        callback.run {
            onComplete()
            onSuccess2()
            onDismiss()
        }
    }
}
