package com.renvozo.picchi.business.common.clipboard

/**
 * UI 所需的弹窗视图数据，集成 Popup 渲染所需的展示参数。
 */
internal data class ClipboardRedeemDialogState(
    val style: ClipboardRedeemPopupStyle,
    val content: ClipboardRedeemPopupContent,
    val buttonTitle: String,
    val showsCloseButton: Boolean = true,
    val onButtonTap: () -> Unit,
    val onClose: () -> Unit,
)
