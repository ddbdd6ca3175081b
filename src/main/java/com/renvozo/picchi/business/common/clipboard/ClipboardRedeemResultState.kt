/*
 * Success and ended results carry the popup content to show. A failure carries only an optional
 * message, which is null by default.
 */
package com.renvozo.picchi.business.common.clipboard

/**
 * 兑换执行结果状态，用于驱动弹窗展示。
 */
internal sealed interface ClipboardRedeemResultState {
    data class ResultSuccess(
        val content: ClipboardRedeemPopupContent,
    ) : ClipboardRedeemResultState

    data class ResultEnded(
        val content: ClipboardRedeemPopupContent,
    ) : ClipboardRedeemResultState

    data class ResultFailure(
        val message: String? = null,
    ) : ClipboardRedeemResultState
}
