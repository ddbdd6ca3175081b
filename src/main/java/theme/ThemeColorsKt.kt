package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * 获取当前颜色主题
 */
@Composable
@ReadOnlyComposable
fun getColors(): PicchiColors = PicchiThemeLocals.colors.current
