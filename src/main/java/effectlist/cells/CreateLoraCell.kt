/*
 * Builds the create tile of the effect list: a fixed-size column holding a light grey rounded
 * square with a dashed outline and a centred icon glyph, then a title label. Clicks go through
 * rememberDebouncedClick. The shared cornerRadius sets both the clip shape and the outline radius,
 * so changing it keeps the two aligned.
 */
package effectlist.cells

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solratro.savepreference.VerticalSpacer
import app.R
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick

/**
 * Also read by CompositeLambda kind 0, so both border setups use the same radius.
 */
internal val cornerRadius = 8.dp

internal val cellShape = RoundedCornerShape(cornerRadius)

@Composable
internal fun CreateLoraCell(
	onClick: () -> Unit,
) {
	// The 116dp height is the 84dp square plus a 4-unit spacer, which leaves the rest for the
	// title label.
	Column(
		modifier = Modifier
			.width(84.dp)
			.height(116.dp)
			.testTag("agent_editor_effect_create_lora")
			.clickable(onClick = rememberDebouncedClick(onClick)),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		// Clipping comes before background, so the grey fill takes the rounded shape. The outline
		// drawn later is clipped too.
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.height(84.dp)
				.clip(cellShape)
				.background(Color(0xFFF2F5F9))
				.drawWithCache {
					// drawWithCache reruns this block only when the size or the state it reads
					// changes, so these pixel values are not recomputed on every frame.
					val strokeWidthPx = 1.dp.toPx()
					val radiusPx = cornerRadius.toPx() - strokeWidthPx / 2
					val dashLengthPx = 3.dp.toPx()
					// The stroke is centred on its path, so shrinking the rectangle by one stroke
					// width and insetting it by half keeps it inside the box. At density 3 an 84dp
					// box is 252px: the stroke is 3px and the outline is 249px, placed at 1.5px.
					val borderSize = Size(size.width - strokeWidthPx, size.height - strokeWidthPx)
					onDrawWithContent(
						DashedBorderDrawer(
							inset = strokeWidthPx / 2,
							cornerRadius = radiusPx,
							strokeWidth = strokeWidthPx,
							dashLength = dashLengthPx,
							size = borderSize,
						),
					)
				},
			contentAlignment = Alignment.Center,
		) {
			IconFontRes(
				resId =
					R.`string`.picchi_effect_list_lora_item_empty_diagnosticelement_loraiteminfo_i,
				modifier = Modifier.size(28.dp),
				color = PicchiTheme.colors.contentSecondary,
				fontSize = 28.sp,
			)
		}

		VerticalSpacer(4)

		// The title comes from a string resource, so it follows the app's locale.
		EffectCellTitleLabel(label = stringResource(R.`string`.picchi_effect_list_create_lora_name))
	}
}
