package com.renvozo.picchi.foundation.service

/**
 * 订阅页主题色
 * LIGHT: 浅色主题
 * DARK: 深色主题
 */
enum class LoraSubscriptionTheme {
    /**
     * Exactly two themes, so an exhaustive when needs only these branches.
     */
    LIGHT,
    DARK
}
