package com.renvozo.picchi.business.common.clipboard

/**
 * 内购码资格检查的结果。
 */
internal sealed interface ClipboardRedeemCheckState {
    /** 不符合条件，无需继续。 */
    data object Ineligible : ClipboardRedeemCheckState

    /** 需要展示弹窗，附带弹窗内容。 */
    data class ShowPopup(
        val content: ClipboardRedeemPopupContent,
    ) : ClipboardRedeemCheckState

    /** 已结束，附带完成态内容。 */
    data class Ended(
        val content: ClipboardRedeemPopupContent,
    ) : ClipboardRedeemCheckState

    /**
     * 检查失败状态。
     * @param message 失败描述消息。
     * @param isTransient 是否为临时失败。
     */
    data class Failure(
        val message: String?,
        val isTransient: Boolean,
    ) : ClipboardRedeemCheckState
}
