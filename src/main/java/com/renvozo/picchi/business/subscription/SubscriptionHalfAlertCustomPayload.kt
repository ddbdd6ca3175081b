package com.renvozo.picchi.business.subscription

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * 订阅半弹窗 (SubscriptionHalfAlertView) 自定义内容配置
 */
data class SubscriptionHalfAlertCustomPayload(
    /** 标题文案 */
    val title: String?,
    /** 副标题文案 */
    val subtitle: String?,
    /** 按钮文案 */
    val buttonTitle: String?,
    /** 背景图资源 ID */
    @DrawableRes val backgroundDrawableRes: Int?,
    /** 按钮文字颜色 */
    val buttonTextColor: Color? = null,
    /** 按钮背景 */
    val buttonBackgroundBrush: Brush? = null,
    /** 是否允许点击遮罩背景关闭 */
    val dismissOnMaskClick: Boolean = true,
)
