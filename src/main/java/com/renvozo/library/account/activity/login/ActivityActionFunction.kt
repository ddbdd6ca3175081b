/*
 * Runs one of several actions on `receiver` when invoked, chosen by `kind`. Kind 0 forwards to
 * `AccountSdkLoginBaseActivity.onBackOrResult`, and kind 1 forwards to
 * `MtUnReportJavaCrashAdapter.uncaughtException`. Kind 2 opens the history editor for the focused
 * conversation of a `SolraTroViewModel` and returns Unit. Any other kind returns an error string
 * built from an `HttpRequestMessage`. A receiver of the wrong type for its kind throws
 * ClassCastException.
 */
package com.renvozo.library.account.activity.login

import app.agent.display.AgentDisplayState
import app.agent.display.SolraTroEvents
import app.agent.display.CanvasUiState
import com.renvozo.library.appcia.crash.adapter.MtUnReportJavaCrashAdapter
import com.renvozo.library.mtsubxml.ui.StatisticsReporter
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.http.HttpRequestMessage
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoManager
import com.renvozo.picchi.foundation.util.AnalyticsTracker
import com.renvozo.picchi.foundation.util.AppLogger

import kotlin.jvm.functions.Function0

class ActivityActionFunction(val receiver: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return AccountSdkLoginBaseActivity.onBackOrResult(receiver as AccountSdkLoginBaseActivity)
            1 -> return MtUnReportJavaCrashAdapter.uncaughtException(receiver as MtUnReportJavaCrashAdapter)
            2 -> {
                val viewModel = receiver as SolraTroViewModel
                with(viewModel) {
                    // 释放当前的实况照片会话
                    val session = LivePhotoManager.currentSession
                    // The shared field is cleared before `release()`, so
                    // `LivePhotoManager.currentSession` never points at a session that has already
                    // been released.
                    LivePhotoManager.currentSession = null
                    session?.release()

                    val canvas = uiState.a.value
                    if (canvas is AgentDisplayState.Ready) {
                        // Only the Single and Batch canvas states have a focused conversation.
                        val focusedId = when (val state = canvas.canvasUIState) {
                            is CanvasUiState.Single -> state.focusedConversationId
                            is CanvasUiState.Batch -> state.focusedConversationId
                            is CanvasUiState.MultiImageGrid -> {
                                AppLogger.info("SolraTroViewModel", "showHistory: MultiImageGrid mode does not support history")
                                // This returns from `invoke` itself, so no analytics are reported
                                // and no editor event is posted.
                                return Unit
                            }
                        }
                        // An empty id logs an error, and nothing is reported or posted.
                        if (focusedId.isEmpty()) {
                            AppLogger.error("SolraTroViewModel", "showHistory: focusedConversationId is empty", null)
                        } else {
                            // The analytics step is skipped when there is no project id, but the
                            // editor event below is still posted.
                            val currentProjectId = projectId
                            if (currentProjectId != null) {
                                // 埋点，历史记录数量
                                val readyState = uiState.a.value
                                if (readyState is AgentDisplayState.Ready) {
                                    val canvasUIState = readyState.canvasUIState
                                    // For example, a batch size of 3 gives "批量", and a batch size
                                    // of 1 gives "单张".
                                    val type = if (canvasUIState.batchSize() > 1) "批量" else "单张"
                                    val conversationId = canvasUIState.currentConversationId()
                                    if (conversationId != null) {
                                        val project = Picchi.mainCase.findProject(currentProjectId)
                                        if (project != null) {
                                            val conversationCase = project.conversationCases[conversationId]
                                            // If the project has no case for this conversation,
                                            // the list is empty, so the report says num "0". A
                                            // case whose `messageList` is null skips the report.
                                            val messageList = if (conversationCase != null) {
                                                conversationCase.messageList
                                            } else {
                                                emptyList()
                                            }
                                            if (messageList != null) {
                                                val paramMap = mapOf(
                                                    "project_id" to currentProjectId,
                                                    "num" to messageList.size.toString(),
                                                    "type" to type
                                                )
                                                StatisticsReporter.report(
                                                    AnalyticsTracker,
                                                    "picchi_history_record_click",
                                                    "eventId",
                                                    "picchi_history_record_click",
                                                    paramMap
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            // If the conversation has no latest message, `messageId` is null and
                            // is passed on as null.
                            val messageId = Picchi.mainCase.conversationStore.latestMessage(focusedId)?.messageId
                            editorEvents.post(
                                SolraTroEvents.EditorDraftEvent(
                                    projectId ?: "",
                                    focusedId,
                                    messageId
                                )
                            )
                        }
                    }
                }
                // Kind 2 returns Unit on every path.
                return Unit
            }
            else -> return "rollbackMessage error:" + (receiver as HttpRequestMessage)
        }
    }
}
