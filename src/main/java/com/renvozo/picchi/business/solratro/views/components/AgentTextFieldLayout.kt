/*
 * Lays out the agent input row: a weighted box holds the shimmering placeholder and the inner text
 * field, and a round send button sits beside it. The placeholder appears only while the text is
 * empty. It is drawn on an offscreen layer through a remembered GradientShimmerDrawer, which
 * recolours it with a moving gradient. Every State field is read during composition, so changes to
 * the text, placeholder, requireInput or sendContent recompose this layout. The send button's
 * dimming and click handling both derive from the same blank-content check.
 */
package com.renvozo.picchi.business.solratro.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFont
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Decoration of the agent input field: placeholder with gradient shimmer, the inner text field and the send button.
 */
class AgentTextFieldLayout(
    val onSend: () -> Unit,
    val gradientColors: IntArray,
    val shimmerOffset: State<Float>?,
    val showIcon: Boolean,
    val text: State<String>,
    val placeholder: State<String>,
    val requireInput: State<Boolean>,
    val sendContent: State<String?>,
) {

    /**
     * Receives the inner text field so it can be placed in the same Box as the placeholder, after
     * it in drawing order.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives this box all the width left after the 28dp send button and the 8dp
            // spacing.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterStart,
            ) {
                if (text.value.isEmpty()) {
                    // Keys are compared with equals, which for an IntArray means identity. A new
                    // drawer is created only when a different array instance or State object is
                    // passed, not when the array's contents change.
                    val shimmer = remember(gradientColors, shimmerOffset) {
                        GradientShimmerDrawer(gradientColors, shimmerOffset)
                    }
                    // Offscreen compositing confines the SrcIn blend to this layer's own pixels.
                    // Without it, the gradient rectangle would also blend with whatever is drawn
                    // behind the field.
                    val placeholderModifier = Modifier
                        .fillMaxWidth()
                        .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
                        .drawWithCache(shimmer)
                    // Under SrcIn this grey acts only as a mask. The visible colour comes from the
                    // gradient wherever the glyphs have alpha.
                    val placeholderStyle = TextStyle(
                        color = Color(0xFF6A7679),
                        fontSize = 16.sp,
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.None,
                        ),
                    )
                    // The icon shares placeholderModifier's Row, so the shimmer recolours the icon
                    // as well as the text.
                    if (showIcon) {
                        Row(
                            modifier = placeholderModifier,
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            IconFont(
                                textRes = 2131952680,
                                modifier = Modifier.width(16.dp),
                                color = Color(0xFF6A7679),
                                size = 16.sp,
                            )
                            // Weight 1 caps the text at the width left beside the 16dp icon.
                            // Step-based auto size then shrinks the font from 16sp toward 8sp
                            // until the single line fits.
                            Text(
                                text = placeholder.value,
                                modifier = Modifier.weight(1f),
                                autoSize = TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = 16.sp),
                                softWrap = false,
                                maxLines = 1,
                                style = placeholderStyle,
                            )
                        }
                    } else {
                        Text(
                            text = placeholder.value,
                            modifier = placeholderModifier,
                            autoSize = TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = 16.sp),
                            softWrap = false,
                            maxLines = 1,
                            style = placeholderStyle,
                        )
                    }
                }
                // Drawn after the placeholder, so the editable text is drawn over it.
                innerTextField()
            }

            // When input is required, the send button is dimmed and disabled while the content is blank
            val sendAlpha = if (requireInput.value && sendContent.value.isNullOrBlank()) 0.3f else 1.0f
            // For example, if requireInput is true and sendContent is "  " or null, the button is
            // disabled. If requireInput is false, the button stays enabled even with null content.
            val sendEnabled = !(requireInput.value && sendContent.value.isNullOrBlank())
            // The background is applied before clickable, so the dimmed circle and the click area
            // share the same 28dp bounds.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(28.dp)
                    .background(PicchiTheme.colors.buttonBackground.copy(alpha = sendAlpha), CircleShape)
                    .clickable(enabled = sendEnabled, onClick = onSend)
                    .testTag("agent_editor_input_section_send"),
                contentAlignment = Alignment.Center,
            ) {
                IconFont(
                    textRes = 2131952221,
                    color = PicchiTheme.colors.buttonIcon,
                    size = 18.sp,
                )
            }
        }
    }
}
