/*
 * Callback that stores each received product id as the pay window's selected product key.
 */
package com.renvozo.picchi.foundation.service

class NewIdUpdater(private val target: VipPayWindow) : kotlin.jvm.functions.Function1<String, Unit>  {
    override fun invoke(newId: String) {
        target.selectedProductKey = newId
    }
}
