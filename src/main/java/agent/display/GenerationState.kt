/*
 * Models the generation lifecycle as a sealed hierarchy, so a when over it can be checked for
 * exhaustiveness. Each state carries an optional error code and message resource. Only
 * NotCompliant has a default message resource; the others stay null unless one is passed.
 */
package agent.display

import com.renvozo.picchi.R
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage

/**
 * 生成状态
 */
sealed class GenerationState {
    // 错误码
    abstract val errorCode: ErrorCode?

    // 错误文案ID
    abstract val messageResId: Int?

    data class Loaded(
        override val errorCode: ErrorCode? = null,
        override val messageResId: Int? = null,
    ) : GenerationState()

    /**
     * A new Generating state starts at progress 0.01, not zero, in the IDLE stage. Progress may
     * also be set to null.
     */
    data class Generating(
        override val errorCode: ErrorCode? = null,
        override val messageResId: Int? = null,
        val progress: Double? = 0.01,
        val processingStage: ConversationProcessingStage = ConversationProcessingStage.IDLE,
    ) : GenerationState()

    /**
     * 不合规
     */
    data class NotCompliant(
        override val errorCode: ErrorCode? = null,
        override val messageResId: Int? = R.string.picchi_message_input_non_compliant_credit_tip,
    ) : GenerationState()

    /**
     * 通用Agent失败
     */
    data class CommonAgentFailed(
        override val errorCode: ErrorCode? = null,
        override val messageResId: Int? = null,
    ) : GenerationState()

    /**
     * 特殊Agent失败
     */
    data class SpecialAgentFailed(
        override val errorCode: ErrorCode? = null,
        override val messageResId: Int? = null,
    ) : GenerationState()
}
