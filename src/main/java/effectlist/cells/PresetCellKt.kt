/*
 * Unlike MakeupCell, the caller passes the test tag in, and the preset title becomes the card
 * title.
 */
package effectlist.cells

import agent.display.AgentPresetDisplay
import androidx.compose.runtime.Composable

/** 预设卡片 —— 卡片外壳委托给 [EffectCardScaffold]，角标语义归 [PresetCellContent]。 */
@Composable
fun PresetCell(
    item: AgentPresetDisplay,
    testTag: String,
    onClick: () -> Unit,
) {
    // apply exposes PresetCellContent's BoxScope extension to the content lambda, which provides
    // the box receiver.
    PresetCellContent(item).apply {
        EffectCardScaffold(
            title = item.title,
            testTag = testTag,
            onClick = onClick,
            content = { Content() },
        )
    }
}
