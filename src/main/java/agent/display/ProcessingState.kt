package agent.display

import androidx.compose.runtime.Immutable
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage

/**
 * 处理状态 — 输入区 / 分析中 / 生成中 / 错误 / 直播
 */
@Immutable
sealed class ProcessingState {
    /**
     * 生成中状态
     * @property progress 进度
     * @property isCancellable 是否可取消
     * @property bubbles 当前对话中的气泡列表
     */
    data class Generating(
        val progress: Float = 0f,
        val estimatedTimeText: String? = null,
        val taskCount: Int? = null,             // 任务数量
        val createTime: Long? = null,           // 创建时间戳
        val bubbles: List<ProcessingBubble> = emptyList(),  // 当前对话中的气泡列表
        val processingStage: ConversationProcessingStage = ConversationProcessingStage.IDLE,
        val isCancellable: Boolean = true
    ) : ProcessingState()

    /**
     * 错误状态
     */
    data class Error(val info: ErrorInfo) : ProcessingState()

    /**
     * 输入区状态
     */
    data object InputSection : ProcessingState()

    /**
     * 分析中状态
     * @property progress 进度
     * @property bubbles 当前对话中的气泡列表
     * @property isCancellable 是否可取消
     */
    data class Analyzing(
        val progress: Float = 0f,
        val taskCount: Int? = null,
        val bubbles: List<ProcessingBubble> = emptyList(),  // 当前对话中的气泡列表
        val processingStage: ConversationProcessingStage = ConversationProcessingStage.IDLE,
        val isCancellable: Boolean = true
    ) : ProcessingState()

    /**
     * 直播状态
     */
    data object Live : ProcessingState()
}
