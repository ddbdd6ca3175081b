package com.renvozo.picchi.business.common.clipboard

/**
 * 处理一次剪贴板内购码事件后的结果，附带剪贴板原始文本。
 */
data class ClipboardRedeemHandleOutcome(
    val result: ClipboardRedeemHandleResult,
    val clipboardText: String?,
)
