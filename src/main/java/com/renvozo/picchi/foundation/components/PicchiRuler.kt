/*
 * Shows a numeric label above a 20dp-tall canvas, all driven by one local float state. The
 * caller's value feeds that state, which the label, the pointer handler and the draw block all
 * read. The handler also receives onValueChange and the range, and the drawer receives the range
 * and the tick colors. Both share the same 7dp step size.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
fun PicchiRuler(
    modifier: Modifier,
    value: Float,
    range: IntRange = -45..45,
    onValueChange: (Float) -> Unit,
    textColor: Color = PicchiTheme.colors.contentPrimary,
    activeColor: Color = PicchiTheme.colors.backgroundBtnBlack,
    majorTickColor: Color = PicchiTheme.colors.contentSecondary.copy(
        0.6f
    ),
    centerLineColor: Color = PicchiTheme.colors.contentSecondary.copy(
        0.4f
    ),
    testTag: String? = null,
) {
    val density = LocalDensity.current
    // Converts 7dp to pixels once for the handler and drawer, for example 14px at density 2.0.
    val stepSizePx = remember { with(density) { 7.dp.toPx() } }
    // Text, handler and drawer all read this one state, which starts from value and takes each new
    // value, so the label and ticks follow a drag together.
    val currentValue = remember { mutableFloatStateOf(value) }
    // Runs again only when the caller passes a different value, copying it into the local state
    // that the handler and drawer share.
    LaunchedEffect(value) { currentValue.floatValue = value }
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = "%.1f".format(currentValue.floatValue),
            color = textColor,
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Rebuilt only when range or onValueChange changes. The same state object is reused, so no
        // value is lost.
        val handler = remember(range, onValueChange) {
            ValueDragHandler(
                stepSizePx = stepSizePx,
                range = range,
                onValueChange = onValueChange,
                currentValue = currentValue,
            )
        }
        // Rebuilt when range or a color changes. Reading the state while drawing keeps the ticks
        // current without recreating the drawer.
        val drawer = remember(range, majorTickColor, centerLineColor, activeColor) {
            TickRulerDrawer(
                stepSizePx = stepSizePx,
                range = range,
                majorTickColor = majorTickColor,
                centerLineColor = centerLineColor,
                activeColor = activeColor,
                currentValue = currentValue,
            )
        }
        // The test tag is added only when one is supplied.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .let { if (testTag != null) it.testTag(testTag) else it }
                .pointerInput(Unit, handler),
            onDraw = drawer,
        )
    }
}
