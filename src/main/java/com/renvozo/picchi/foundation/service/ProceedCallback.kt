/*
 * Callback that forwards each proceed action, together with the stored host, to the pay window's
 * onShopClosed.
 */
package com.renvozo.picchi.foundation.service

class ProceedCallback(
    private val target: VipPayWindow,
    private val host: androidx.fragment.app.t
) : kotlin.jvm.functions.Function1<kotlin.jvm.functions.Function0<Unit>, Unit>  {
    override fun invoke(proceed: kotlin.jvm.functions.Function0<Unit>) {
        target.onShopClosed(host, proceed)
    }

}
