/*
 * Holds one conversation's display snapshot: the asset it began with, the asset currently fed in,
 * the latest result, and its generation status, progress, stage, time estimate and error.
 */
package agent.display

import androidx.compose.runtime.Immutable
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.foundation.http.bean.MessageType

/**
 * hasEditedAsset compares only MediaItem ids, so a new asset that reuses the initial id reads as
 * unedited.
 */
@Immutable
data class ConversationDisplayState(
    val id: String,
    val projectId: String,
    val createdAt: Long,
    val currentMessageType: MessageType,
    val initialAsset: MediaItem,
    val currentInputAsset: MediaItem,
    val currentAsset: MediaItem,
    val displayStatus: GenerationState,
    val progress: Float,
    val processingStage: ConversationProcessingStage,
    val estimatedTime: Long?,
    val errorCode: ErrorCode?
) {
    /** 判断当前资产是否已被编辑 */
    fun hasEditedAsset(): Boolean = currentAsset.id != initialAsset.id
}
