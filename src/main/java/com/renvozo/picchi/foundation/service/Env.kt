package com.renvozo.picchi.foundation.service

/**
 * Identify environments by value, not ordinal, so keep these numbers stable.
 */
enum class Env(val value: Int) {
    TEST(1), // 测试环境
    STAGING(2), // 预发环境
    PRODUCTION(3), // 线上环境
}
