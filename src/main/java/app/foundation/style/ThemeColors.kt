/*
 * Returns the PicchiColors that LocalPicchiColors provides to the calling composable.
 */
package app.foundation.style

import androidx.compose.runtime.Composable

/**
 * 全局拿到控制后的颜色主题
 */
@Composable
fun getColors(): PicchiColors {
    return LocalPicchiColors.current
}
