package com.renvozo.picchi.business.main

/**
 * Two confirm targets only, so a when over this type needs both branches.
 */
enum class SubscriptionHalfAlertConfirmTarget {
    FUNCTION_SUBSCRIPTION,
    INSUFFICIENT_SUBSCRIPTION
}
