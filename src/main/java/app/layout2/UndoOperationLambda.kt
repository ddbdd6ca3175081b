/*
 * Bundles unrelated no-argument callbacks selected by `kind`. Kind 0 yields the first type
 * argument's classifier, kind 1 forwards to the activity, and every other kind runs a redo on the
 * current conversation of a view model's project. The redo path stops with a log entry at each
 * missing precondition and otherwise returns Unit, whether or not anything was redone.
 */
package app.layout2

import agent.display.CanvasState
import agent.display.ConversationViewState
import com.renvozo.library.account.activity.clouddisk.AccountCloudDiskOAuthSMSActivity
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.businessv2.main.project.ProjectCaseV2
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlin.reflect.KType

class UndoOperationLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // Throws IndexOutOfBoundsException when the list is empty, and the classifier itself
            // may be null.
            0 -> (target as List<KType>)[0].classifier
            1 -> AccountCloudDiskOAuthSMSActivity.provideValue(target as AccountCloudDiskOAuthSMSActivity)
            else -> {
                val viewModel = target as SolraTroViewModel
                val projectId = viewModel.projectId
                // The state is cast unchecked, so a value that is not a CanvasState throws
                // ClassCastException here, before the projectId check runs.
                val value = viewModel.uiState.value as CanvasState

                if (projectId.isNullOrEmpty()) {
                    SafeLogger.instance.error("OperationUseCase", "redo: projectId is null or empty", null)
                    return Unit
                }

                when (value) {
                    is CanvasState.Ready -> {
                        val canvasUIState = value.canvasUIState
                        // Only the two single-view modes carry a current conversation id. The grid
                        // branch leaves before any project lookup.
                        val conversationId = when (canvasUIState) {
                            is ConversationViewState.SingleImage -> canvasUIState.currentConversationId
                            is ConversationViewState.MultiImageSingleView -> canvasUIState.currentConversationId
                            is ConversationViewState.MultiImageGrid -> {
                                // 此模式下 redo 不可用
                                SafeLogger.instance.debug("OperationUseCase", "redo: MultiImageGrid mode does not support redo")
                                return Unit
                            }
                        }

                        if (conversationId.isEmpty()) {
                            SafeLogger.instance.error("OperationUseCase", "redo: conversationId is empty", null)
                            return Unit
                        }

                        val projectManager = Picchi.mainCase.projectManager
                        if (projectId.isEmpty() || conversationId.isEmpty()) {
                            PicchiLogger.warn("ProjectManagerCase", "redo: projectId or conversationId is empty")
                            return Unit
                        }
                        // A projectId with no entry gives null and the redo is skipped without a
                        // log. An entry of another type throws ClassCastException.
                        val projectCase = projectManager.getProjectCases().get(projectId) as ProjectCaseV2?
                        if (projectCase != null) {
                            // The edited time is touched only when a conversation case exists and
                            // its redo reports true.
                            if (projectCase.findConversationCase(conversationId)?.redo() == true) {
                                projectCase.touchProjectEditedAt()
                            }
                        }
                    }
                    is CanvasState.Loading,
                    is CanvasState.Empty -> {
                        SafeLogger.instance.debug("OperationUseCase", "redo: UI state is not ready")
                    }
                }
                Unit
            }
        }
    }
}
