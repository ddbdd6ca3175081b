/*
 * One-shot receiver for a proceed-or-block decision: the first report records "allowed" or
 * "blocked" through analytics and runs onProceed only when the decision is allowed.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import java.util.concurrent.atomic.AtomicBoolean

class OnceResultCallback(val invoked: AtomicBoolean, val analytics: (String, ProductListData.ListData) -> Unit, val product: ProductListData.ListData, val onProceed: () -> Unit) {
    fun onShouldProceedWithPaymentWithProduct(allow: Boolean) {
        // Only the first result is handled; later calls are ignored.
        if (invoked.compareAndSet(false, true)) {
            val result = if (allow) "allowed" else "blocked"
            analytics(result, product)
            if (allow) {
                onProceed()
            }
        }
    }
}
