package com.renvozo.picchi.business.common.clipboard

import androidx.compose.runtime.MutableIntState

/**
 * 将数值换算为相对 [total] 的进度，限制在 0..1；总数不大于 0 时为 0。
 */
internal fun clipboardRedeemProgressFraction(total: MutableIntState): (Float) -> Float = { value ->
    val totalValue = total.intValue
    if (totalValue > 0) (value / totalValue).coerceIn(0f, 1f) else 0f
}
