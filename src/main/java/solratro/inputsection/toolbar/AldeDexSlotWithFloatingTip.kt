package solratro.inputsection.toolbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.CircularButton

/**
 * Native edit slot on the bottom toolbar.
 *
 * @param onAldeDexClick Native edit button click callback.
 * @param onBoundsChanged Optional reporter of the button's bounds in the root.
 * @param modifier Optional slot modifier, defaulted to [Modifier].
 */
@Composable
fun AldeDexSlotWithFloatingTip(
    onAldeDexClick: () -> Unit,
    onBoundsChanged: ((Rect) -> Unit)?,
    modifier: Modifier = Modifier
) {
    // The content must stay a single child because SingleChildMeasurePolicy measures exactly one.
    Layout(
        content = {
            val anchorModifier = if (onBoundsChanged != null) {
                Modifier
                    .onGloballyPositioned { coords -> onBoundsChanged(coords.boundsInRoot()) }
                    .testTag("agent_editor_input_section_native_edit")
            } else {
                // Both branches carry the same test tag, so tests find the button whether or not
                // bounds are reported.
                Modifier.testTag("agent_editor_input_section_native_edit")
            }
            CircularButton(
                modifier = anchorModifier,
                onClick = onAldeDexClick,
                enabled = true,
                iconId = R.string.icon_native_edit,
            )
        },
        modifier = modifier,
        measurePolicy = SingleChildMeasurePolicy,
    )
}
