/*
 * Draws the right-hand part of the notify banner as the content of an AnimatedVisibility block.
 * The row holds a thin divider, a gap, either the cover images or an empty placeholder, and a
 * flexible spacer. The whole row is clickable, and a remembered NotifyBannerTapAction built from
 * the constructor values handles the click. A test tag is added only when tag is non-null.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.home.viewmodel.NotifyBannerViewModel
import com.renvozo.picchi.business.home.viewmodel.NotifyData
import com.renvozo.picchi.business.home.viewmodel.NotifyState

internal class NotifyBannerViewContentLambda(
    private val tag: String?,
    private val viewModel: NotifyBannerViewModel,
    private val visible: Boolean,
    private val notifyState: NotifyData,
    private val onActionClick: (String) -> Unit,
    private val onNavigate: () -> Unit,
    private val onLinkClick: (String) -> Unit,
    private val source: String,
    private val bannerUiState: NotifyState,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override operator fun invoke(scope: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier.Companion
                .padding(end = 6.dp)
                .then(
                    if (tag != null) {
                        // The tag joins tag and source; for example, tag "home" with source "top"
                        // gives "home_notify_banner_top".
                        Modifier.Companion.testTag("${tag}_notify_banner_$source")
                    } else {
                        Modifier.Companion
                    },
                )
                .clickable(
                    onClick = remember(viewModel, visible, notifyState, onActionClick, onNavigate, onLinkClick) {
                        NotifyBannerTapAction(
                            viewModel = viewModel,
                            visible = visible,
                            notifyState = notifyState,
                            onDetailClick = onActionClick,
                            onCloseClick = onNavigate,
                            onTypeClick = onLinkClick,
                        )
                    },
                ),
            verticalAlignment = Alignment.Companion.CenterVertically,
        ) {
            // A light-grey vertical divider, 1 dp wide and 16 dp tall.
            Spacer(
                modifier = Modifier.Companion
                    .width(1.dp)
                    .height(16.dp)
                    .background(Color(0xFFE5E5E5)),
            )
            Spacer(modifier = Modifier.Companion.width(8.dp))
            // When showText is false, an empty 24 dp Box takes the place of the cover images.
            if (bannerUiState.showText) {
                NotifyCoverImages(
                    notifyData = notifyState.covers,
                    taskState = notifyState.notifyType,
                )
            } else {
                Box(modifier = Modifier.Companion.size(24.dp))
            }
            // weight comes from the Row content scope. The spacer takes the remaining width, so
            // the items before it stay at the start.
            Spacer(modifier = Modifier.Companion.weight(1f))
        }
    }
}
