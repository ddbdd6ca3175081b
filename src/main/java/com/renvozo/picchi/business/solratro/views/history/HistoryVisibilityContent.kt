/*
 * Supplies the content of an AnimatedVisibility block for the operation history. Each composition
 * reads the operations list and the selected operation from their State holders, so a change to
 * either recomposes this block. It then renders the directory view with both.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import app.editmessage.AgentMessage

class HistoryVisibilityContent(
    private val viewModel: OperationHistoryViewModel,
    private val operations: State<List<AgentMessage>>,
    private val selectedOperation: State<AgentMessage?>
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        val operationList = operations.value
        val selected = selectedOperation.value
        // Remembered per view model, so recompositions reuse one debug handler until a different
        // view model is passed.
        val debugEventHandler = remember(viewModel) { HistoryDebugAction(viewModel, 0) }
        operationHistoryDirectoryView(
            operations = operationList,
            selectedOperation = selected,
            viewModel = viewModel,
            providerDebugEventHandler = debugEventHandler
        )
    }
}
