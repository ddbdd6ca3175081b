/*
 * Models analysis progress as one of three immutable states: not started, batch running with a
 * count and progress, or analyzing with progress.
 */
package agent.display

import androidx.compose.runtime.Immutable

/**
 * 分析状态密封类
 * - Idle: 未开始
 * - Running: 批量分析中
 * - Analyzing: 分析中
 */
@Immutable
sealed class AnalysisState {
    data object Idle : AnalysisState()
    data class Running(
        val runningCount: Int = 0,
        val progress: Float = 0f
    ) : AnalysisState()

    /**
     * 分析中
     */
    data class Analyzing(
        val progress: Float = 0f,
    ) : AnalysisState()
}
