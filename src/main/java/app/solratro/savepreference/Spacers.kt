package app.solratro.savepreference

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Vertical gap of [height] between the items of a column.
 */
@Composable
fun VerticalSpacer(height: Dp, modifier: Modifier = Modifier) {
    Spacer(modifier = modifier.height(height))
}

/**
 * Vertical gap of [value] dp.
 */
@Composable
fun VerticalSpacer(value: Int) {
    VerticalSpacer(height = value.dp)
}

/**
 * Clips to rounded corners of [radius] dp and fills with [backgroundColor].
 */
fun Modifier.roundedBackground(radius: Int, backgroundColor: Color): Modifier =
    clip(RoundedCornerShape(radius.dp)).background(backgroundColor)
