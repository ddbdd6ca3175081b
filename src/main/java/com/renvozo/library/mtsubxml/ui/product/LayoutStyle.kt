package com.renvozo.library.mtsubxml.ui.product

/**
 * Each style pairs a region with a price unit and an item shape.
 */
enum class LayoutStyle {
    DOMESTIC_CURRENCY_CARD,  // 国内 货币+卡片
    OVERSEAS_CREDIT_ROW,    // 海外 积分+行
    OVERSEAS_MEMBER_CARD //海外 会员+卡片
}
