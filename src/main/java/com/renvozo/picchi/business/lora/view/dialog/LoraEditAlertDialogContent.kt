/*
 * Draws a centred edit dialog as a callable composable object. A form driven by editState sits at
 * the top, with a round close button laid over its top-right corner and a row of two equal buttons
 * below it. Every edit, clear, close, cancel and confirm action goes straight to the callbacks
 * given at construction. The only state the object keeps is the card's measured height, which is
 * remembered across recompositions. When the keyboard is open, that height is used to lift the
 * card just far enough that its bottom edge meets the top of the keyboard.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import theme.IconFontRes
import app.foundation.style.PicchiColors

internal class LoraEditAlertDialogContent(
    private val colors: PicchiColors,
    private val editState: LoraItemSnapshot,
    private val enabled: Boolean,
    private val onValueChange: (String) -> Unit,
    private val onClear: () -> Unit,
    private val onCloseClick: () -> Unit,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val density = LocalDensity.current
        // Keyboard inset in pixels. It is 0 when the keyboard is hidden, and then no lift is
        // applied.
        val imeBottom = WindowInsets.ime.getBottom(density)
        // Last measured card height. It starts at 0, so the first frame is drawn unshifted.
        // Writing the real value from onGloballyPositioned causes a recomposition that uses it.
        val dialogHeightPx = remember { mutableStateOf(0) }

        BoxWithConstraints(
            modifier = Modifier.fillMaxSize()
        ) {
            // Worked example of the lift computed next: with a 2000px screen, an 800px card and a
            // 900px keyboard, the centred card's bottom sits at (800+2000)/2 = 1400 and the
            // keyboard top at 2000-900 = 1100, so the card moves up 300px. With a 400px keyboard
            // the result is -200, which is clamped to 0.
            val screenHeightPx = with(density) { maxHeight.toPx() }.toInt()
            // How far the bottom edge of the centred dialog reaches under the keyboard
            val imeCompensationPx = if (imeBottom > 0 && dialogHeightPx.value > 0) {
                ((dialogHeightPx.value + screenHeightPx) / 2 - (screenHeightPx - imeBottom))
                    .coerceAtLeast(0)
            } else {
                // No lift while the keyboard is hidden or before the first measurement.
                0
            }

            // Modifier order matters here. The height is read after both paddings, so it is the
            // card's own height. The offset comes after that reading, so the lift moves the card
            // without changing what is measured. Clip then background give the rounded white fill.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 36.dp)
                    .padding(vertical = 48.dp)
                    .align(Alignment.Center)
                    .onGloballyPositioned { dialogHeightPx.value = it.size.height }
                    .offset { IntOffset(x = 0, y = -imeCompensationPx) }
                    .clip(RoundedCornerShape(24.dp))
                    .background(colors.backgroundPrimaryWhite),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The Box lets the close button overlay the form's top-right corner instead of
                // taking a row of its own.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The form gets the enabled flag and the edit callbacks as given. This class
                    // never changes editState itself.
                    LoraEditAlertForm(
                        editState = editState,
                        enabled = enabled,
                        onValueChange = onValueChange,
                        onClear = onClear,
                        cellContainerModifier = Modifier.fillMaxWidth()
                    )
                    // A 24dp circular close button inset 12dp from the top and end, with a 0.5dp
                    // border. Clicks reach onCloseClick through debouncedClickableNoRipple.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 12.dp, end = 12.dp)
                            .size(24.dp)
                            .clip(CircleShape)
                            .background(colors.backgroundSecondaryGray)
                            .border(
                                width = 0.5.dp,
                                color = colors.borderPrimary,
                                shape = CircleShape
                            )
                            .debouncedClickableNoRipple(onClick = onCloseClick),
                        contentAlignment = Alignment.Center
                    ) {
                        IconFontRes(
                            value = R.string.icon_lora_alert_close,
                            color = colors.contentPrimary,
                            fontSize = 16.sp
                        )
                    }
                }
                // Fixed 24dp gap between the form and the buttons.
                Spacer(modifier = Modifier.height(24.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons have weight 1f, so they split the row width equally after the
                    // 16dp gap. Zero content padding leaves the text layout to the shared lambdas
                    // in LoraEditAlertLambdas.
                    Button(
                        onClick = onCancel,
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.backgroundSecondaryGray,
                            contentColor = colors.contentPrimary
                        ),
                        border = BorderStroke(width = 1.dp, color = colors.borderPrimary),
                        contentPadding = PaddingValues(0.dp),
                        content = LoraEditAlertLambdas.editFirstButtonTextLambda
                    )
                    // The confirm button uses the black button background with white content and
                    // no border, which sets it apart from the outlined gray cancel button.
                    Button(
                        onClick = onConfirm,
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.backgroundBtnBlack,
                            contentColor = colors.contentWhite
                        ),
                        contentPadding = PaddingValues(0.dp),
                        content = LoraEditAlertLambdas.editSecondButtonTextLambda
                    )
                }
            }
        }
    }
}
