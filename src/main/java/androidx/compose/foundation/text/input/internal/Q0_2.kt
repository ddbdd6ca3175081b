/*
 * A no-argument callback whose field a chooses what to do with the captured object b. Kind 1 reads
 * b as a SolraTroViewModel, sends an undo-click analytics event, then asks each conversation the
 * project returns for a global undo to undo itself, and returns Unit. Any other kind reads b as a
 * datetime format parser and returns whatever x1_2.a produces from an end-of-input message
 * builder.
 */
package androidx.compose.foundation.text.input.internal

import EventParams.AnalyticsParams
import androidx.compose.foundation.layout.x1_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.BasicLogger
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.foundation.util.AnalyticsTracker
import com.renvozo.picchi.foundation.util.AppLogger
import kotlin.jvm.functions.Function0

class Q0_2(@JvmField val b: Any?, @JvmField val a: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            1 -> {
                val viewModel = b as SolraTroViewModel
                val eventProjectId = viewModel.projectId
                // The event is sent whenever the id is non-null, even if it is empty, whereas the
                // undo below also needs a non-empty id.
                if (eventProjectId != null) {
                    AnalyticsTracker.track(
                        "picchi_undo_click",
                        AnalyticsParams.singleParam("project_id", eventProjectId, AnalyticsTracker.INSTANCE, "picchi_undo_click", "eventId")
                    )
                }
                val projectId = viewModel.projectId
                if (projectId != null && projectId.length != 0) {
                    val project = Picchi.mainCase.getProject(projectId)
                    // A missing project and a project that refuses global undo log the same
                    // warning and change nothing.
                    if (project == null || !project.canGlobalUndo()) {
                        AppLogger.INSTANCE.warn("OperationUseCase", "globalUndo: cannot perform global undo")
                    } else if (!project.canGlobalUndo()) {
                        BasicLogger.info("ProjectCaseV2", "[globalUndo] Cannot perform: canGlobalUndo() returned false")
                    } else {
                        // If this returns null, nothing is undone and no completion line is
                        // logged.
                        val conversations = project.findConversationsForGlobalAction("globalUndo")
                        if (conversations != null) {
                            var undoneAny = false
                            var success = true
                            // A failed undo does not stop the loop, so every conversation is
                            // tried. For example, with three conversations where the second fails,
                            // undoneAny ends true and success ends false.
                            for (item in conversations) {
                                val conversationCase = item as ConversationCase
                                if (conversationCase.undo()) {
                                    undoneAny = true
                                } else {
                                    BasicLogger.error("ProjectCaseV2", "[globalUndo] Failed to undo conversation: " + conversationCase.conversationId)
                                    success = false
                                }
                            }
                            // The project's edit time is refreshed only if at least one
                            // conversation was actually undone.
                            if (undoneAny) {
                                project.touchProjectEditedAt()
                            }
                            // With an empty list, this still logs success=true, because no failure
                            // was seen.
                            BasicLogger.info("ProjectCaseV2", "[globalUndo] Completed: success=" + success)
                        }
                    }
                } else {
                    AppLogger.INSTANCE.error("OperationUseCase", "globalUndo: projectId is null or empty", null)
                }
                // The result is Unit on every path, whether the undo ran or not.
                Unit
            }
            else -> {
                val parser = b as kotlinx.datetime.internal.format.parser.r
                // The message prefix, parser.a and a closing quote are passed together, and the
                // call's result is returned unchanged.
                x1_2.a(StringBuilder("Unexpected end of input: yet to parse '"), parser.a, '\'')
            }
        }
    }
}
