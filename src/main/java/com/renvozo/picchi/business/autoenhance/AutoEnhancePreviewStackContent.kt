/*
 * Lays out one to three image cards on a stage scaled down from 300x400 to fit the space the scope
 * offers, and every design length is scaled along with it through sizeScale. A single label gets
 * one centered card fitted to its image's aspect ratio: the card writes its resolved size into
 * imageSize, and that value reshapes the card on the next composition. Two or more labels use
 * fixed slots, drawn in list order so the last slot lies on top, and labels past the third are not
 * shown. An empty list shows no card, and each card's load result reaches onItemClick with that
 * card's index.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * The preview cards on a 300x400 stage; onItemClick gets each card's index and whether its image
 * loaded.
 */
@Composable
fun BoxWithConstraintsScope.AutoEnhancePreviewStackContent(
    labels: List<String>,
    imageSize: MutableState<Size?>,
    onItemClick: (Int, Boolean) -> Unit,
    progress: Float,
) {
    run {
        // maxWidth and maxHeight are infinite under unbounded constraints, and the check below
        // turns that into a zero stage.
        val containerWidth = maxWidth
        val containerHeight = maxHeight
        // 300x400 stage, scaled down against a 390x400 reference and never enlarged
        val stageSize = if (
            containerWidth.value.isFinite() &&
            containerHeight.value.isFinite() &&
            containerWidth.value > 0f &&
            containerHeight.value > 0f
        ) {
            // Example: a 195x800 container gives min(0.5, min(2, 1)) = 0.5 and a 150x200 stage,
            // while a 780x800 one stays at scale 1 and 300x400.
            val scale = minOf(
                containerWidth.value / 390f,
                minOf(containerHeight.value / 400f, 1f),
            )
            androidx.compose.ui.geometry.Size(
                width = 300f * scale,
                height = 400f * scale,
            )
        } else {
            // With a zero stage sizeScale is 0, so stacked cards shrink to just their 4dp margin.
            androidx.compose.ui.geometry.Size.Zero
        }
        val width = stageSize.width
        // sizeScale multiplies card sizes, offsets and corner radii so they shrink together with
        // the stage.
        val sizeScale = width / 300f
        Box(
            modifier = Modifier.size(width.dp, stageSize.height.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            if (labels.size == 1) {
                // Before any image size has been reported, the card fills the whole stage.
                val imageBaseSize = imageSize.value?.let { size ->
                    if (
                        width.isFinite() &&
                        stageSize.height.isFinite() &&
                        size.width.isFinite() &&
                        size.height.isFinite() &&
                        width > 0f &&
                        stageSize.height > 0f &&
                        size.width > 0f &&
                        size.height > 0f
                    ) {
                        // Example: a 600x300 image on a 300x400 stage gives min(0.5, 1.33) = 0.5,
                        // so the card is 300x150.
                        val scale = minOf(width / size.width, stageSize.height / size.height)
                        val scaledSize = androidx.compose.ui.geometry.Size(
                            width = size.width * scale,
                            height = size.height * scale,
                        )
                        scaledSize
                    } else {
                        // A reported size that is zero, negative or not finite collapses the card
                        // to zero.
                        androidx.compose.ui.geometry.Size.Zero
                    }
                } ?: stageSize
                // The corner radius is capped at half the card's shorter side, so a 300x150 card
                // at sizeScale 1 gets min(32, 150, 75) = 32dp.
                AutoEnhanceImageCard(
                    path = labels[0],
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(imageBaseSize.width.dp, imageBaseSize.height.dp),
                    cornerRadius = minOf(
                        32.dp * sizeScale,
                        imageBaseSize.width.dp / 2f,
                        imageBaseSize.height.dp / 2f,
                    ),
                    progress = progress,
                    contain = true,
                    onImageSizeResolved = { imageSize.value = it },
                    onLoadResult = { loaded -> onItemClick(0, loaded) },
                )
            } else {
                // left, top and rotation of each card on the 300x400 stage
                val cards = if (labels.size == 2) {
                    // Each triple acts as the card's center on the 300x400 stage, because the
                    // offset below subtracts half of the 180x240 card, and the last triple is the
                    // upright card drawn on top.
                    listOf(
                        Triple(183, 197, 4f),
                        Triple(122, 225, 0f),
                    )
                } else {
                    listOf(
                        Triple(91, 186, -4f),
                        Triple(214, 197, 4f),
                        Triple(153, 225, 0f),
                    )
                }
                // take drops labels beyond the slot count, and index remains the label's position
                // in the list, which onItemClick receives.
                labels.take(cards.size).forEachIndexed { index, label ->
                    val (left, top, rotation) = cards[index]
                    // Example at sizeScale 1: slot (183, 197) puts the card's corner at (91, 75)
                    // with size 184x244, which is 2dp of extra margin on every side around the
                    // same center. remember keyed on rotation keeps one RotationLayerBlock per
                    // rotation value across recompositions.
                    AutoEnhanceImageCard(
                        path = label,
                        modifier = Modifier
                            .offset(
                                x = (left - 90).dp *
                                    sizeScale - 2.dp,
                                y = (top - 120).dp *
                                    sizeScale - 2.dp,
                            )
                            .size(
                                width = (
                                    180.dp *
                                        sizeScale + 4.dp
                                ),
                                height = (
                                    240.dp *
                                        sizeScale + 4.dp
                                ),
                            )
                            .graphicsLayer(remember(rotation) { RotationLayerBlock(rotation) }),
                        cornerRadius = 24.dp * sizeScale,
                        progress = progress,
                        onLoadResult = { loaded -> onItemClick(index, loaded) },
                    )
                }
            }
        }
    }
}
