/*
 * Builds a creator profile screen with a brand-colored header (avatar, name, optional tag chip and
 * description) above a white sheet with rounded top corners that holds a two-column scrolling grid
 * of the profile's images. Tapping a grid image stores it as preview state in
 * HomeCreatorDnaProfileView, which then draws a dimmed full-screen overlay over everything.
 * Dismissing the overlay clears that state, and the use action hands the previewed image to the
 * caller. While the overlay is in composition it recolors the hosting activity's status bar and
 * restores the saved color when it leaves. Test tags on grid images and on the overlay mask are
 * built from the resource id, or "index" when that id is empty, plus the image's own index.
 */
package com.renvozo.picchi.business.home.views

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.ext.clickableNoRipple
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.home.state.HomeCreatorDnaDisplay
import app.home.state.HomeCreatorDnaImageDisplay

/**
 * Fixed gap between the status-bar inset and the profile info inside the header band.
 */
private val SpacerHeight = 44.dp

/**
 * Extra top padding applied to the profile info after the spacer, so the info starts SpacerHeight
 * plus this below the inset.
 */
private val TopAreaPadding = 15.dp

private val AvatarSize = 64.dp

/**
 * Bottom padding inside the scrolling grid content, so the last row can scroll clear of the screen
 * edge.
 */
private val ListPadding = 30.dp

@Composable
fun HomeCreatorDnaProfileView(
    item: HomeCreatorDnaDisplay,
    onUseTap: (HomeCreatorDnaImageDisplay) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on resourceId, so showing a different profile resets the preview to null, while
    // recompositions for the same id keep the open preview.
    var previewImage by remember(item.resourceId) {
        mutableStateOf<HomeCreatorDnaImageDisplay?>(null)
    }
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(PicchiTheme.colors.backgroundPrimaryWhite),
    ) {
        // A local copy lets the null check smart-cast, and the use lambda captures this non-null
        // image instead of reading the delegated state again when tapped.
        val currentPreviewImage = previewImage
        Column(modifier = Modifier.fillMaxSize()) {
            CreatorDnaProfileTopArea(
                profile = item,
                modifier = Modifier.fillMaxWidth(),
            )
            // weight(1f) gives the list the bounded height left under the header, which the inner
            // verticalScroll needs to scroll.
            CreatorDnaProfileListArea(
                profile = item,
                bottomPadding = ListPadding,
                onItemClick = { previewImage = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            )
        }
        // Declared after the Column in the same box, so the overlay draws on top and receives taps
        // first.
        if (currentPreviewImage != null) {
            CreatorDnaPreviewOverlay(
                profile = item,
                image = currentPreviewImage,
                onDismiss = { previewImage = null },
                onUseTap = { onUseTap(currentPreviewImage) },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Composable
private fun CreatorDnaWaterfallView(
    profile: HomeCreatorDnaDisplay,
    topPadding: Dp,
    horizontalPadding: Dp,
    spacing: Dp,
    bottomPadding: Dp,
    onPreviewImage: (HomeCreatorDnaImageDisplay) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The constraints give the width to split, e.g. maxWidth 360dp with 20dp side padding and 12dp
    // spacing gives (360 − 40 − 12) / 2 = 154dp per column.
    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
    ) {
        // Images alternate between the two columns of the waterfall.
        val columnWidth = (maxWidth - horizontalPadding * 2 - spacing) / 2
        // Padding comes after verticalScroll, so it pads the scrolled content rather than the
        // viewport, and the top and bottom gaps scroll with the images.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = horizontalPadding,
                    top = topPadding,
                    end = horizontalPadding,
                    bottom = bottomPadding,
                ),
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            // Parity is taken after nulls are dropped, so it uses list position, not image.index;
            // e.g. [a, null, b, c] becomes [a, b, c], giving this column a and c.
            CreatorDnaWaterfallColumn(
                images = profile.images.filterNotNull().filterIndexed { index, _ -> index % 2 == 0 },
                resourceId = profile.resourceId,
                width = columnWidth,
                spacing = spacing,
                onPreviewImage = onPreviewImage,
            )
            // Gets the odd positions of the same non-null list, so with an odd count the left
            // column holds one more image.
            CreatorDnaWaterfallColumn(
                images = profile.images.filterNotNull().filterIndexed { index, _ -> index % 2 == 1 },
                resourceId = profile.resourceId,
                width = columnWidth,
                spacing = spacing,
                onPreviewImage = onPreviewImage,
            )
        }
    }
}

@Composable
private fun CreatorDnaProfileTopArea(
    profile: HomeCreatorDnaDisplay,
    modifier: Modifier = Modifier,
) {
    // The theme color is read here in composition, because the draw lambdas below run outside
    // composition and can only use captured values.
    val bandColor = PicchiTheme.colors.backgroundBrand
    Box(
        modifier = modifier.drawWithCache {
            // Both stops are the same color, so the band renders as a solid fill. drawWithCache
            // builds the brush once and reuses it until the size or the captured color changes.
            val gradient = Brush.verticalGradient(
                listOf(
                    bandColor,
                    bandColor,
                ),
            )
            onDrawBehind {
                drawRect(brush = gradient)
            }
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // statusBarsPadding moves the content below the status bar, while the band itself still
        // draws behind it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(SpacerHeight))
            CreatorDnaProfileInfo(
                profile = profile,
                modifier = Modifier.padding(top = TopAreaPadding).padding(horizontal = 20.dp),
            )
        }
    }
}

@Composable
private fun CreatorDnaProfileInfo(
    profile: HomeCreatorDnaDisplay,
    modifier: Modifier = Modifier,
) {
    val colors = PicchiTheme.colors
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clipped to a circle first, then given a translucent white circular border on top of the
        // clipped avatar.
        HomeCreatorDnaRemoteImage(
            url = profile.avatarUrl,
            modifier = Modifier
                .size(AvatarSize)
                .clip(CircleShape)
                .border(0.5.dp, Color.White.copy(alpha = 0.75f), CircleShape),
            contentDescription = null,
            isSingleImage = false,
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets the name take only its natural width, so the tag
                // sits right after it. The name shrinks and ellipsizes only when name and tag
                // together overflow the row.
                Text(
                    text = profile.name,
                    color = colors.backgroundPrimaryWhite,
                    fontSize = 20.sp,
                    lineHeight = 28.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // The chip appears only for a non-empty tag and is capped at 128dp wide, with its
                // text ellipsized beyond that.
                if (profile.tag.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .height(21.dp)
                            .widthIn(max = 128.dp)
                            .background(
                                color = Color.White.copy(alpha = 0.15f),
                                shape = CircleShape,
                            )
                            .padding(horizontal = 10.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = profile.tag,
                            color = colors.backgroundPrimaryWhite,
                            fontSize = 11.sp,
                            lineHeight = 15.sp,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
            // The description is limited to two lines and truncated with an ellipsis.
            Text(
                text = profile.desc,
                color = colors.backgroundSwitchDefault,
                fontSize = 12.sp,
                lineHeight = 17.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

@Composable
private fun CreatorDnaProfileListArea(
    profile: HomeCreatorDnaDisplay,
    bottomPadding: Dp,
    onItemClick: (HomeCreatorDnaImageDisplay) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping before the background makes the white fill follow the 32dp rounded top corners, so
    // the header band shows around them.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
            .background(PicchiTheme.colors.backgroundPrimaryWhite),
        contentAlignment = Alignment.TopStart,
    ) {
        CreatorDnaWaterfallView(
            profile = profile,
            topPadding = 20.dp,
            horizontalPadding = 20.dp,
            spacing = 12.dp,
            bottomPadding = bottomPadding,
            onPreviewImage = onItemClick,
        )
    }
}

@Composable
private fun CreatorDnaPreviewOverlay(
    profile: HomeCreatorDnaDisplay,
    image: HomeCreatorDnaImageDisplay,
    onDismiss: () -> Unit,
    onUseTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This one translucent black serves as both the mask fill and the temporary status-bar color,
    // so the two match.
    val dismissColor = Color.Black.copy(alpha = 0.62f)
    val view = LocalView.current
    // An empty resource id falls back to "index". For example, id "abc" with image index 3 gives
    // imageKey "abc_3", matching the tag suffix the grid image uses.
    val resourceKey = profile.resourceId.ifEmpty { "index" }
    val imageKey = "${resourceKey}_${image.index}"
    // Saves the window's status-bar color, sets it to the mask color, and restores it on dispose.
    // When the view's context is not an Activity, the window is null and the bar is left
    // unchanged.
    DisposableEffect(view) {
        val window = (view.context as? Activity)?.window
        val originalStatusBarColor = window?.statusBarColor
        window?.statusBarColor = dismissColor.toArgb()
        onDispose {
            if (window != null && originalStatusBarColor != null) {
                window.statusBarColor = originalStatusBarColor
            }
        }
    }
    // The mask covers the full size and calls onDismiss when clicked, so a tap outside the preview
    // content closes it.
    BoxWithConstraints(
        modifier = modifier
            .background(dismissColor)
            .testTag("home_creator_dna_preview_dismiss_mask_$imageKey")
            .clickableNoRipple(onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        // Receives the same onDismiss for its close action and the shared imageKey as its tag.
        CreatorDnaPreviewContent(
            profile = profile,
            profileHeader = image,
            tag = imageKey,
            onCloseClick = onDismiss,
            onUseClick = onUseTap,
        )
    }
}

@Composable
private fun CreatorDnaWaterfallColumn(
    images: List<HomeCreatorDnaImageDisplay>,
    resourceId: String,
    width: Dp,
    spacing: Dp,
    onPreviewImage: (HomeCreatorDnaImageDisplay) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // Height is width / 0.75, a 3:4 portrait cell; a 154dp column gives about 205.3dp. Each
        // tap passes its own image to the preview callback.
        images.forEach { image ->
            HomeCreatorDnaRemoteImage(
                url = image.url,
                modifier = Modifier
                    .width(width)
                    .height(width / 0.75f)
                    .clip(RoundedCornerShape(14.dp))
                    .testTag("home_creator_dna_profile_image_${resourceId.ifEmpty { "index" }}_${image.index}")
                    .clickableNoRipple { onPreviewImage(image) },
                contentDescription = null,
                isSingleImage = false,
            )
        }
    }
}
