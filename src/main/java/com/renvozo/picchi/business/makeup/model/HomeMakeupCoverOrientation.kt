/*
 * Offers only two choices; there is no square or unset value.
 */
package com.renvozo.picchi.business.makeup.model

/**
 * 首页等业务侧封面方向偏好。
 */
enum class HomeMakeupCoverOrientation {
    PORTRAIT,
    LANDSCAPE
}
