/*
 * Builds a makeup look card whose title is the look name and whose test tag is derived from the
 * look's ids.
 */
package effectlist.cells

import androidx.compose.runtime.Composable
import weldarex.AgentMakeupLookDisplay

@Composable
fun MakeupCell(
    item: AgentMakeupLookDisplay,
    onClick: () -> Unit,
) {
    // apply puts this instance in scope, so its BoxScope.Content extension can be called inside
    // the content lambda, which must supply the BoxScope receiver.
    MakeupCellContent(item).apply {
        EffectCardScaffold(
            title = item.name,
            testTag = "agent_editor_effect_makeup_${item.artistId}_${item.lookId}",
            onClick = onClick,
            content = { Content() },
        )
    }
}
