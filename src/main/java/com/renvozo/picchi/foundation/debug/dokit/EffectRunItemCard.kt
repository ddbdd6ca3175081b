/*
 * Renders the body of one effect-run card from an EffectRunUiState. It shows a header with the
 * module name, the order and a run button, then the source effects, a caller-colored name line, an
 * optional cost and an optional output image preview. The caller supplies three callbacks. The
 * button passes the whole item to onButtonClick. Tapping the image or the detail link calls
 * onSelect, and long-pressing the image passes the output path to onImageSaved. Which parts appear
 * depends only on the item's status, costMs and outputImagePath.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.EffectRunItemCardContent(
    item: EffectRunUiState,
    name: String,
    textColor: Color,
    onButtonClick: (EffectRunUiState) -> Unit,
    showsAction: Boolean,
    onSelect: () -> Unit,
    onImageSaved: (String) -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weight(1f) the module name is measured last and gets only the leftover width,
            // so the order label and button stay fully visible on narrow cards.
            Text(
                item.moduleName,
                Modifier.weight(1f),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.width(8.dp))
            Text("order ${item.order}", color = Color.Gray, fontSize = 11.sp)
            Spacer(Modifier.width(8.dp))
            OutlinedButton(
                onClick = { onButtonClick(item) },
                enabled = showsAction && item.status != TaskStatus.TaskStatusRunning,
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                content = { Text("运行", fontSize = 12.sp) }
            )
        }
        // joinToString uses ", " as the separator, so the effects ["a", "b"] show as "effect: a,
        // b", and an empty list leaves just the prefix. The text is cut with an ellipsis after two
        // lines.
        Text(
            "effect: ${item.sourceEffects.joinToString()}",
            color = Color(0xFFB5B5B5),
            fontSize = 12.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Text(name, color = textColor, fontSize = 12.sp)
        // The cost line appears only when costMs is non-null, and a cost of 0 still shows as "0".
        item.costMs?.let { Text("$it", color = Color.Gray, fontSize = 11.sp) }
        item.outputImagePath?.let { path ->
            rememberFileBitmap(path, maxSize = 320).value?.also { bitmap ->
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = item.moduleName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(10.dp))
                        .combinedClickable(
                            onLongClick = { onImageSaved(path) },
                            onClick = onSelect
                        ),
                    contentScale = ContentScale.Fit
                )
                Text("长按图片可保存到相册", color = Color.Gray, fontSize = 11.sp)
            }
        }
        // An error status takes precedence. A failed run that also has an output path shows the
        // failure link, not the full-image link, and a run with neither shows no link.
        if (item.status is TaskStatus.TaskStatusError) {
            TextButton(
                onClick = onSelect,
                contentPadding = PaddingValues(0.dp),
                content = { FailureDetailLabel() }
            )
        } else if (item.outputImagePath != null) {
            TextButton(
                onClick = onSelect,
                contentPadding = PaddingValues(0.dp),
                content = { ViewFullImageLabel() }
            )
        }
    }
}
