/*
 * Draws a full-width rounded gray pill holding the open-lora-list label at 8 sp. It measures the
 * label's single-line width in pixels and passes that width and the text to MeasuredTextContent.
 * While isVisible is true, a SideEffect is registered on each composition.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Af
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme
import modifiers.backgroundWithCorner

@Composable
internal fun BottomTextMeasureContent(
    isVisible: MutableState<Boolean>,
) {
    if (isVisible.value) {
        SideEffect(Af(1) as () -> Unit)
    }
    val text = stringResource(R.string.picchi_bottom_bar_open_lora_list)
    val textMeasurer = rememberTextMeasurer()
    val textStyle = LocalTextStyle.current.copy(fontSize = 8.sp)
    // Width in pixels of the text laid out on a single line
    val textWidth = remember(text, textStyle, textMeasurer) {
        // With softWrap off and one line, this is the width of the whole label unwrapped, even
        // when it is wider than the box.
        textMeasurer.measure(text, textStyle, softWrap = false, maxLines = 1).size.width
    }
    val modifier = Modifier
        .padding(horizontal = 16.dp)
        .padding(bottom = 16.dp)
        .fillMaxWidth()
    val pictureTokens = PicchiTheme.colors
    BoxWithConstraints(
        modifier = backgroundWithCorner(999, modifier, pictureTokens.backgroundPrimaryGray)
            .padding(
                horizontal = 16.dp,
                vertical = 4.dp,
            ),
    ) {
        MeasuredTextContent(
            textWidthPx = textWidth,
            text = text,
        )
    }
}
