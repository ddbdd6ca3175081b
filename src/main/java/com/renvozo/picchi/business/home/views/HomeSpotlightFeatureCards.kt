/*
 * Draws the home screen's spotlight cards in Compose, as one full-width card or two equal cards
 * side by side, each with a 44dp circular thumbnail, a title, an optional trailing circle and an
 * optional live badge. Both card layouts read a SceneRowItem: selected adds an animated gradient
 * border, enabled shows the badge above the top-end corner, badge picks the trailing circle, and
 * onRowClick handles a debounced tap on the whole card. The private constants below are shared by
 * both layouts, so the two match in size, shape and color. The live badge sweeps a blurred white
 * highlight across itself forever, unless the system animator scale is zero.
 */
package com.renvozo.picchi.business.home.views

import android.provider.Settings
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.animatedGradientBorder
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.foundation.style.IconFontById
import app.foundation.style.IconFontRes

/**
 * Gap between the two cards of the dual row. With a 360dp-wide row, each weighted card gets (360 -
 * 8) / 2 = 176dp.
 */
private val cardSpacing = 8.dp
/**
 * The live badge is moved up by this amount so it sits across the card's top edge instead of
 * inside it.
 */
private val badgeOffset = 10.dp
/**
 * Used by the card shape and by the gradient border, so the border follows the same rounded
 * outline that the card is clipped to.
 */
private val cornerRadius = 28.dp
/**
 * Fixed card height. With 6dp of top and bottom padding it leaves 56 - 6 - 6 = 44dp of content,
 * the exact size of the leading thumbnail.
 */
private val cardHeight = 56.dp
private val shadowElevation = 4.dp
private val cardBackground = Color(0xFFFCFDFE)
private val thumbBackground = Color(0xFFE8EEF5)
/**
 * Colors for the selected card's border. The list starts and ends on the same color, so both ends
 * of the gradient match.
 */
private val borderGradientColors = listOf(
    Color(0xFFE3A0FF),
    Color(0xFFFFB082),
    Color(0xFF82F7FF),
    Color(0xFFFFB082),
    Color(0xFFE3A0FF),
)

/**
 * Splits the row into two cards with weight 1f each, so they share the width left after the 8dp
 * gap equally, whatever the length of their titles.
 */
@Composable
fun HomeSpotlightDualFeatureCardRow(
    first: SceneRowItem,
    second: SceneRowItem,
    firstTestTagId: String,
    secondTestTagId: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(cardHeight),
        horizontalArrangement = Arrangement.spacedBy(cardSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        HomeSpotlightDualSingleCard(
            item = first,
            testTagId = firstTestTagId,
            modifier = Modifier.weight(1f),
        )
        HomeSpotlightDualSingleCard(
            item = second,
            testTagId = secondTestTagId,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Compact card with a title only. Its size comes from the caller's modifier, which in the dual row
 * is the weighted slot. The outer Box exists so the live badge can be layered over the card's
 * top-end corner.
 */
@Composable
fun HomeSpotlightDualSingleCard(
    item: SceneRowItem,
    testTagId: String,
    modifier: Modifier,
) {
    val shape = RoundedCornerShape(cornerRadius)
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // When the item is not selected, the empty Modifier leaves the chain below unchanged.
        val borderModifier = if (item.selected) {
            Modifier.animatedGradientBorder(
                borderGradientColors,
                cornerRadius = cornerRadius,
                borderWidth = 1.dp,
                // One turn of the gradient every 4s (as the editor's bubbles), with no glow.
                durationMillis = 4000,
                effectRadius = 0.dp,
                effectAlpha = 0f,
            )
        } else {
            Modifier
        }

        // The border is applied before the shadow and the clip, so the clip does not cut it. The
        // click handler comes after the clip and before the padding, so the padded area is
        // tappable too.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .then(borderModifier)
                .shadow(
                    elevation = shadowElevation,
                    shape = shape,
                    ambientColor = Color.Black.copy(alpha = 0.03f),
                    spotColor = Color.Black.copy(alpha = 0.03f),
                )
                .clip(shape)
                .background(cardBackground)
                .testTag("home_spotlight_card_$testTagId")
                .debouncedClickable(
                    onClick = item.onRowClick,
                )
                .padding(start = 6.dp, top = 6.dp, end = 12.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the thumbnail and title whatever width the trailing circle leaves,
            // so a long title is cut to two lines with an ellipsis instead of pushing the circle
            // out of the card.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HomeSpotlightFeatureLeadingThumb(item.thumb)

                Text(
                    text = item.title,
                    color = PicchiTheme.colors.contentSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 18.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Draws nothing when the item has no badge, and the title's weighted row then takes
            // the freed width.
            SpotlightTrailingAccessory(item.badge, testTagId)
        }

        // The badge is aligned to the outer Box rather than the clipped Row, so its upward offset
        // is not cut off by the card's rounded clip.
        if (item.enabled) {
            SpotlightLiveBadge(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = -badgeOffset),
            )
        }
    }
}

/**
 * Full-width card with a title and an optional one-line subtitle that shrinks its font until it
 * fits.
 */
@Composable
fun HomeSpotlightFeatureCardRow(
    item: SceneRowItem,
    testTagId: String,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(cornerRadius)
    // Starts at 12sp. It is keyed on the subtitle text, so a new text starts again from full size
    // instead of keeping the size shrunk for the old one.
    var subtitleFontSize by remember(item.subtitle) { mutableStateOf(12.sp) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(cardHeight),
        contentAlignment = Alignment.TopStart,
    ) {
        val borderModifier = if (item.selected) {
            Modifier.animatedGradientBorder(
                borderGradientColors,
                cornerRadius = cornerRadius,
                borderWidth = 1.dp,
                // One turn of the gradient every 4s (as the editor's bubbles), with no glow.
                durationMillis = 4000,
                effectRadius = 0.dp,
                effectAlpha = 0f,
            )
        } else {
            Modifier
        }

        Row(
            modifier = Modifier
                .fillMaxSize()
                .then(borderModifier)
                .shadow(
                    elevation = shadowElevation,
                    shape = shape,
                    ambientColor = Color.Black.copy(alpha = 0.03f),
                    spotColor = Color.Black.copy(alpha = 0.03f),
                )
                .clip(shape)
                .background(cardBackground)
                .testTag("home_spotlight_card_$testTagId")
                .debouncedClickable(
                    onClick = item.onRowClick,
                )
                .padding(start = 6.dp, top = 6.dp, end = 12.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HomeSpotlightFeatureLeadingThumb(item.thumb)

                Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = item.title,
                        color = PicchiTheme.colors.contentSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 20.sp,
                    )
                    // An empty subtitle is not laid out at all, so the title sits alone in the
                    // column.
                    if (item.subtitle.isNotEmpty()) {
                        Text(
                            text = item.subtitle,
                            color = PicchiTheme.colors.contentQuaternary,
                            fontSize = subtitleFontSize,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.sp,
                            maxLines = 1,
                            softWrap = false,
                            overflow = TextOverflow.Clip,
                            onTextLayout = { textLayoutResult ->
                                if (textLayoutResult.didOverflowWidth && subtitleFontSize.value > 8f) {
                                    // Each overflowing layout lowers the size by 0.5sp, which
                                    // recomposes and lays the text out again, until it fits or
                                    // reaches 8sp. From 12sp that takes at most (12 - 8) / 0.5 = 8
                                    // steps. maxLines = 1 with softWrap = false makes a long text
                                    // report didOverflowWidth instead of wrapping onto a second
                                    // line.
                                    subtitleFontSize = (subtitleFontSize.value - 0.5f).sp
                                }
                            },
                        )
                    }
                }
            }

            SpotlightTrailingAccessory(item.badge, testTagId)
        }

        if (item.enabled) {
            SpotlightLiveBadge(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = -badgeOffset),
            )
        }
    }
}

/**
 * Every branch draws a 44dp circle, so the title lines up the same way whatever the source. A
 * placeholder shows an icon on a light circle, a remote image is cropped into the circle, and an
 * avatar fades in when it has a url.
 */
@Composable
private fun HomeSpotlightFeatureLeadingThumb(thumb: ImageSource) {
    when (thumb) {
        is ImageSource.PlaceholderImageSource -> {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(thumbBackground),
                contentAlignment = Alignment.Center,
            ) {
                IconFontRes(
                    R.string.ic_home_quick_start_type_auto_avatar_selfie,
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = 24.sp,
                )
            }
        }

        is ImageSource.RemoteImage -> {
            AsyncImage(
                model = thumb.url,
                contentDescription = null,
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }

        is ImageSource.LoraAvatar -> {
            // An empty url skips the image request and draws a plain circle of the same size, so
            // the layout does not shift.
            if (thumb.url.isNotEmpty()) {
                val imageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(thumb.url)
                    .crossfade(true)
                    .build()
                AsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(thumbBackground),
                )
            }
        }

        is ImageSource.NoImageSource -> {
            // With no image, a faint circle (15% alpha of the quaternary content color) keeps the
            // thumbnail's place.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(PicchiTheme.colors.contentQuaternary.copy(alpha = 0.15f)),
            )
        }
    }
}

/**
 * Small pill badge with a three-color gradient, a bolt icon and a text image, with a blurred white
 * strip that slides across it.
 */
@Composable
fun SpotlightLiveBadge(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The sweep only animates while system animations are enabled.
    val animatorDurationScale = remember(context) {
        runCatching {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f,
            )
        }.getOrDefault(1f)
    }
    // A scale of 0 means the user has turned animations off. No transition is then created, and
    // the strip stays at its start position.
    val animateStickerEffects = animatorDurationScale > 0f
    val transition = if (animateStickerEffects) {
        rememberInfiniteTransition(label = "home_live_badge")
    } else {
        null
    }
    // Moves the strip from -12.042dp to 75.192dp over 2500ms, easing in and out from the first
    // keyframe. With Restart it jumps back to the start at the end of each run instead of
    // reversing.
    val sweepOffsetXDp: State<Float> = transition?.animateFloat(
        initialValue = -12.042f,
        targetValue = 75.192f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 2500
                -12.042f at 0 using EasingCurves.EaseInOut
                75.192f at 2500
            },
            repeatMode = RepeatMode.Restart,
        ),
        label = "home_live_badge_sweep",
    ) ?: remember { mutableFloatStateOf(-12.042f) }

    // The offset is read inside the graphics layer lambda, so each animation frame only redraws
    // the layer and does not recompose the badge. The lambda is rebuilt only when the density or
    // the State object changes.
    val sweepGraphicsLayer: GraphicsLayerScope.() -> Unit = remember(density, sweepOffsetXDp) {
        {
            translationX = with(density) { sweepOffsetXDp.value.dp.toPx() }
        }
    }

    // The badge is 18dp high and at least 38dp wide, and grows with its content. Three corners of
    // 9dp (half the height) round those ends, while the 2dp bottom-start corner stays almost
    // square. The clip also hides the sweep strip outside the badge.
    Box(
        modifier = modifier
            .wrapContentWidth()
            .defaultMinSize(minWidth = 38.dp)
            .height(18.dp)
            .clip(RoundedCornerShape(topStart = 9.dp, topEnd = 9.dp, bottomEnd = 9.dp, bottomStart = 2.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // matchParentSize makes the gradient follow the badge's size instead of adding to it.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    brush = Brush.linearGradient(
                        listOf(
                            Color(0xFFE3A0FF),
                            Color(0xFFFFD6BF),
                            Color(0xFFB8FBFF))
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            // requiredSize keeps the strip at 20 by 50dp even though the badge is only 18dp high.
            // The Unbounded blur lets its edges soften past its bounds, and the badge's clip trims
            // what falls outside the pill.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .requiredSize(20.dp, 50.dp)
                    .graphicsLayer(sweepGraphicsLayer)
                    .blur(radius = 1.5.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color.Transparent,
                                Color.White.copy(alpha = 0.9f),
                                Color.Transparent,
                            )
                        )
                    ),
            )
        }

        // Declared after the background Box, so the icon and text are drawn on top of the gradient
        // and the sweep.
        Row(
            modifier = Modifier
                .height(18.dp)
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconFontById(
                stringResource(id = R.string.ic_home_ai_photo_text_bolt),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 10.sp,
            )
            Image(
                modifier = Modifier.size(18.dp, 6.dp),
                painter = painterResource(id = R.drawable.ic_home_ai_photo_text),
                contentDescription = "live text",
            )
        }
    }
}

/**
 * Chooses the trailing circle from the badge event. OnClick shows a circle wired to the event's
 * handler, Decoration shows an arrow circle that does not react to taps, and null draws nothing.
 */
@Composable
fun SpotlightTrailingAccessory(event: HomeIntroEvent?, testTagId: String) {
    when (event) {
        is HomeIntroEvent.OnClick -> SpotlightTrailingCircle(R.string.ic_home_intro_change_face, event.onClick, testTagId)
        is HomeIntroEvent.Decoration -> SpotlightTrailingCircle(R.string.ic_home_intro_btn_arrow_right, null, testTagId)
        null -> Unit
    }
}

/**
 * 24dp gray circle with a 16sp icon. Only a non-null onClick adds the switch test tag and the
 * click handler. Without them the circle takes no taps, and a tap on it goes to the card's own
 * click.
 */
@Composable
fun SpotlightTrailingCircle(iconRes: Int, onClick: (() -> Unit)?, testTagId: String) {
    Box(
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape)
            .background(PicchiTheme.colors.backgroundSecondaryGray)
            .then(
                if (onClick != null) {
                    Modifier.testTag("home_spotlight_card_switch_$testTagId").debouncedClickableNoRipple(
                        onClick = onClick,
                    )
                } else {
                    Modifier
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        IconFontRes(
            iconRes,
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 16.sp,
        )
    }
}
