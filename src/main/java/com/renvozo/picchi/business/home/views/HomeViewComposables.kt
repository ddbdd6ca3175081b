/*
 * Builds the home screen column and its animated find-inspirations button. HomeView stacks, from
 * top to bottom, an optional LORA entry slot, the intro card, a flexible gap, the inspirations
 * button, optional operation buttons and the input section. Each callback is passed unchanged to
 * the child that fires it. HomeFindInspirationsButton runs an endless 1800 ms progress from 0 to
 * 1. It maps that progress through a three-phase curve to a horizontal pixel offset for the arrow
 * image.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.style.PicchiTheme
import agent.display.CreatorDnaItem
import app.home.state.HomeCreatorDnaState

@Composable
fun HomeView(
    bubbleItems: List<CreatorDnaItem>,
    onShowSupplement: () -> Unit,
    onBubbleTap: (CreatorDnaItem) -> Unit,
    inputText: String?,
    inputItems: List<String>?,
    onInputTap: () -> Unit,
    onIntroCardTap: () -> Unit,
    creatorDnaState: HomeCreatorDnaState?,
    isLoraActiveEnabled: Boolean,
    onLoraEntryTap: (() -> Unit)?,
    onLoraSwitchToggle: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize()
            .background(Color.Transparent)
            .statusBarsPadding()
            .padding(top = SpotlightSpacing.topPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The 32dp-high box is always laid out, even when it is empty, so the intro card below
        // keeps the same position whether or not the LORA entry shows.
        Box(
            modifier = Modifier.align(Alignment.Start)
                .padding(top = 8.dp)
                .height(32.dp)
                .padding(start = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A null creatorDnaState is not NoneState, so null still renders the entry and is
            // passed on as null; only NoneState hides it.
            if (creatorDnaState !is HomeCreatorDnaState.NoneState) {
                HomeLoraEntryView(
                    creatorDnaState = creatorDnaState,
                    onLoraEntryTap = onLoraEntryTap,//点击LORA任务
                    isLoraActiveEnabled = isLoraActiveEnabled,
                    onLoraSwitchToggle = onLoraSwitchToggle,
                )
            }
        }
        //顶部固定卡片
        HomeIntroCard(
            modifier = Modifier.padding(top = 16.dp),
            onClick = onIntroCardTap
        )

        // 弹性空间，将后续内容推到底部
        Spacer(modifier = Modifier.weight(1f))
        //探索灵感按钮
        HomeFindInspirationsButton(
            onClick = onShowSupplement
        )
        // The operation buttons and their 12dp gap appear together only for a non-empty list, so
        // an empty list leaves no stray gap above the input section.
        if (bubbleItems.isNotEmpty()) {
            OperationButtons(
                bubbleItems = bubbleItems,
                onBubbleTap = onBubbleTap
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
        //灵感输入区域
        InputSection(
            inputText = inputText,
            inputItems = inputItems,
            onInputTap = onInputTap
        )
    }
}

@Composable
fun HomeFindInspirationsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "heartbeat")
    // Restart makes each 1800 ms cycle jump from 1 back to 0 instead of playing in reverse.
    val chevronProgress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1800, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "chevron_offset",
    )
    val density = LocalDensity.current
    // derivedStateOf turns the progress into a pixel offset. Because the offset is read inside
    // graphicsLayer below, each frame only updates the layer rather than recomposing the row.
    val arrowOffsetX by remember {
        derivedStateOf {
            // graphicsLayer translation is in pixels, so the 4dp travel is converted with the
            // current density.
            val maxPositionPx = with(density) { 4.dp.toPx() }
            when {
                // Phase one, the first third of the cycle, pulls the arrow left with a quadratic
                // ease-in. At progress 0.165 the fraction is 0.5, so the offset is -0.25 × 4dp =
                // -1dp.
                chevronProgress <= 0.33f -> {
                    val progress = chevronProgress / 0.33f
                    -maxPositionPx * (progress * progress)
                }
                // Phase two eases the arrow from -4dp back to 0: transform(0) gives -max and
                // transform(1) gives 0.
                chevronProgress <= 0.66f -> {
                    val progress = (chevronProgress - 0.33f) / (0.66f - 0.33f)
                    // coerceIn stops float rounding at the phase edges from giving the easing
                    // curve an input outside 0..1.
                    with(EasingCurves) { EaseInOut.transform(progress.coerceIn(0f, 1f)) * maxPositionPx } - maxPositionPx
                }
                else -> {
                    // Phase three eases the arrow from 0 right to +4dp. The restart then returns
                    // the offset to the phase-one start of 0.
                    val progress = (chevronProgress - 0.66f) / (1f - 0.66f)
                    with(EasingCurves) { EaseInOut.transform(progress.coerceIn(0f, 1f)) * maxPositionPx }
                }
            }
        }
    }
    val text: String = stringResource(id = R.string.home_old_new_text)
    val fontSize: TextUnit = 16.sp
    val fontWeight: FontWeight = FontWeight.SemiBold
    val textColor: Color = PicchiTheme.colors.backgroundBrand

    Box(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The click modifier comes before padding in the chain, so the tap area includes the 24dp
        // by 16dp padding around the text and arrow. The test tag marks this same area.
        Row(
            modifier = Modifier
                .testTag("home_find_inspirations")
                .debouncedClickable(onClick = onClick)
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = textColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier = Modifier.graphicsLayer {
                    translationX = arrowOffsetX
                },
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = R.drawable.home_find_inspirations),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}
