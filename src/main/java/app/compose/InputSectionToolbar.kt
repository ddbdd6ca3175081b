/*
 * Shows or hides the input-section toolbar with a fade, passing the toolbar state and every
 * callback unchanged to inputSectionToolbarContent. That builder is called once per composition,
 * and the callable it returns is invoked inside the animated block.
 */
package app.compose

import agent.display.ToolbarState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import app.animation.SectionAnimationDefaults

@Composable
fun inputSectionToolbar(
    modifier: Modifier,
    visible: Boolean,
    operationBtnUIState: ToolbarState,
    isExpanded: Boolean,
    onRetryClick: () -> Unit,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
    onComparePressStart: () -> Unit,
    onComparePressEnd: () -> Unit,
    isToolbarEnabled: Boolean = false,
    onMoreClick: () -> Unit = {},
    onAldeDexClick: () -> Unit,
    onStateChange: (Rect?) -> Unit,
    onHeightChange: (Rect?) -> Unit,
) {
    // Arguments are passed by position in the builder's own order, where isExpanded comes after
    // onAldeDexClick, so a change to either parameter list must keep the two aligned.
    val inputSectionToolbarContent =
        inputSectionToolbarContent(
            operationBtnUIState,
            onRetryClick,
            onUndoClick,
            onRedoClick,
            onGlobalUndoClick,
            onGlobalRedoClick,
            onComparePressStart,
            onComparePressEnd,
            isToolbarEnabled,
            onMoreClick,
            onAldeDexClick,
            isExpanded,
            onStateChange,
            onHeightChange,
        )
    // Enter and exit both use a 250 ms tween with the shared ease-in-out curve, so showing and
    // hiding take equal time. The modifier applies to the animated wrapper, not to the content.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn(animationSpec = tween(250, easing = SectionAnimationDefaults.easeInOut)),
        exit = fadeOut(animationSpec = tween(250, easing = SectionAnimationDefaults.easeInOut)),
    ) {
        // Composed while visible and during the exit fade. It leaves composition once the fade
        // ends.
        inputSectionToolbarContent()
    }
}
