/*
 * Lays out an editor toolbar row with the undo/redo controls at the start and a trailing group of
 * retry, AldeDex and compare buttons. A weighted spacer pushes that group to the end of the row.
 * The CanvasAction state decides retry and compare: Hidden leaves the button out, Normal enables
 * it, and any other state shows it disabled. Every click and press is forwarded to a
 * caller-supplied lambda, and the composable keeps no state of its own.
 */
package app.solratro.toolbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import app.agent.display.CanvasAction
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.business.solratro.views.bottom.inputsection.InputSectionSpacing
import com.renvozo.picchi.foundation.components.ActionButton
import com.renvozo.picchi.foundation.components.CompareButton

/**
 * modifier has no default value, so every caller must pass one.
 */
@Composable
fun ToolbarSection(
    operationBtnUIState: CanvasAction,
    onRetryClick: () -> Unit,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
    onComparePressStart: () -> Unit,
    onComparePressEnd: () -> Unit,
    onAldeDexClick: () -> Unit,
    showAldeDex: Boolean,
    aldeDexCallback: ((Any?) -> Unit)?,
    onToolbarPositioned: ((LayoutCoordinates) -> Unit)?,
    modifier: Modifier,
) {
    // The caller's modifier comes first, and the fixed toolbar height and 12dp bottom padding are
    // chained after it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(InputSectionSpacing.toolbarHeight)
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Receives the whole button state plus both the local and the global undo/redo callbacks,
        // and decides inside how to show them.
        UndoRedoSection(
            operationBtnUIState = operationBtnUIState,
            onUndoClick = onUndoClick,
            onRedoClick = onRedoClick,
            onGlobalUndoClick = onGlobalUndoClick,
            onGlobalRedoClick = onGlobalRedoClick
        )
        
        // Weight 1f takes all leftover width, so the trailing group stays flush at the end however
        // wide the undo/redo section is.
        Spacer(modifier = Modifier.weight(1f))
        
        // The 12dp gaps fall only between visible buttons, because hidden ones are never composed.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // retry 按钮
            if (operationBtnUIState.retryButtonState != ButtonState.Hidden) {
                // The position callback is attached only when one is supplied. It reports the
                // retry button's coordinates, so nothing is reported while retry is Hidden.
                ActionButton(
                    modifier = Modifier
                        .then(if (onToolbarPositioned != null) Modifier.onGloballyPositioned(onToolbarPositioned) else Modifier)
                        .testTag("agent_editor_toolbar_retry"),
                    onClick = onRetryClick,
                    enabled = operationBtnUIState.retryButtonState == ButtonState.Normal,
                    icon = 2131952678
                )
            }
            
            // aldeDex 按钮
            if (showAldeDex) {
                // Arguments are passed by position, with null as the third.
                AldeDexSection(
                    onAldeDexClick,
                    aldeDexCallback,
                    null
                )
            }
            
            // Compare 按钮
            if (operationBtnUIState.compareButtonState != ButtonState.Hidden) {
                // Press start and press end are reported as separate events, so the caller can act
                // for the length of a press.
                CompareButton(
                    modifier = Modifier.testTag("agent_editor_toolbar_compare"),
                    onPressStart = onComparePressStart,
                    onPressEnd = onComparePressEnd,
                    enabled = operationBtnUIState.compareButtonState == ButtonState.Normal
                )
            }
        }
    }
}
