package androidx.compose.foundation.text.input.internal

import agentevent.AgentEvent
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.NavigationItemKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.IntSize
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import kotlin.jvm.functions.Function1
import sql.SqlStatement

/**
 * The branch is chosen by a; b and value are cast to that branch's types, and a wrong pairing
 * throws ClassCastException.
 */
class c1_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (a) {
            0 -> TextFieldDecoratorModifierNode.w(b as TextFieldDecoratorModifierNode, value as List<*>)
            1 -> DatePickerDefaults.b(b as String, value as SemanticsPropertyReceiver)
            2 -> NavigationItemKt.i(b as MutableIntState, value as IntSize)
            3 -> {
                val mainEventViewModel = b as MainEventViewModel
                val projectId = value as String
                // The notification id becomes the project of a new conversation, with the
                // notification recorded as where it was entered from.
                mainEventViewModel.dispatchEvent(AgentEvent.CreateConversation(projectId, AgentEnterFromType.NOTIFICATION, -1, null))
                Unit
            }
            else -> {
                val selectProjectV2ById = b as ProjectV2Queries.SelectProjectV2ById
                val statement = value as SqlStatement
                // Index 0 is the statement's first parameter; this binder sets no other.
                statement.bind(0, selectProjectV2ById.id)
                Unit
            }
        }
    }
}
