/*
 * Holds two composable lambda instances that are created once and exposed as static fields through
 * @JvmField, so every caller reuses the same objects.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.runtime.internal.composableLambdaInstance

object SettingComposables {
	@JvmField
	val languageSettingContent = composableLambdaInstance(-1064073804, false, androidx.compose.runtime.f_2(1))

	@JvmField
	val languageSettingPreview = composableLambdaInstance(-124114602, false, androidx.compose.runtime.g_2(1))
}
