/*
 * Implements a two-argument function whose behaviour is chosen by the kind given at construction.
 * Kind 0 acts as a key selector that reads the second argument as a row. Any other kind treats the
 * arguments as a composer and change flags and composes a full-screen save-preference dialog.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.solratro.savepreference.SavePreferenceActionLambda
import app.solratro.savepreference.SavePreferenceDialog
import app.solratro.savepreference.SavePreferenceStateLambda

/**
 * 按 kind 切换的 lambda：kind 为 0 时返回列表行的唯一键，否则绘制保存偏好对话框内容
 *
 * @param kind 要执行的 lambda
 */
internal class SwitchingComposeLambda(
    private val kind: Int,
) : (Any, Any) -> Any {
    /**
     * The arguments are cast without checks, so an argument of the wrong type throws
     * ClassCastException when the function is called.
     */
    override fun invoke(arg1: Any, arg2: Any): Any = when (kind) {
        // 列表项唯一键 lambda
        0 -> (arg2 as SpotlightRow).rowKey
        else -> {
            // The dialog is wrapped in a Box that fills the available space.
            val content: @Composable () -> Unit = {
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Both callbacks are wrapped in remember, so the same instances are kept
                    // across recompositions of this content. The dialog is asked to start shown.
                    SavePreferenceDialog(
                        startShown = true,
                        forceSignedIn = true,
                        onStateChange = remember { SavePreferenceStateLambda() },
                        onAction = remember { SavePreferenceActionLambda() }
                    )
                }
            }
            // composable lambda 以 composer 和变更标记作为参数调用
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(arg1 as Composer, arg2 as Int)
        }
    }
}
