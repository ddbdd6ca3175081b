/*
 * Stores each received id as the owner's selected product key.
 */
package com.renvozo.picchi.foundation.service

class SubscriptionIdSetter(private val owner: VipPayWindow) : (String) -> Unit {
    override fun invoke(newId: String) {
        owner.selectedProductKey = newId
    }
}
