/*
 * Builds the home screen's top bar: a notification banner on the left, a fading marketing entry
 * button on the right and a centered overlay button, all stacked over a layer that swallows
 * pointer input. HomeTopNavBar decides whether to show the entry from homeMarketingEntryInfo, and
 * it routes each banner click to one of three callbacks by the string the banner reports.
 * HomeMarketingEntryButton cross-fades between icon URLs, drawing each one with the shared content
 * lambda from HomeTopNavBarSingletons.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.home.HomeMarketingEntryInfo
import com.renvozo.picchi.foundation.ext.debouncedClickable

/**
 * A new icon value gives AnimatedContent a new target, so the old and new images fade out and in
 * together over 600 ms. The 44 dp size is set both here and inside the content lambda.
 */
@Composable
fun HomeMarketingEntryButton(
    icon: String,
    onPress: () -> Unit,
    modifier: Modifier
) {
    AnimatedContent(
        targetState = icon,
        modifier = modifier
            .size(44.dp)
            .debouncedClickable(onClick = { onPress() }),
        transitionSpec = {
            // 简洁的淡入淡出动画
            fadeIn(animationSpec = tween(600)) togetherWith
                fadeOut(animationSpec = tween(600))
        },
        label = "HomeMarketingEntryCarousel",
        content = HomeTopNavBarSingletons.homeTopNavBarLambda
    )
}

/**
 * Stateless: visibility comes only from isPaywallShowing and homeMarketingEntryInfo, and clicks
 * leave through the callbacks. The one exception is the centered overlay, whose press does
 * nothing.
 */
@Composable
fun HomeTopNavBar(
    isPaywallShowing: Boolean,
    homeMarketingEntryInfo: HomeMarketingEntryInfo?,
    onMenuClick: () -> Unit,
    onMarketingEntryClick: () -> Unit,
    onCloseClick: () -> Unit,
    onNotifySuccessOrFailClick: (String) -> Unit,
    onNotifyProcessingClick: () -> Unit,
    onNotifyProjectExpiringClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxWidth().statusBarsPadding()
    ) {
        // Gesture blocker: consume pointer events so the content
        // underneath cannot react to taps/drags/scrolls.
        val showEntrance = homeMarketingEntryInfo != null &&
            homeMarketingEntryInfo.imgUrl.isNotBlank()
        // Declared first, so the Row and the overlay declared after it are drawn above it.
        // matchParentSize sizes it to the outer Box without changing that Box's own measured size.
        Box(
            modifier = Modifier
                .matchParentSize()
                .testTag("home_top_nav_gesture_blocker")
                .pointerInput(Unit) {
                    // The Unit key keeps this handler from restarting on recomposition. The
                    // endless loop ends only when the coroutine is cancelled as the node leaves
                    // composition, and every change is marked consumed.
                    awaitPointerEventScope {
                        while (true) {
                            val ev = awaitPointerEvent()
                            ev.changes.forEach { it.consume() }
                        }
                    }
                }
        )

        // Top navigation bar
        Row(
            modifier = Modifier
                .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The banner reports the project id it shows ("processing" when a task runs without
            // one, the state name for other banners without an id).
            NotifyBannerView(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                onTestDataChanged = {},
                clickUpdateDate = {},
                clickAction = { projectId ->
                    when (projectId) {
                        "processing" -> onNotifyProcessingClick()
                        "project_expiring" -> onNotifyProjectExpiringClick(projectId)
                        else -> onNotifySuccessOrFailClick(projectId)
                    }
                },
                clickMenuAction = onMenuClick,
                testBannerTag = "home_notify_banner",
            )

            // The weight-1 spacer takes all width the other children leave over, which pushes the
            // trailing buttons to the end of the row.
            Spacer(modifier = Modifier.weight(1f))

            // showEntrance is false for null info or a blank imgUrl such as "  ", so a blank URL
            // hides the entry instead of loading an empty image.
            AnimatedVisibility(
                visible = showEntrance,
                modifier = Modifier,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween()),
            ) {
                // orEmpty matters while the exit fade runs after info becomes null. In that case
                // the button cross-fades toward an empty URL.
                HomeMarketingEntryButton(
                    icon = homeMarketingEntryInfo?.imgUrl.orEmpty(),
                    onPress = {
                        onMarketingEntryClick()
                    },
                    modifier = Modifier
                )
            }

            // Because visible is fixed at false, this chat-icon button is never shown. Its click
            // would go to onCloseClick.
            AnimatedVisibility(
                visible = false,
                modifier = Modifier,
                enter = fadeIn(animationSpec = tween()),
                exit = fadeOut(animationSpec = tween())
            ) {
                IconButton(
                    modifier = Modifier.size(44.dp),
                    onClick = {
                        onCloseClick()
                    }
                ) {
                    // Color.Unspecified leaves the drawable's own colors untinted.
                    Icon(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(id = R.drawable.home_icon_chat),
                        tint = Color.Unspecified,
                        contentDescription = "Chat"
                    )
                }
            }
        }

        // Centered over the whole bar and outside the Row, so the Row's layout does not affect it.
        // It fades out while isPaywallShowing is true.
        AnimatedVisibility(
            visible = !isPaywallShowing,
            modifier = Modifier
                .align(Alignment.Center),
            enter = fadeIn(animationSpec = tween()),
            exit = fadeOut(animationSpec = tween()),
            content = HomeTopNavBarSingletons.homeTopNavBarOverlayLambda
        )
    }
}
