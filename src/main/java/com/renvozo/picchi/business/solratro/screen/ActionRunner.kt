/*
 * Wraps one of three screen actions as a no-argument function, so a caller can store it and run it
 * later; the integer type given at construction picks the action. The redo branch reads the view
 * model's projectId and current UI state, then gets a conversationId from the canvas state. It
 * looks up the project in the shared project manager and redoes only when that conversation
 * reports it can. A missing id or a UI state that is not ready is logged rather than thrown, while
 * an unknown project or a conversation that cannot redo ends silently.
 */
package com.renvozo.picchi.business.solratro.screen

import app.agent.display.AgentDisplayState
import app.agent.display.CanvasUiState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.foundation.util.AppLogger
import sidebar.ProjectEvents

/**
 * 通用动作执行器：根据类型执行对应的业务逻辑
 */
class ActionRunner(private val target: Any, private val type: Int) : () -> Unit {
    /**
     * type decides both the action and what target must be. 0 expects an SolraTroViewModel
     * (redo), and 1 expects an AlbumViewModel (clear live photo). Any other value expects a
     * ProjectEvents.Refresh callback, which gets Refresh(true). A mismatched target throws
     * ClassCastException.
     */
    override fun invoke() {
        when (type) {
            0 -> {
                // 重做：校验项目与会话后，在可重做时执行
                val viewModel = target as SolraTroViewModel
                val projectId = viewModel.projectId
                val uiState = viewModel.uiState.value
                // The project id is checked before the UI state, so a missing project id is logged
                // even when the UI is not Ready.
                if (!projectId.isNullOrEmpty()) {
                    when (uiState) {
                        is AgentDisplayState.Ready -> {
                            // Only Standard and SingleImage canvases give a conversationId; for
                            // MultiImageGrid the return below leaves invoke entirely.
                            val conversationId = when (val canvasState = uiState.canvasUIState) {
                                is CanvasUiState.Standard -> canvasState.conversationId
                                is CanvasUiState.SingleImage -> canvasState.conversationId
                                is CanvasUiState.MultiImageGrid -> {
                                    AppLogger.debug(
                                        "OperationUseCase",
                                        "redo: MultiImageGrid mode does not support redo"
                                    )
                                    return
                                }
                            }
                            if (conversationId.isEmpty()) {
                                AppLogger.error("OperationUseCase", "redo: conversationId is empty", null)
                            } else {
                                val projectManager = Picchi.mainCase.projectManager
                                if (projectId.isEmpty() || conversationId.isEmpty()) {
                                    MTLogger.error(
                                        "ProjectManagerCase",
                                        "redo: projectId or conversationId is empty"
                                    )
                                } else {
                                    // A projectId the project manager does not know ends here
                                    // silently, with no log.
                                    val project = projectManager.projects()[projectId]
                                    if (project != null) {
                                        // A missing conversation makes the safe call yield null,
                                        // which fails the == true test, so redo runs only for an
                                        // existing conversation that reports canRedo; the redo
                                        // itself is issued on the project.
                                        if (project.getConversation(conversationId)?.canRedo() == true) {
                                            project.redo()
                                        }
                                    }
                                }
                            }
                        }

                        is AgentDisplayState.Loading, is AgentDisplayState.Empty ->
                            AppLogger.debug("OperationUseCase", "redo: UI state is not ready")
                    }
                } else {
                    AppLogger.error("OperationUseCase", "redo: projectId is null or empty", null)
                }
            }
            // Any type other than 0 or 1, negatives included, falls through to the refresh branch
            // below.
            1 -> (target as AlbumViewModel).clearLivePhoto()
            else -> (target as (ProjectEvents.Refresh) -> Unit).invoke(ProjectEvents.Refresh(true))
        }
    }
}
