package com.renvozo.picchi.foundation.ext

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * 无水波纹点击 Modifier，并以 key 作为测试标签
 */
@Composable
fun Modifier.clickableNoRippleWithTag(key: String, onClick: () -> Unit): Modifier =
    clickableNoRipple(testTag = key, onClick = onClick)

/**
 * 防抖点击 Modifier（保留默认水波纹），并以 key 作为测试标签
 */
@Composable
fun Modifier.debouncedClickableWithTag(key: String, onClick: () -> Unit): Modifier =
    debouncedClickable(onClick = onClick).testTag(key)
