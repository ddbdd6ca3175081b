package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.GenerationState
import agent.display.PopupState
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.server.AppApiServer
import app.editmessage.AgentEditMessage
import com.renvozo.picchi.business.solratro.views.history.OperationHistorySheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Saving a version from the history settles the deferred charge of the agent edit that made it. */
@RunWith(RobolectricTestRunner::class)
class HistorySaveDebtTest {

    private fun roots(v: View): List<RootForTest> =
        if (v is RootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()

    private fun SemanticsNode.byTag(tag: String): SemanticsNode? =
        takeIf { config.getOrNull(SemanticsProperties.TestTag) == tag } ?: children.firstNotNullOfOrNull { it.byTag(tag) }

    private fun tagged(tag: String) = WindowManagerGlobal.getInstance().let { wm ->
        wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }.firstNotNullOfOrNull { it.semanticsOwner.rootSemanticsNode.byTag(tag) }
    }

    @Test
    fun savingAnEditedVersionSettlesTheOwedAgentEdit() {
        val server = AppApiServer().start()
        try {
            val opened = OpenedPhoto()
            val original = opened.picture()!!.currentAsset.id
            server.deferDebt = true
            opened.vm.sendCommand("make the sky brighter", null, null, null)
            idleUntil(60) { opened.picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            val edit = opened.conversation()!!.messageOperations.getMessages().last { it is AgentEditMessage }

            var owed: List<String>? = null
            Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
                OperationHistorySheet(PopupState.ShowHistory(opened.project.id, opened.project.conversationIds[0], edit.id),
                    PaddingValues(), { _, _, _, _, ids, _ -> owed = ids }, {}, {})
            }
            val save = "agent_editor_history_card_${edit.id}_save"
            idleUntil(20) { tagged(save) != null && owed == null && run { tagged(save)!!.config[SemanticsActions.OnClick].action!!.invoke(); owed != null } }
            assertEquals(listOf(edit.id), owed)
        } finally {
            server.stop()
        }
    }
}
