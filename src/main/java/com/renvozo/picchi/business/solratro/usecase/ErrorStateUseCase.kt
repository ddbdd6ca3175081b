/*
 * Maps the canvas and project state to an optional error for display, choosing the error type,
 * code, message and whether the image picker section is shown. buildErrorState checks only the
 * focused conversation for single-image and single-view canvases. For grids it checks the whole
 * set, using resolveErrorType to reduce the per-conversation statuses to one type. errorCodeOf
 * reads a code from the two failed generation states, and errorMessageOf turns a code into
 * localized text.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.AnalysisState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.ErrorInfo
import agent.display.GenerationState
import agent.display.ProcessingState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.solratro.model.ErrorType

object ErrorStateUseCase : BaseComposeHolder() {
    /**
     * 根据画布状态与项目状态构建错误状态
     */
    fun buildErrorState(
        canvasUIState: ConversationViewState,
        projectState: AnalysisState
    ): ProcessingState.Error? {
        // SingleImage and MultiImageGrid are checked only while the project is Idle, but
        // MultiImageSingleView is checked in every project state. All other cases reach the null
        // at the end.
        if (projectState is AnalysisState.Idle || canvasUIState is ConversationViewState.MultiImageSingleView) {
            when (canvasUIState) {
                is ConversationViewState.SingleImage -> {
                    // 检查错误状态
                    when (val status = canvasUIState.conversation.displayStatus) {
                        is GenerationState.NotCompliant -> {
                            // Image non-compliance on a single image carries no error code, and
                            // the picker section stays hidden.
                            return ProcessingState.Error(
                                ErrorInfo(
                                    errorType = ErrorType.ImageNotCompliant,
                                    errorCode = null,
                                    shouldShowImagePickerSection = false
                                )
                            )
                        }

                        else -> {
                            // A status without a code, meaning anything other than the two failed
                            // states, skips this block and ends in null.
                            errorCodeOf(status)?.let { code ->
                                when (code) {
                                    // In the single-image view, every coded error hides the picker
                                    // section. Only the chosen error type differs between codes.
                                    ErrorCode.NOT_SAFE_PROMPT -> {
                                        return ProcessingState.Error(
                                            ErrorInfo(
                                                errorType = ErrorType.PromptNotCompliant,
                                                errorCode = code,
                                                shouldShowImagePickerSection = false
                                            )
                                        )
                                    }

                                    ErrorCode.LORA_STATUS_TIP -> {
                                        return ProcessingState.Error(
                                            ErrorInfo(
                                                errorType = ErrorType.LoraStatusError,
                                                errorCode = code,
                                                shouldShowImagePickerSection = false
                                            )
                                        )
                                    }

                                    else -> {
                                        // Every other code becomes a generic failure carrying
                                        // localized text. For example, NOT_SAFE_IMAGE gets
                                        // agent_not_safe_image, and any other code gets the
                                        // save-failed string.
                                        return ProcessingState.Error(
                                            ErrorInfo(
                                                errorType = ErrorType.GenerationFailed,
                                                errorCode = code,
                                                message = errorMessageOf(code),
                                                shouldShowImagePickerSection = false
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                is ConversationViewState.MultiImageGrid -> {
                    // The grid reports an error only when the whole set resolves to one type.
                    // resolveErrorType never returns LoraStatusError or GenerationFailed, so those
                    // branches, like null, produce no error here.
                    when (resolveErrorType(canvasUIState.conversations)) {
                        null -> Unit
                        ErrorType.LoraStatusError -> Unit
                        // A set made entirely of prompt rejections, or a mix of prompt and image
                        // rejections, resolves to this type. The picker section stays shown.
                        ErrorType.PromptNotCompliant -> return ProcessingState.Error(
                            ErrorInfo(
                                errorType = ErrorType.PromptNotCompliant,
                                shouldShowImagePickerSection = true
                            )
                        )

                        // Reached only when every conversation in the grid is image non-compliant.
                        ErrorType.ImageNotCompliant -> return ProcessingState.Error(
                            ErrorInfo(
                                errorType = ErrorType.ImageNotCompliant,
                                shouldShowImagePickerSection = false
                            )
                        )

                        ErrorType.GenerationFailed -> Unit
                    }
                }

                is ConversationViewState.MultiImageSingleView -> {
                    // Only the selected conversation's status decides the error type. The whole
                    // list is consulted only in the image non-compliance case.
                    val targetState = canvasUIState.conversations[canvasUIState.selectedIndex]
                    when (val status = targetState.displayStatus) {
                        is GenerationState.NotCompliant -> {
                            val errorCode = ErrorType.ImageNotCompliant
                            // shouldShowImagePickerSection is false only when every conversation in the set is image
                            // non-compliant, e.g. 3 of 3; with 2 of 3 it is true.
                            val withNav =
                                resolveErrorType(canvasUIState.conversations) != errorCode
                            return ProcessingState.Error(
                                ErrorInfo(
                                    errorType = errorCode,
                                    shouldShowImagePickerSection = withNav
                                )
                            )
                        }

                        else -> {
                            // Unlike the SingleImage branch, every coded error here keeps the
                            // picker section shown.
                            errorCodeOf(status)?.let { code ->
                                when (code) {
                                    ErrorCode.NOT_SAFE_PROMPT -> {
                                        return ProcessingState.Error(
                                            ErrorInfo(
                                                errorType = ErrorType.PromptNotCompliant,
                                                errorCode = code,
                                                shouldShowImagePickerSection = true
                                            )
                                        )
                                    }

                                    ErrorCode.LORA_STATUS_TIP -> {
                                        return ProcessingState.Error(
                                            ErrorInfo(
                                                errorType = ErrorType.LoraStatusError,
                                                errorCode = code,
                                                shouldShowImagePickerSection = true
                                            )
                                        )
                                    }

                                    else -> {
                                        return ProcessingState.Error(
                                            ErrorInfo(
                                                errorType = ErrorType.GenerationFailed,
                                                errorCode = code,
                                                message = errorMessageOf(code),
                                                shouldShowImagePickerSection = true
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Only CommonAgentFailed and SpecialAgentFailed carry a code. Every other state, including
     * NotCompliant, maps to null.
     */
    private fun errorCodeOf(status: GenerationState): ErrorCode? {
        return when (status) {
            is GenerationState.CommonAgentFailed -> status.errorCode
            is GenerationState.SpecialAgentFailed -> status.errorCode
            else -> null
        }
    }

    /**
     * Reduces a set of statuses to one type. It returns null for an empty list, or when any
     * conversation is neither prompt-rejected nor image non-compliant.
     */
    fun resolveErrorType(conversations: List<ConversationDisplayState>): ErrorType? {
        if (conversations.isEmpty()) {
            return null
        }

        val totalCount = conversations.size
        val promptCount = conversations.count { errorCodeOf(it.displayStatus) == ErrorCode.NOT_SAFE_PROMPT }
        // The two counts never overlap, because errorCodeOf returns null for NotCompliant, so
        // their sum never exceeds the total.
        val imageCount = conversations.count { it.displayStatus is GenerationState.NotCompliant }

        // The checks run in order: all prompt, then all image, then a mix. For example, 3 prompt
        // of 3 gives PromptNotCompliant, and 3 image of 3 gives ImageNotCompliant. Also, 2 prompt
        // plus 1 image gives PromptNotCompliant, while 2 prompt plus 1 still generating gives
        // null.
        if (promptCount == totalCount) {
            return ErrorType.PromptNotCompliant
        }
        if (imageCount == totalCount) {
            return ErrorType.ImageNotCompliant
        }
        if (promptCount + imageCount == totalCount) {
            return ErrorType.PromptNotCompliant
        }

        return null
    }

    /**
     * NOT_SAFE_IMAGE has its own text, and every other code shares native_edit_save_failed.
     */
    fun errorMessageOf(code: ErrorCode): String {
        val context = PicchiApplication.appContext
        return when (code) {
            ErrorCode.NOT_SAFE_IMAGE -> context.getString(R.string.agent_not_safe_image)
            else -> context.getString(R.string.native_edit_save_failed)
        }
    }

}
