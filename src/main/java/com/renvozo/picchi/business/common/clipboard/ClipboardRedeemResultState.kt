package com.renvozo.picchi.business.common.clipboard

/**
 * 兑换执行结果状态，用于驱动弹窗展示。
 */
internal sealed interface ClipboardRedeemResultState {
    data class Success(
        val content: ClipboardRedeemPopupContent,
    ) : ClipboardRedeemResultState

    data class Ended(
        val content: ClipboardRedeemPopupContent,
    ) : ClipboardRedeemResultState

    /**
     * Holds only a nullable message, with no popup content, unlike Success and Ended.
     */
    data class Failure(
        val message: String?,
    ) : ClipboardRedeemResultState
}
