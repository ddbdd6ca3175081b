package com.renvozo.picchi.business.common.clipboard

/**
 * 内购码资格检查的结果。
 */
internal sealed interface ClipboardRedeemCheckState {
    /** 不符合条件，无需继续。 */
    data object CheckIneligible : ClipboardRedeemCheckState

    /** 需要展示弹窗，附带弹窗内容。 */
    data class CheckShowPopup(
        val content: ClipboardRedeemPopupContent,
    ) : ClipboardRedeemCheckState

    /** 已结束，附带完成态内容。 */
    data class CheckEnded(
        val content: ClipboardRedeemPopupContent,
    ) : ClipboardRedeemCheckState

    /**
     * 检查失败状态。
     * @param isTransient 是否为临时失败（可重试）。
     * @param message 失败描述消息（toast）。
     */
    data class CheckFailure(
        val isTransient: Boolean,
        val message: String? = null,
    ) : ClipboardRedeemCheckState
}
