/*
 * Shows a bottom sheet with two create options, image and live photo, and routes each tap to the
 * caller's callbacks. An image tap goes straight through. A live photo tap needs a login: a
 * logged-in user gets the callback followed by a dismiss. Otherwise the tap sets a pending flag
 * and opens the login page. While the sheet is visible, a LaunchedEffect feeds account change
 * events to LoginStateCollector, which finishes that pending request once login succeeds.
 */
package com.renvozo.picchi.business.common.createmedia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner

import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.getColors

import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.PicchiBottomSheet
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger

@Composable
fun CreateMediaTypeBottomSheet(
    visible: Boolean,
    testTagPrefix: String,
    loginTrigger: AppLoginTrigger,
    onDismiss: () -> Unit,
    onImageClick: () -> Unit,
    onLivePhotoClick: () -> Unit,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on visible, so each show or hide starts with a fresh false flag and a login left
    // pending from an earlier showing is not carried over.
    val awaitingLogin = remember(visible) { mutableStateOf(false) }
    // The collector outlives recompositions, so it reads the callbacks through State to call the
    // latest lambdas rather than those captured when the effect started.
    val currentLivePhotoClick = rememberUpdatedState(onLivePhotoClick)
    val currentDismiss = rememberUpdatedState(onDismiss)

    // Restarts when visible or the lifecycle changes; turning visible false cancels the running
    // collection.
    LaunchedEffect(visible, lifecycle) {
        // While the sheet is hidden nothing collects, so account events arriving then are never
        // seen.
        if (!visible) return@LaunchedEffect
        // collect suspends for as long as the effect lives, handing every account event to the
        // collector in order.
        AccountManager.accountChangeEvent.collect(LoginStateCollector(lifecycle, awaitingLogin, currentLivePhotoClick, currentDismiss))
    }

    PicchiBottomSheet(
        visible = visible,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("${testTagPrefix}_sheet"),
        cornerRadius = 32,
        dismissible = true,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Spacer(modifier = Modifier.height(4.dp))
            CreateMediaOption(
                modifier = Modifier
                    .testTag("${testTagPrefix}_image_option")
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .clickable { onImageClick() },
                label = context.getString(R.string.common_image),
                isLivePro = false,
            )
            CreateMediaOption(
                modifier = Modifier
                    .testTag("${testTagPrefix}_live_photo_option")
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .clickable {
                        // Callback first, then dismiss, the same order the collector uses after a
                        // deferred login.
                        if (AccountManager.isLogin()) {
                            onLivePhotoClick()
                            onDismiss()
                        } else {
                            // Set before the login page opens, so the later login event is
                            // recognized as finishing this tap rather than being ignored.
                            awaitingLogin.value = true
                            AccountManager.openLoginPage(context, loginTrigger)
                        }
                    },
                label = context.getString(R.string.common_live_photo),
                isLivePro = true,
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
fun CreateMediaOption(
    label: String,
    isLivePro: Boolean,
    modifier: Modifier,
) {
    // The caller's modifier comes first, so its click area and horizontal padding wrap the
    // background and the 12dp inner padding.
    Column(
        modifier = modifier
            .background(getColors().backgroundPrimaryWhite, RoundedCornerShape(16.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The live variant stacks a 24sp icon font glyph with a 26x14dp badge pinned to the
            // top-end corner of the full-width Box. The image variant shows a single 24dp image.
            if (isLivePro) {
                IconFontRes(R.string.icon_panel_livephoto_active, color = getColors().contentPrimary, fontSize = 24.sp)
                Image(
                    painter = painterResource(R.drawable.x_live_pro_logo),
                    contentDescription = "live pro",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(width = 26.dp, height = 14.dp),
                )
            } else {
                Image(painterResource(R.drawable.x_put_imgae_png), null, modifier = Modifier.size(24.dp))
            }
        }
        // material3's Text has no autoSize in this version; BasicText carries it.
        BasicText(
            text = label,
            style = TextStyle(
                color = getColors().contentPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 20.sp,
            ),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(minFontSize = 4.sp, maxFontSize = 14.sp, stepSize = 0.5.sp),
        )
    }
}
