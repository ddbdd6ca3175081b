/*
 * A one-argument callback dispatched on a. Kind 3 asks a MainEventViewModel to start a
 * conversation for the given project id, marked as entered from a notification. Other kinds bind
 * the captured query's id to a SQL statement, and both kinds return Unit.
 */
package androidx.compose.foundation.text.input.internal

import agentevent.AgentEvent
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import kotlin.jvm.functions.Function1
import sql.SqlStatement

class c1_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Kinds 0, 1 and 2 were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            3 -> {
                val mainEventViewModel = b as MainEventViewModel
                val projectId = value as String
                mainEventViewModel.dispatchEvent(AgentEvent.CreateConversation(projectId, AgentEnterFromType.NOTIFICATION, -1, null))
                Unit
            }
            else -> {
                val selectProjectV2ById = b as ProjectV2Queries.SelectProjectV2ById
                val statement = value as SqlStatement
                // Index 0 is the statement's first placeholder, so the query's SQL must have one
                // there for this bind to match.
                statement.bind(0, selectProjectV2ById.id)
                Unit
            }
        }
    }
}
