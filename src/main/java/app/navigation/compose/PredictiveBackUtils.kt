package app.navigation.compose

import androidx.activity.BackEventCompat
import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow

/**
 * 预测性返回手势处理工具
 *
 * 在 [canGoBack] 为 true 时，通过 [PredictiveBackHandler] 监听预测性返回手势，
 * 并将手势进度交给 [onBack] 处理
 */
@Composable
fun predictiveBackHandler(
    canGoBack: Boolean,
    onBack: suspend (Flow<BackEventCompat>) -> Unit
) {
    // When canGoBack is false the handler is disabled, so system back skips onBack entirely.
    PredictiveBackHandler(
        enabled = canGoBack,
        onBack = onBack
    )
}
