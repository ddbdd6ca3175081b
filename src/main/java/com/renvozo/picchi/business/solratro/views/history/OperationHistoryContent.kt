/*
 * Renders the operation history inside an animated-visibility block. It reads the history list and
 * selected message from their states and passes them to OperationHistoryList with the view model
 * and a remembered action. The action is a ViewModelActionLambda of kind 3 over the view model. It
 * is cached in the composer's remembered slot and rebuilt only when the view model instance
 * changes or nothing is remembered yet.
 */
package com.renvozo.picchi.business.solratro.views.history

import actions.ViewModelActionLambda
import agent.edit.AldeDexMessageBase
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.State
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel

class OperationHistoryContent(
    val viewModel: OperationHistoryViewModel,
    val historyState: State<List<AldeDexMessageBase>>,
    val selectedState: State<AldeDexMessageBase?>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedVisibilityScope,
        p2: Composer,
        p3: Int,
    ) {
        // Start and end are both guarded by isTraceInProgress, so the two trace calls stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1541238706, p3, -1, "com.renvozo.picchi.business.solratro.views.history.OperationHistoryView.<anonymous>.<anonymous> (OperationHistoryView.kt:339)")
        }
        val composer = p2
        // Reading both .value properties here subscribes this composition to them, so a new list
        // or selection recomposes the content.
        val historyList = historyState.value
        val currentMessage = selectedState.value
        val viewModel = viewModel
        val restartGroup = composer.changedInstance(viewModel)
        var rememberedValue = composer.rememberedValue()
        if (restartGroup || rememberedValue === Composer.Companion.Empty) {
            rememberedValue = ViewModelActionLambda(viewModel, 3)
            composer.updateRememberedValue(rememberedValue)
        }

        HistoryComposables.OperationHistoryList(
            historyList,
            currentMessage,
            viewModel,
            rememberedValue as () -> Unit,
            composer,
            0
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
