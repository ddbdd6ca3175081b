package com.renvozo.picchi.foundation.service

/**
 * Ordinals follow declaration order, so reordering these values changes their ordinals.
 */
enum class SubscriptionEnvType {
    /** 开发环境 */
    DEV,

    /** 预发布环境 */
    PRE,

    /** 内测环境 */
    BETA,

    /** 正式环境 */
    RELEASE
}
