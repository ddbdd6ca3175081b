/*
 * Wraps SliderCenterBar with a percent-of-range accessibility description and forwards drag start.
 * On drag end it calls onEnd and then reports the final value through onValueChanged.
 */
package com.renvozo.picchi.business.aldedex.view

import kotlin.math.roundToInt

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.renvozo.picchi.foundation.components.SliderCenterBar

@Composable
fun AldeDexAdjustSlider(
  modifier: Modifier,
  value: Float,
  onValueChange: (Float) -> Unit,
  onStart: () -> Unit,
  onEnd: () -> Unit,
  min: Float = -100f,
  max: Float = 100f,
  enabled: Boolean = true,
  onValueChanged: (Float) -> Unit = {}
) {
  // Truncated position within min..max: with the defaults, value 0 gives (100/200)*100 = 50, and
  // -99.5 gives 0.25, which truncates to 0.
  val percent = (((value - min) / (max - min)) * 100).toInt()
  // Rebuilt only when the whole percent changes, not on every value change.
  val description = remember(percent) { PercentDescription(percent) }
  SliderCenterBar(
    modifier.semantics(mergeDescendants = false, properties = description),
    value,
    onValueChange,
    min,
    max,
    startValue = 0f,
    enabled = enabled,
    thumbVisible = true,
    valueFormatter = { it.roundToInt().toString() },
    onDragStart = { onStart() },
    onDragEnd = { onEnd(); onValueChanged(it) }
  )
}
