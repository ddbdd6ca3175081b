/*
 * Fills the screen with a box for one guide step. Each tap on it goes to a StepTapHandler built
 * from step, onDismiss and stepState. Step 1 shows Step1Layer over guideRect1, and every other
 * step shows Step2Layer over guideRect2. The test tag carries the step number, for example
 * "…_step_2".
 */
package agent.editor.nativeguide

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag

class GuideStepContent(
    private val onDismiss: () -> Unit,
    private val stepState: MutableState<Int>,
    private val guideRect1: Rect,
    private val guideRect2: Rect
) {

    @Composable
    @JvmName(name = "invoke")
    @Suppress(names = ["NAME_SHADOWING", "UNCHECKED_CAST"])
    operator fun invoke(
        step: Int
    ) {
        // pointerInput is keyed on step, so gesture detection restarts when the step changes.
        // remember rebuilds the handler only when step or onDismiss changes, and stepState is not
        // part of its keys.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .testTag(tag = "agent_editor_new_version_guide_step_" + step)
                .pointerInput(
                    step,
                    remember(step, onDismiss) {
                        StepTapHandler(
                            step,
                            onDismiss,
                            stepState
                        )
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Any value other than 1, including 0 or 3, falls through to the step 2 layer.
            if (step == 1) {
                Step1Layer(guideRect = guideRect1)
            } else {
                Step2Layer(guideRect = guideRect2)
            }
        }
    }
}
