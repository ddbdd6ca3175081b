package com.renvozo.picchi.business.subscription

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * @param title 主标题。
 * @param subtitle 副标题，可为空。
 * @param buttonTitle 按钮文案。
 * @param backgroundDrawableRes 自定义背景。
 * @param buttonBackgroundBrush 自定义按钮背景。
 * @param dismissOnMaskClick 是否在蒙层点击时关闭弹窗。
 */
data class SubscriptionHalfAlertCustomPayload(
    val title:String?,
    val subtitle:String?,
    val buttonTitle: String?,
    @DrawableRes val backgroundDrawableRes: Int?=null,
    val buttonTextColor: Color? = null,
    val buttonBackgroundBrush: Brush?=null,
    val dismissOnMaskClick:Boolean= true,
)
