package com.renvozo.library.mtsubxml.ui

/**
 * VIP 弹窗切换产品时的行为决策结果。
 *
 * @property lockedViewportHeight 需要锁定的视口高度（px）；null 表示无需锁高。
 * @property animateContentBounds 是否对内容容器的 bounds 变化做动画。
 */
internal data class ProductSwitchBehavior(
    val lockedViewportHeight: Int?,
    val animateContentBounds: Boolean
)
