package agent.display

import androidx.compose.runtime.Immutable

/**
 * 处理状态气泡。
 * - id：唯一标识。
 * - text：展示文字。
 */
@Immutable
data class ProcessingBubble(
    val id: String,
    val text: String
)
