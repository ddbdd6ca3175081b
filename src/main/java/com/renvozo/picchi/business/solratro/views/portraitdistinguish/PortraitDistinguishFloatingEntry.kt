/*
 * Shows a floating pill button that starts as a small icon circle, widens after two seconds to
 * reveal a one-line label, then narrows again four seconds later. A single boolean transition
 * drives five animated values (pill width, label reveal width, spacing, end padding and label
 * alpha) with the same 450 ms easing, so they move in step. The label is measured ahead of time so
 * the expanded width is exact. The outer clickable box stays at least 48 dp wide, and the pill
 * inside it stays right-aligned.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import kotlin.comparisons.maxOf
import kotlinx.coroutines.delay
import app.prefs.Prefs
import com.renvozo.picchi.foundation.style.PicchiTheme

private val CollapsedSize = 32.dp
private val PillHeight = 32.dp
private val IconSize = 18.dp
private val EntryHeight = 48.dp
/**
 * The control points 0.42/0/0.58/1 form the standard ease-in-out curve shared by every animation
 * below.
 */
private val EntryEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

@Composable
fun PortraitDistinguishFloatingEntry(
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Dividing by fontScale cancels the user's font scaling, so the label always renders like
    // 12/16 sp at scale 1; for example, at scale 2 it uses 6 sp, which displays as 12. The 0.1
    // floor prevents division by zero.
    val fontScale = density.fontScale.coerceAtLeast(0.1f)
    val textSize = (12f / fontScale).sp
    val textLineHeight = (16f / fontScale).sp
    val tipText = stringResource(R.string.agent_editor_portrait_distinguish_entry)
    val textStyle = TextStyle(
        fontSize = textSize,
        fontWeight = FontWeight.SemiBold,
        lineHeight = textLineHeight
    )
    val textMeasurer = rememberTextMeasurer()
    // Measures the label unwrapped on one line and converts the pixel width to dp. The label Box
    // and Text below rely on this exact width.
    val expandedTextWidth = remember(tipText, textStyle, textMeasurer, density) {
        with(density) {
            textMeasurer.measure(tipText, textStyle, softWrap = false, maxLines = 1).size.width.toDp()
        }
    }
    // 29 dp is the 7 dp start padding plus the 18 dp icon plus the 4 dp expanded spacing, and 10
    // dp is the expanded end padding. The pill therefore fits the label exactly. When collapsed, 7
    // + 18 + 0 + 7 gives CollapsedSize.
    val expandedWidth = 29.dp + expandedTextWidth + 10.dp
    // Lets the clickable lambda always call the most recent onClick without rebuilding the
    // modifier.
    val onClickState = rememberUpdatedState(onClick)
    // Release builds never read the preference. The flag is used only as the LaunchedEffect key,
    // so a change restarts the expand and collapse sequence.
    val debugForceShow = if (!com.renvozo.picchi.BuildConfig.DEBUG) {
        false
    } else {
        Prefs.of("debug_runtime_flags")
            .getBoolean("force_show_portrait_distinguish_guide_every_time", false)
    }

    var showExpanded by remember { mutableStateOf(false) }
    val transition = updateTransition(targetState = showExpanded, label = "portrait_distinguish_entry_transition")
    val entryWidth by transition.animateDp(
        transitionSpec = { tween(durationMillis = 450, easing = EntryEasing) },
        label = "portrait_distinguish_entry_width"
    ) { expanded ->
        if (expanded) expandedWidth else CollapsedSize
    }
    val textRevealWidth by transition.animateDp(
        transitionSpec = { tween(durationMillis = 450, easing = EntryEasing) },
        label = "portrait_distinguish_entry_label_reveal_width"
    ) { expanded ->
        if (expanded) expandedTextWidth else 0.dp
    }
    val contentSpacing by transition.animateDp(
        transitionSpec = { tween(durationMillis = 450, easing = EntryEasing) },
        label = "portrait_distinguish_entry_content_spacing"
    ) { expanded ->
        if (expanded) 4.dp else 0.dp
    }
    val trailingPadding by transition.animateDp(
        transitionSpec = { tween(durationMillis = 450, easing = EntryEasing) },
        label = "portrait_distinguish_entry_end_padding"
    ) { expanded ->
        if (expanded) 10.dp else 7.dp
    }
    val textAlpha by transition.animateFloat(
        transitionSpec = { tween(durationMillis = 450, easing = EntryEasing) },
        label = "portrait_distinguish_entry_label_alpha"
    ) { expanded ->
        if (expanded) 1f else 0f
    }

    // Runs once when the entry enters composition, or again when the key changes. It is cancelled
    // if the entry leaves composition mid-delay.
    LaunchedEffect(debugForceShow) {
        delay(2_000L)
        showExpanded = true
        delay(4_000L)
        // The collapse starts 4 s after the expansion was requested, so the full label shows for
        // about 3.5 s once the 450 ms tween ends.
        showExpanded = false
    }

    // Keeps the touch target at least 48 dp wide even while the pill is 32 dp.
    val buttonWidth = maxOf(entryWidth, EntryHeight)
    val interactionSource = remember { MutableInteractionSource() }
    val colorPalette = PicchiTheme.colors
    // The offset shifts the box left by half of the width beyond CollapsedSize: -8 dp at 48 dp, or
    // -44 dp when the expanded width is 120 dp.
    Box(
        modifier = modifier
            .requiredWidth(buttonWidth)
            .height(EntryHeight)
            .offset(x = -((buttonWidth - CollapsedSize) / 2))
            .testTag("agent_editor_portrait_distinguish_entry")
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClickState.value.invoke() }
            ),
        contentAlignment = Alignment.CenterEnd
    ) {
        // CenterEnd alignment pins the pill to the box's right edge. Any extra box width is left
        // as an invisible touch area to its left.
        Row(
            modifier = Modifier
                .requiredWidth(entryWidth)
                .height(PillHeight)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.6f))
                .border(0.5.dp, colorPalette.borderPrimary, CircleShape)
                .padding(start = 7.dp, end = trailingPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.portrait_distinguish_entry_bg),
                contentDescription = null,
                modifier = Modifier.width(IconSize).height(IconSize)
            )
            Spacer(modifier = Modifier.width(contentSpacing))
            // Only this wrapper's width animates, and clipToBounds crops the full-width Text
            // inside it. The label is revealed left to right and never rewraps.
            Box(
                modifier = Modifier
                    .width(textRevealWidth)
                    .clipToBounds()
                    .alpha(textAlpha),
                contentAlignment = Alignment.CenterStart
            ) {
                // requiredWidth keeps the text at its measured width, even while its parent is
                // narrower.
                Text(
                    text = tipText,
                    style = textStyle,
                    color = colorPalette.contentWhite,
                    softWrap = false,
                    maxLines = 1,
                    overflow = TextOverflow.Clip,
                    modifier = Modifier.requiredWidth(expandedTextWidth)
                )
            }
        }
    }
}
