/*
 * Renders a creator profile's images as a two-column, vertically scrolling waterfall. Calling the
 * instance inside a BoxWithConstraints reads the available width and derives a column width. It
 * then splits the image list between two columns and gives both columns one shared click handler.
 * The two columns sit in a single scrolling row with equal weight.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class CreatorDnaWaterfallContent(
    private val horizontalPadding: Dp,
    private val spacing: Dp,
    private val profileState: CreatorDnaItem,
    private val onItemClick: (CreatorDnaItem) -> Unit,
    private val topPadding: Dp,
    private val bottomPadding: Dp
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val images = profileState.images
        val availableWidth = scope.maxWidth
        // Two equal columns share what is left after both side paddings and one gap. For example,
        // 360dp width, 16dp padding and 8dp spacing give (360 - 32 - 8) / 2 = 160dp, with a floor
        // of 1dp when no space remains.
        val columnWidth = ((availableWidth - horizontalPadding * 2f - spacing) / 2f)
            .coerceAtLeast(1.dp)

        // The split is recomputed only when the images list changes, so recomposing for other
        // reasons keeps the same columns.
        val columns = remember(images) {
            val left = mutableListOf<HomeCreatorDnaImageDisplay>()
            val right = mutableListOf<HomeCreatorDnaImageDisplay>()
            // Items alternate between the two columns by count, left column first.
            var leftCount = 0
            var rightCount = 0
            images.forEach { item ->
                if (leftCount <= rightCount) {
                    left += item
                    leftCount++
                } else {
                    right += item
                    rightCount++
                }
            }
            // Ties go left, so the left column takes the extra item: five images give three left
            // and two right, and an empty list gives two empty columns.
            left to right
        }

        val scrollState = rememberScrollState()
        // The handler is rebuilt only when the profile or the callback changes.
        val clickHandler = remember(profileState, onItemClick) {
            BloggerDetailClickHandler(
                currentProfile = profileState,
                onItemClick = onItemClick
            )
        }

        // An empty resourceId falls back to "index" in the test tag. The padding comes after
        // verticalScroll, so it sits inside the scrolled content and scrolls with it.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .testTag("home_creator_dna_profile_image_list_${profileState.resourceId.ifEmpty { "index" }}")
                .verticalScroll(scrollState)
                .padding(horizontal = horizontalPadding)
                .padding(top = topPadding, bottom = bottomPadding),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.Top
        ) {
            WaterfallColumn(
                images = columns.first,
                resourceId = profileState.resourceId,
                columnWidth = columnWidth,
                spacing = spacing,
                clickHandler = clickHandler,
                modifier = Modifier.weight(1f)
            )
            WaterfallColumn(
                images = columns.second,
                resourceId = profileState.resourceId,
                columnWidth = columnWidth,
                spacing = spacing,
                clickHandler = clickHandler,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
