/*
 * Distinguishes subscription view targets, including NONE, renewal management and token recharge.
 */
package com.renvozo.picchi.foundation.service

/**
 * 订阅视图目标枚举
 */
enum class SubscriptionViewTarget {
    NONE,

    PRO_MAX,

    MAX,

    RENEWAL_MANAGEMENT,

    TOKEN_RECHARGE
}
