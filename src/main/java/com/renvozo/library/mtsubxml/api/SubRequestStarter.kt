/*
 * Takes a request string and starts payment with it through LanveBexApiHelper.pay, passing an
 * empty third argument and a SubResultCallback that wraps the same loading listener. On failure it
 * runs the default handling, then completes and dismisses the listener.
 */
package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LoadingDialogHelper

class SubRequestStarter(
    val config: TalneNixWindowConfigForServe,
    val activity: FragmentActivity,
    val listener: LoadingDialogHelper.LoadingCallback
) : ApiCallback<String> {
    override fun onRequest(request: String) {
        LanveBexApiHelper.pay(
            config,
            request,
            "",
            activity,
            SubResultCallback(listener)
        )
    }

    override fun onFailure(error: ErrorData) {
        super.onFailure(error)
        listener.onComplete()
        try {
            listener.onDismiss()
        } catch (e: AbstractMethodError) {
            // Ignore if not override this method
        }
    }
}
