package com.renvozo.picchi.business.common.clipboard

/**
 * 处理一次复制文本后的统一处理结果。
 */
enum class ClipboardRedeemHandleResult {
    /** 未作为内购码处理。 */
    NotHandled,

    /** 已处理内购码但不展示弹窗。 */
    ConsumedWithoutPopup,

    /** 已经显示结果弹窗。 */
    ShownPopup,
}
