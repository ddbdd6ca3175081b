/*
 * Selects the half alert's content: two fixed kinds, or a custom payload.
 */
package com.renvozo.picchi.business.subscription

sealed class SubscriptionHalfAlertType {
    data object BatchUnlock:SubscriptionHalfAlertType()
    data object Unlock:SubscriptionHalfAlertType()
    data class Custom(val payload: SubscriptionHalfAlertCustomPayload): SubscriptionHalfAlertType()
}
