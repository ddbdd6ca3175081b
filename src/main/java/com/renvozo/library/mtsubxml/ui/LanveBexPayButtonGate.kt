/*
 * Decides whether a pay button tap may go on. With no VipWindowCallback it records
 * "default_continue" and runs onProceed at once. Otherwise it records "invoked" and passes the
 * product, transferData and a one-shot OnceResultCallback to onPayRequestedWithData, so onProceed
 * runs only if that callback later reports allow.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.VipWindowCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object LanveBexPayButtonGate {
    fun request(vipWindowCallback: VipWindowCallback?, product: ProductListData.ListData, transferData: ConcurrentHashMap<String, Any>, onProceed: () -> Unit) {
        val analytics: (String, ProductListData.ListData) -> Unit = ::trackGateResult
        val currentCallback = vipWindowCallback
        if (currentCallback == null) {
            analytics("default_continue", product)
            onProceed()
            return
        }
        analytics("invoked", product)
        // A fresh flag is made for each request, so one request's answer cannot consume the next
        // request's.
        val invoked = AtomicBoolean(false)
        val callback = OnceResultCallback(invoked, analytics = analytics, product, onProceed)
        currentCallback.onPayRequestedWithData(product, transferData, callback)
    }

    private fun trackGateResult(result: String, product: ProductListData.ListData) {
    }
}
