/*
 * Draws the body of a discard confirmation as a callable composable object: a rounded, padded card
 * with a bold title above a row of two equal pill-shaped buttons. The constructor only stores the
 * two callbacks. invoke() builds the layout on each composition and routes taps on the first
 * button to onConfirm and taps on the second to onCancel. Nothing here closes the dialog or keeps
 * state, so dismissal depends on what the callbacks do. Every colour is fetched from
 * getColors(currentComposer), so it follows the current theme.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.getColors
import uikit.roundedBackground

/**
 * 放弃选择确认弹窗内容：标题加确认、取消两个按钮。
 */
internal class PortraitDiscardDialogContent(
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) {

    /**
     * Declared as operator invoke so a held instance can be called like a composable function, for
     * example content(), from inside whatever composable hosts the dialog.
     */
    @Composable
    operator fun invoke() {
        // The 36dp horizontal padding sits inside the modifier handed to roundedBackground, while
        // the 24dp padding is chained after its result and insets the title and buttons. For a
        // 360dp-wide parent the widths work out as 360 - 2×36 - 2×24 = 240dp left for content.
        val modifier = roundedBackground(
            24f,
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 36.dp),
            getColors(currentComposer).surfaceBackground
        )
            .padding(horizontal = 24.dp, vertical = 24.dp)
        // The title and the button row are stacked with 24dp between them. In the row both boxes
        // take weight(1f), so after the 16dp gap they split the rest equally: 240dp gives (240 -
        // 16) / 2 = 112dp each, at 48dp high. clip(CircleShape) comes before background and
        // clickable, so the fill and the press ripple keep the pill outline. The test tags let UI
        // tests find each button. The confirm button uses the secondary colours with a 1dp border,
        // and the cancel button uses the primary colours.
        Column(
            modifier,
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
            content = {
                val title = stringResource(2131953567)
                Text(
                    title,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth(),
                    color = getColors(currentComposer).textPrimary
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                    content = {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp)
                                .clip(CircleShape)
                                .background(getColors(currentComposer).secondaryButtonBackground)
                                .border(
                                    1.dp,
                                    getColors(currentComposer).secondaryButtonBorder,
                                    CircleShape
                                )
                                .testTag("portrait_distinguish_discard_confirm")
                                .clickable(onClick = onConfirm),
                            contentAlignment = Alignment.Center,
                            content = {
                                Text(
                                    stringResource(2131952272),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = getColors(currentComposer).textPrimary
                                )
                            }
                        )
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp)
                                .clip(CircleShape)
                                .background(getColors(currentComposer).primaryButtonBackground)
                                .testTag("portrait_distinguish_discard_cancel")
                                .clickable(onClick = onCancel),
                            contentAlignment = Alignment.Center,
                            content = {
                                Text(
                                    stringResource(2131952261),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = getColors(currentComposer).primaryButtonText
                                )
                            }
                        )
                    }
                )
            }
        )
    }
}
