package effectlist.cells

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solratro.savepreference.VerticalSpacer
import coil3.compose.AsyncImage
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import com.renvozo.picchi.foundation.style.PicchiTheme
import preset.style.PresetIntent

/** Card shell of every effect cell, as CreateLoraCell lays it out: an 84 dp tile and a one-line title. */
@Composable
internal fun EffectCardScaffold(
    title: String,
    testTag: String,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    Column(
        modifier = Modifier.width(84.dp).height(116.dp).testTag(testTag)
            .clickable(onClick = rememberDebouncedClick(onClick)),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().height(84.dp).clip(cellShape)
                .background(PicchiTheme.colors.backgroundSecondaryGray),
            content = content,
        )
        VerticalSpacer(4)
        EffectCellTitleLabel(label = title)
    }
}

@Composable
internal fun EffectCellTitleLabel(label: String) {
    Text(
        text = label,
        modifier = Modifier.fillMaxWidth(),
        color = PicchiTheme.colors.contentPrimary,
        fontSize = 12.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** One row of the effect strip: the cell of the row's kind. */
@Composable
fun EffectRowCell(row: PresetIntent, onClick: () -> Unit) {
    when (row) {
        PresetIntent.CreateLora -> CreateLoraCell(onClick)
        is PresetIntent.LoraItem -> EffectCardScaffold(
            title = row.item.name,
            testTag = "agent_editor_effect_lora_${row.item.taskId}",
            onClick = onClick,
        ) {
            AsyncImage(model = row.item.thumbUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        is PresetIntent.PresetItem -> PresetCell(row.item, "agent_editor_effect_preset_${row.categoryId}_${row.item.presetId}", onClick)
        is PresetIntent.CreatorDnaItem -> CreatorDnaCell.Show(row.item, onClick)
        is PresetIntent.MakeupItem -> MakeupCell(row.item, onClick)
    }
}
