/*
 * Passes a received token, with config and the activity, to LanveBexApiHelper.transferGidRight. A
 * SubscribeResultCallback ends the loading callback once that call reports back. An error or a
 * null activity ends the callback here instead.
 */
package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialogHelper

internal class TokenRequestCallback(
    private val config: TalneNixWindowConfigForServe,
    private val activity: FragmentActivity?,
    private val callback: LanveBexLoadingDialogHelper.LoadingDialogCallback
) : ApiCallback<String> {

    override fun onSuccess(request: String) {
        // The third argument is always an empty string.
        LanveBexApiHelper.transferGidRight(
            config,
            request,
            "",
            activity ?: run {
                callback.run {
                    onComplete()
                    onDismiss()
                }
                return
            },
            SubscribeResultCallback(callback)
        )
    }

    override fun onError(error: ErrorData) {
        super.onError(error)
        callback.run {
            onComplete()
            onDismiss()
        }
    }

}
