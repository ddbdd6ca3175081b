/*
 * An onboarding survey where the user picks feature cards from a two-column grid and then
 * continues or skips. FeatureSurveyScreen owns the selection as a set of item ids in one
 * MutableState and hands that state to the cardGrid extension, whose card clicks add or remove
 * ids. The screen derives the selected items from the set and shows the continue button only while
 * the set is non-empty. It also widens the grid's bottom padding so the button does not cover the
 * last cards. Skip and continue are reported through callbacks, and the system back press is
 * consumed.
 */
package com.renvozo.picchi.business.onboarding

import app.foundation.style.brandColor
import app.foundation.style.onBrandColor
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.R

/**
 * Puts the survey title and the skip button in one row. Weight 1f lets the title take all width
 * the button leaves, so long titles wrap and the button stays at the trailing edge, aligned to the
 * top.
 */
@Composable
fun HeaderSection(
    modifier: Modifier,
    onSkipClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = stringResource(R.string.onboarding_survey_chooser_title),
            modifier = Modifier.weight(1f),
            color = Color(0xFF161617),
            fontSize = 24.sp,
            lineHeight = 32.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.47).sp,
        )
        SkipButton(onClick = onSkipClick)
    }
}

/**
 * Draws a pill-shaped skip control. RoundedCornerShape(50) means 50 percent corners, so the ends
 * stay fully round at any width. The clip comes before clickable, so the press ripple is bounded
 * by the pill.
 */
@Composable
fun SkipButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(Color.White, RoundedCornerShape(50))
            .border(width = 0.5.dp, color = Color.Black.copy(alpha = 0.07f), shape = RoundedCornerShape(50))
            .padding(horizontal = 16.dp)
            .height(28.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.common_skip),
            color = Color(0xFF161617),
            fontSize = 12.sp,
            lineHeight = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Loads a null or empty URL as a grey diagonal gradient instead of calling Coil. Both branches use
 * the same modifier, so the placeholder fills exactly the area the cropped image would.
 */
@Composable
fun CardImageView(
    image: String?,
    modifier: Modifier,
) {
    if (!image.isNullOrEmpty()) {
        AsyncImage(
            model = image,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
            filterQuality = FilterQuality.High,
        )
    } else {
        Box(
            modifier = modifier.background(
                Brush.linearGradient(
                    listOf(
                        Color(0xFFC8C8C8),
                        Color(0xFFE6E6E6),
                    )
                )
            ),
        )
    }
}

/**
 * Picks the checked or unchecked drawable. The 22dp size is added after the caller's modifier, so
 * padding the caller passes sits outside the icon.
 */
@Composable
fun SurveySelectionIcon(
    selected: Boolean,
    modifier: Modifier,
) {
    val iconRes = if (selected) {
        R.drawable.onboarding_img_select_checked
    } else {
        R.drawable.onboarding_img_select_uncheck
    }
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = modifier.size(22.dp),
    )
}

/**
 * Draws the title over a gradient from transparent to 40 percent black so white text stays
 * readable on light images. Horizontal padding comes before the background, so the gradient is
 * inset 7dp from each side.
 */
@Composable
fun TitleOverlay(
    title: String,
    modifier: Modifier,
) {
    val fadeBrush = Brush.verticalGradient(
        colors = listOf(
            Color.Transparent,
            Color.Black.copy(alpha = 0.4f),
        )
    )
    Box(
        modifier = modifier
            .graphicsLayer {
                // translationY moves only the drawing, not the layout. At density 3 this is 12px
                // down, and inside the card's clip the overlay's lowest 4dp are cut off.
                translationY = with(density) { 4.dp.toPx() }
            }
            .heightIn(min = 36.dp)
            .padding(horizontal = 7.dp)
            .background(fadeBrush),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = title,
            modifier = Modifier.shadow(4.dp, spotColor = Color.Black.copy(alpha = 0.2f)),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Draws a full-width, 56dp capsule in the brand colours. The shadow is applied before clip so it
 * is drawn outside the rounded shape and is not cut away.
 */
@Composable
fun ContinueButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .shadow(12.dp, RoundedCornerShape(50), spotColor = Color.Black.copy(alpha = 0.2f))
            .clip(RoundedCornerShape(50))
            .background(brandColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.common_continue),
            color = onBrandColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Stacks image, title and selection icon in one card. Rotation comes first in the chain, so the
 * shadow, clip and click area all tilt with the card.
 */
@Composable
fun FeatureSurveyCardView(
    item: FeatureSurveyItem,
    rotation: Float,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val cardShape = RoundedCornerShape(24.dp)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(212.dp)
            .rotate(rotation)
            .shadow(12.dp, cardShape, spotColor = Color.Black.copy(alpha = 0.18f))
            .clip(cardShape)
            .background(Color.Gray.copy(alpha = 0.2f))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        CardImageView(
            image = item.imageUrl,
            modifier = Modifier.fillMaxSize(),
        )
        TitleOverlay(
            title = item.title,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
        )
        // The icon is declared last, so it draws above both the image and the title overlay.
        SurveySelectionIcon(
            selected = selected,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 12.dp, top = 12.dp),
        )
    }
}

@Composable
fun FeatureSurveyScreen(
    innerPadding: PaddingValues,
    items: List<FeatureSurveyItem>,
    onSkip: () -> Unit,
    onContinue: (List<FeatureSurveyItem>) -> Unit,

    ) {
    // The handler is enabled and returns at once, so a system back press on this screen does
    // nothing.
    BackHandler(enabled = true, onBack = {
        return@BackHandler
    })
    // The selection lives in remember, so it exists only for this composition.
    val selectedBizIdSet = remember { mutableStateOf(setOf<String>()) }
    val isNoSelect = selectedBizIdSet.value.isEmpty()
    // Recomputes when the items or the set change. filter keeps the order of items and ignores ids
    // that match no item. Items sharing an id are selected together.
    val selectedBizIdList = remember(items, selectedBizIdSet.value) {
        items.filter { selectedBizIdSet.value.contains(it.id) }
    }
    val layoutPadding = innerPadding;
    val baseBottomPadding =
        innerPadding.calculateBottomPadding()
    // With a 34dp bottom inset the button sits 34dp up. With no inset it falls back to 16dp.
    val buttonBottomMargin = maxOf(baseBottomPadding, 16.dp)
    // Leaves room under the grid for the continue button once something is selected
    val buttonPadding = if (isNoSelect) {
        // With a 24dp inset, an empty selection gives 44dp of grid padding. A selection gives 24 +
        // 56 (the button height) + 16 = 96dp.
        baseBottomPadding + 20.dp
    } else {
        buttonBottomMargin + 56.dp + 16.dp
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only the top inset is applied here. The bottom is handled by buttonPadding on the grid
        // and the button's own margin.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = layoutPadding.calculateTopPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeaderSection(
                onSkipClick = onSkip,
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 24.dp)
            )
            // Vertical spacing is zero because cardGrid sets the row overlap itself with padding
            // and offsets.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 24.dp)
                    .padding(top = 16.dp)
                    .padding(bottom = buttonPadding),
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // The state object itself is passed, not its value, so card clicks write to the
                // screen's state and recompose both the grid and the button.
                cardGrid(items, selectedBizIdSet)
            }
        }
        if (!isNoSelect) {
            // The button is drawn over the bottom of the Box, outside the grid. The click sends
            // the list derived in the latest composition.
            ContinueButton(
                onClick = { onContinue(selectedBizIdList) },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(bottom = buttonBottomMargin),
            )
        }
    }
}

/**
 * Emits one card per item. Each card reads its selection from the shared state and toggles it on
 * click.
 */
private fun LazyGridScope.cardGrid(
    items: List<FeatureSurveyItem>,
    selectedBizIdsState: MutableState<Set<String>>
) {
    itemsIndexed(items) { index, item ->
        val selected = selectedBizIdsState.value.contains(item.id)
        // Cards alternate their tilt in a repeating pattern of six
        val rotations = floatArrayOf(-2f, 2f, 2f, -2f, -2f, 2f)
        // Index 7 gives 7 % 6 = 1, so a tilt of 2. With two columns the rows tilt -2/2, 2/-2,
        // -2/2, so each row mirrors the one above.
        val rotation = rotations[index % 6]
        // Index 3 is the right card of the second row, so it gets 40dp top padding and a -16dp
        // offset. The offset does not shrink the measured row, so rows keep their full height.
        FeatureSurveyCardView(
            item = item,
            rotation = rotation,
            selected = selected,
            onClick = {
                val currentSelected = selectedBizIdsState.value
                selectedBizIdsState.value = if (currentSelected.contains(item.id)) {
                    // A new set is assigned rather than the old one changed, so the state sees a
                    // different value and triggers recomposition.
                    currentSelected - item.id
                } else {
                    currentSelected + item.id
                }
            },
            // Right column starts lower; rows after the first overlap upward
            modifier = Modifier
                .padding(top = if (index % 2 == 1) 40.dp else 0.dp)
                .offset(y = if (index == 0 || index == 1) 0.dp else (-16).dp),
        )
    }
}
