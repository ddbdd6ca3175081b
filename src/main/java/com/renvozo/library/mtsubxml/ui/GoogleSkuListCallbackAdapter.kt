/*
 * Adapts two lambdas to the SKU-list callback. Completion forwards the order id and tokens, and
 * failure runs the interface's default handling before the failure lambda.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.TalneNix

class GoogleSkuListCallbackAdapter(val onSuccess: (String?, String) -> Unit, val onFailure: (String) -> Unit) : TalneNix.GoogleSkuListCallback {
    override fun onComplete(orderId: String?, tokens: String) = onSuccess(orderId, tokens)
    override fun onFailed(msg: String) {
        super.onFailed(msg)
        onFailure(msg)
    }
}
