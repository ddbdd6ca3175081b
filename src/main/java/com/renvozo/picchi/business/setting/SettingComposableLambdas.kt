/*
 * Holds two composable lambda instances, created once per process and exposed as static fields.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * 设置页面的 ComposableLambda 单例
 */
object SettingComposableLambdas {
    @JvmField
    val headerLambda = composableLambdaInstance(-1064073804, false, SettingTextComposable())

    @JvmField
    val screenLambda = composableLambdaInstance(-124114602, false, SettingScreenPreviewLambda())
}
