/*
 * Maps payment results onto the loading listener. Errors run the default handling, then complete
 * and dismiss, while success completes, reports success and dismisses. The token is not used.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.ui.LoadingDialogHelper

class SubResultCallback(val listener: LoadingDialogHelper.LoadingCallback) : LanveBexApiHelper.PayCallback {
    override fun onError(errorData: ErrorData) {
        super.onError(errorData)
        listener.onComplete()
        try {
            listener.onDismiss()
        } catch (e: AbstractMethodError) {
            // Ignore if not override this method
        }
    }

    override fun onSuccess(token: String) {
        listener.onComplete()
        listener.onSuccess()
        // onDismiss is called last, after success has been reported, and a missing body is
        // tolerated just as in onError.
        try {
            listener.onDismiss()
        } catch (e: AbstractMethodError) {
            // Ignore if not override this method
        }
    }
}
